// Stand-in for ExoPlayer's DefaultDataSource, written here because the ExoPlayer library is not served; only the members the app calls (and what they need).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads a file URI (or a plain path) itself and hands any other URI to the base data source. */
final class DefaultDataSource implements DataSource {

    private final DataSource baseDataSource;
    private Uri uri;
    private FileInputStream fileStream;

    DefaultDataSource(DataSource baseDataSource) {
        this.baseDataSource = baseDataSource;
    }

    @Override
    public long open(Uri uri) throws IOException {
        this.uri = uri;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            fileStream = new FileInputStream(file);
            return file.length();
        }
        return baseDataSource.open(uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (fileStream != null) {
            return fileStream.read(buffer, offset, readLength);
        }
        return baseDataSource.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (fileStream != null) {
            fileStream.close();
            fileStream = null;
        } else {
            baseDataSource.close();
        }
    }
}
