/*
 * Binds the dialog's icon and progress bar fields to its content and nulls them on unbind;
 * ButterKnife.bind in the dialog passes its window's decor view as the source.
 */
package com.galtevel.playerh2n.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;

public class VoiceAndLightProgressDialog_ViewBinding implements Unbinder {
    private VoiceAndLightProgressDialog target;

    /**
     * A missing id or a wrong view type raises an error naming the quoted field.
     */
    public VoiceAndLightProgressDialog_ViewBinding(VoiceAndLightProgressDialog target, View source) {
        this.target = target;

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress_icon, "field 'progress'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Works only once: a second call throws because the target was already cleared.
     */
    @Override
    public void unbind() {
        VoiceAndLightProgressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress = null;
        target.progressBar = null;
    }
}
