// Stand-in for ijkplayer's IMediaDataSource, written here because the ijkplayer library is not served; only the members the app calls (and what a player screen needs).
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {

    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
