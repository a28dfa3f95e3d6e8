/*
 * Contract for a view that renders video. It takes the video size, sample aspect ratio, rotation
 * and aspect mode, reports surface changes to registered callbacks, and hands out holders that
 * bind an IMediaPlayer to the surface.
 */
package com.galtevel.playerh2n.widget.media;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoRenderView {

	void setVideoSize(int videoWidth, int videoHeight);

	void addRenderCallback(RenderCallback callback);

    boolean isValid();

	void setSampleAspectRatio(int num, int den);

	void removeRenderCallback(RenderCallback callback);
    View getView();

	void setAspectRatio(int aspectRatio);

	void setVideoRotation(int rotation);

	interface RenderCallback {
		void onSurfaceDestroyed(RenderHolder holder);
		void onSurfaceSizeChanged(RenderHolder holder, int width, int height);
		void onSurfaceChanged(RenderHolder holder, int format, int w, int h);
	}

	interface RenderHolder {
		VideoRenderView getRenderView();
		void bindPlayer(IMediaPlayer player);
	}
}
