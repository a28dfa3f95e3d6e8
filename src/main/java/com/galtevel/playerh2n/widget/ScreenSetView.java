/*
 * Inflates the radio group and checks the button at the stored index. Each button gets a click
 * handler that stores its own index and then passes it to the listener set through setOnitemClick.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.Prefs;

/**
 * Screen size panel: a four-option radio group, from one_check (index 0) to four_check (index 3).
 * The chosen index is kept under "screen_size". Focus is given to the group as a whole, not to one
 * button.
 */
public class ScreenSetView extends FrameLayout implements SeriesFocusListener{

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

  private OnItemClickListener listener;

  public ScreenSetView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.screen_set_layout, this);
    // Must follow inflate, since the bound views exist only in the inflated layout.
    ButterKnife.bind(this);
    RadioButton[] buttons = {one, two, three, four};
    // The stored value indexes the array directly, so it must lie in 0..3; for example, 2 checks
    // three.
    buttons[Prefs.getInt("screen_size", 0)].setChecked(true);
    for (int i = 0; i < buttons.length; i++) {
      // An anonymous class can capture only a final copy of the loop counter.
      final int index = i;
      buttons[i].setOnClickListener(new OnClickListener() {
        @Override public void onClick(View view) {
          // Stored before the listener runs, so a listener that reads "screen_size" sees the new
          // index.
          Prefs.putInt("screen_size", index);
          if (listener != null) {
            listener.onItemClick(index);
          }
        }
      });
    }
  }

  @Override public void clearSelection() {

  }

  @Override
  public void refreshGrid() {

  }

  @Override
  public void getFocus() {
    rg.requestFocus();
  }

  public int getSelection() {
    return 0;
  }

  protected ScreenSetView() {
    super(null);
  }

  /**
   * With no listener set, a click still stores its index.
   */
  public void setOnitemClick(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(int index);
  }
}
