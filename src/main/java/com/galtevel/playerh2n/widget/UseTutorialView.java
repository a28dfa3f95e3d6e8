/*
 * Shows a fixed tutorial text from resources in a focusable panel. getFocus focuses the panel
 * itself, and the other focus callbacks do nothing.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtevel.playerh2n.R;

/**
 * Use tutorial panel: a text on the remote's keys.
 */
public class UseTutorialView extends FrameLayout implements SeriesFocusListener {

    public UseTutorialView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_background);
        // A plain TextView is not focusable, so the frame takes focus for the panel.
        setFocusable(true);
        TextView text = new TextView(context);
        text.setText(R.string.use_tutorial_text);
        addView(text);
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void refreshGrid() {

    }

    @Override
    public void getFocus() {
        requestFocus();
    }
}
