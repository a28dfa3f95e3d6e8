/*
 * Lists hardware and software decoding as radio buttons and keeps the choice as an int under the
 * "decoder" preference, defaulting to 0. Each click saves the button's index, then calls the
 * listener set through setOnitemClick, if any. getFocus moves focus to the radio group.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.Prefs;

/**
 * Decoder panel: a radio group of hardware (index 0) and software (index 1) decoding. The chosen
 * index is kept under "decoder" and passed to the listener on every click.
 */
public class DecodeSetView extends FrameLayout implements SeriesFocusListener {

    private RadioGroup rg;
    private OnItemClickListener listener;

    public DecodeSetView(Context context) {
        super(context);
        setBackgroundResource(R.color.menu_background);
        rg = new RadioGroup(context);
        addView(rg);
        // A resource's place in this array becomes its stored index, so reordering the array
        // changes what saved values mean.
        int[] names = {R.string.decoder_hardware, R.string.decoder_software};
        for (int i = 0; i < names.length; i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            RadioButton button = new RadioButton(context);
            button.setText(names[i]);
            rg.addView(button);
            // Checked when the stored index equals this button's; if the stored value is neither 0
            // nor 1, no button starts checked.
            button.setChecked(i == Prefs.getInt("decoder", 0));
            // A click listener rather than the group's change listener, so clicking the already
            // checked button still saves and reports.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Prefs.putInt("decoder", index);
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
        }
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void refreshGrid() {

    }

    @Override
    public void getFocus() {
        rg.requestFocus();
    }

    public void setOnitemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
