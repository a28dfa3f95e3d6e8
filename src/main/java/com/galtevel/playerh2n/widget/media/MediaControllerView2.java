/*
 * Contract for a playback controller overlay that is anchored to a view, drives a
 * MediaPlayerControl, and shows, hides or times out.
 */
package com.galtevel.playerh2n.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface MediaControllerView2 {

  void show();

  void showForTimeout(int timeout);

  void setAnchorView(View view);

  void setMediaPlayer(MediaController.MediaPlayerControl player);

  void setFullScreenMode(boolean flag);

  boolean isShowing();

  void hide();
}
