/*
 * Shows one checkbox whose state is read from and written to the "auto_start" preference as "1" or
 * "0". The box starts checked only when the stored value is exactly "1", so a missing key shows it
 * unchecked. Each toggle writes at once. Of the focus callbacks only getFocus acts, moving focus
 * to the box.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.Prefs;

/**
 * Auto start panel: one box, kept under "auto_start" as "1" or "0". BootReceiver reads it.
 */
public class AutoStartView extends FrameLayout implements SeriesFocusListener {

    private CheckBox box;

    public AutoStartView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_background);
        box = new CheckBox(context);
        box.setText(R.string.auto_start);
        // Set before the listener is attached, so loading the saved state writes nothing back.
        box.setChecked("1".equals(Prefs.getString("auto_start")));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putString("auto_start", isChecked ? "1" : "0");
            }
        });
        addView(box);
    }

    public View getBox() {
        return box;
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void refreshGrid() {

    }

    @Override
    public void getFocus() {
        box.requestFocus();
    }
}
