package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.AppConstants;

/**
 * Category row: the name between a previous and a next arrow. LeftMenuView takes Left and Right
 * on this row itself: with AppConstants.optionStepPending set, Left calls getFocus and Right calls
 * clearSelection; with it clear, both only move focus here.
 */
public class OptionsView extends LinearLayout implements SeriesFocusListener {

    private TextView tvPrevious;
    private TextView tvOption;
    private TextView tvNext;

    private OptionListener listener;

    public OptionsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);

        tvPrevious = new TextView(context);
        tvPrevious.setText("<");
        tvOption = new TextView(context);
        tvOption.setGravity(Gravity.CENTER);
        tvOption.setSingleLine(true);
        tvNext = new TextView(context);
        tvNext.setText(">");

        addView(tvPrevious, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvOption, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvNext, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previous();
            }
        });
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void setOption(String option) {
        tvOption.setText(option);
    }

    /**
     * Marks the previous arrow as the one used last.
     */
    public void showPrevious() {
        tvPrevious.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvNext.setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
    }

    /**
     * Marks the next arrow as the one used last.
     */
    public void showNext() {
        tvNext.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvPrevious.setTextColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));
    }

    public void setOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    private void previous() {
        showPrevious();
        if (listener != null) {
            listener.onPrevious();
        }
    }

    private void next() {
        showNext();
        if (listener != null) {
            listener.onNext();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setBackgroundResource(R.drawable.item_chan_shape);
        } else {
            setBackgroundResource(0);
        }
    }

    /**
     * Right on this row. The flag is cleared once read, so a later clearSelection that only hands
     * focus back does not also step.
     */
    @Override
    public void clearSelection() {
        if (AppConstants.optionStepPending) {
            AppConstants.optionStepPending = false;
            next();
        } else {
            requestFocus();
        }
    }

    @Override
    public void refreshGrid() {

    }

    /**
     * Left on this row; otherwise focus moving onto the row.
     */
    @Override
    public void getFocus() {
        if (AppConstants.optionStepPending) {
            AppConstants.optionStepPending = false;
            previous();
        } else {
            requestFocus();
        }
    }

    public interface OptionListener {
        void onPrevious();

        void onNext();
    }
}
