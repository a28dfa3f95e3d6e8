/*
 * Shows the active code and its expiry as two stacked lines, filled from string resources by
 * setInfo. The panel itself is focusable, so getFocus focuses the whole panel rather than a child.
 * clearSelection and refreshGrid do nothing.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playerh2n.R;

/**
 * Days remaining panel: the active code and its expiry.
 */
public class DaysRemainingView extends LinearLayout implements SeriesFocusListener {

    private TextView tvCode;
    private TextView tvExpiry;

    public DaysRemainingView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_background);
        setOrientation(VERTICAL);
        setFocusable(true);
        tvCode = new TextView(context);
        tvExpiry = new TextView(context);
        addView(tvCode);
        addView(tvExpiry);
    }

    public void setInfo(String code, String expiry) {
        // Each resource is a format string that takes the value as its argument; until setInfo
        // runs, both lines are blank.
        tvCode.setText(getContext().getString(R.string.active_code_info, code));
        tvExpiry.setText(getContext().getString(R.string.expiry_info, expiry));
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
