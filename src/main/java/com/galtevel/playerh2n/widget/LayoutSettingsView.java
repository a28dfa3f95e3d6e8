package com.galtevel.playerh2n.widget;

import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.galtevel.playerh2n.R;

/**
 * Four-option radio group. Focus is given to the group as a whole, not to one button.
 */
public class LayoutSettingsView extends FrameLayout implements SeriesFocusListener{

  @BindView(R.id.radio_group)
  RadioGroup rg;
  @BindView(R.id.one_check)
  RadioButton one;
  @BindView(R.id.two_check)
  RadioButton two;
  @BindView(R.id.three_check)
  RadioButton three;
  @BindView(R.id.four_check)
  RadioButton four;

  @Override public void clearSelection() {

  }

  @Override
  public void refreshGrid() {

  }

  @Override
  public void getFocus() {
    rg.requestFocus();
  }

  /**
   * Always returns 0, whatever is checked.
   */
  public int getSelection() {
    return 0;
  }

  protected LayoutSettingsView() {
    super(null);
  }
}
