/*
 * Connects a MediaControllerView to its inflated layout. The constructor finds each of the nine
 * required child views by id under source, checks its type and stores it in the view's
 * package-private field. unbind nulls the same fields so the binding no longer reaches the views.
 * The view's own code uses these fields directly, so they must be set before any listener or
 * player setter runs.
 */
package com.galtevel.playerh2n.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;

public class MediaControllerView_ViewBinding implements Unbinder {
    private MediaControllerView target;

    public MediaControllerView_ViewBinding(MediaControllerView target, View source) {
        this.target = target;

        // The quoted field name is the description used in the error when a view is missing or has
        // the wrong type.
        target.videoVod = Utils.findRequiredViewAsType(source, R.id.video_vod, "field 'videoVod'", TextView.class);
        target.audioVod = Utils.findRequiredViewAsType(source, R.id.audio_vod, "field 'audioVod'", TextView.class);
        target.subtitleVod = Utils.findRequiredViewAsType(source, R.id.subtitle_vod, "field 'subtitleVod'", TextView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekBar.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.ivPrevious = Utils.findRequiredViewAsType(source, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        MediaControllerView target = this.target;
        // unbind is one-shot: the target is cleared before its fields, so calling it again throws
        // rather than silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoVod = null;
        target.audioVod = null;
        target.subtitleVod = null;
        target.ivNext = null;
        target.tvCurrent = null;
        target.sb = null;
        target.tvTotal = null;
        target.ivPrevious = null;
        target.ivPlay = null;
    }
}
