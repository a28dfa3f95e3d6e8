/*
 * Shows an undimmed dialog with an icon beside a progress bar; callers choose the icon and set the
 * value and maximum.
 */
package com.galtevel.playerh2n.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playerh2n.R;

/**
 * 音量和亮度进度条
 */
public class VoiceAndLightProgressDialog extends Dialog {


    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.progress_icon)
    ImageView progress;

    public VoiceAndLightProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
        initWindow();

    }

    /**
     * The content view and bindings come first because the bound fields live in that layout; a
     * dimAmount of 0 leaves whatever is behind the dialog undarkened.
     */
    private void initWindow() {
        setContentView(R.layout.custom_hori_progress_dialog);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    public void setProgressIcon(int iconId) {
        progress.setImageResource(iconId);
    }

    /**
     * Sets the maximum first because ProgressBar clamps progress to the current max: with a max of
     * 100, setProgress(150, 200) done in the other order would stop at 100.
     */
    public void setProgress(int value, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(value);
    }

}
