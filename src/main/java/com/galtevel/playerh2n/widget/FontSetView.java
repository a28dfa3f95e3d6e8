/*
 * Presents four size choices as checkbox image buttons, each inside a row layout, and saves the
 * chosen one. buttons and rows are parallel lists indexed 0 to 3 from small to extra large.
 * selected is the shared index that decides which checkbox shows the checked image, which row is
 * highlighted and which button getFocus targets. init restores the check from a saved preference;
 * a click stores a scale string and notifies the SizeSelectListener, while focus changes move
 * selected and the row highlight without repainting the checkboxes.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class FontSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener ,SeriesFocusListener{

  @BindView(R.id.small_box)
  ImageButton mSmall;
  @BindView(R.id.normal_box)
  ImageButton mNormal;
  @BindView(R.id.larg_box)
  ImageButton mLarge;
  @BindView(R.id.extra_large_box)
  ImageButton mExtraLarge;
  @BindView(R.id.one)
  RelativeLayout one;
  @BindView(R.id.two)
  RelativeLayout two;
  @BindView(R.id.three)
  RelativeLayout three;
  @BindView(R.id.four)
  RelativeLayout four;

  /**
   * -1 means nothing chosen. It stays -1 when the saved value is unrecognised, and then no row is
   * highlighted and getFocus does nothing.
   */
  private int selected = -1;
  /**
   * The order of the adds in init fixes each index, and both lists must keep the same order.
   */
  private List<ImageButton> buttons = new ArrayList<>();
  private List<RelativeLayout> rows = new ArrayList<>();

  private SizeSelectListener mListener;

  public FontSetView(Context context) {
    this(context, null);
  }

  public FontSetView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FontSetView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.auto_start_layout, this);
    ButterKnife.bind(this);
    buttons.add(mSmall);
    buttons.add(mNormal);
    buttons.add(mLarge);
    buttons.add(mExtraLarge);

    rows.add(one);
    rows.add(two);
    rows.add(three);
    rows.add(four);

    mSmall.setOnClickListener(this);
    mNormal.setOnClickListener(this);
    mLarge.setOnClickListener(this);
    mExtraLarge.setOnClickListener(this);

    mSmall.setOnFocusChangeListener(this);
    mNormal.setOnFocusChangeListener(this);
    mLarge.setOnFocusChangeListener(this);
    mExtraLarge.setOnFocusChangeListener(this);

    // The preference holds the index as a string from "0" to "3". Any other non-empty value
    // returns early, leaving every checkbox with its layout image and selected at -1.
    String size = Prefs.getString("tv_size", "");
    ImageButton selectedButton;
    // No saved size means normal
    if (TextUtils.isEmpty(size) || size.equals("1")) {
      selectedButton = mNormal;
    }else if (size.equals("0")) {
      selectedButton = mSmall;
    }else if (size.equals("2")) {
      selectedButton = mLarge;
    }else if (size.equals("3")) {
      selectedButton = mExtraLarge;
    } else {
      return;
    }

    setChecked(selectedButton);
  }

  /**
   * Repaints all four checkboxes from selected, which onClick sets just before calling this.
   */
  private void updateButtons() {
    Logger.log("check id :" + selected);
    for (int i = 0; i < buttons.size(); i++) {
      if (i == selected) {
        buttons.get(i).setImageResource(R.drawable.cb_bg_f);
      } else {
        buttons.get(i).setImageResource(R.drawable.cb_bg_n);
      }

    }
  }

  /**
   * Only the row at selected is highlighted, and only while hasFocus is true. For example,
   * selected 2 with hasFocus false leaves all four rows without a background.
   */
  private void setBackgrounds(boolean hasFocus) {
    for (int i = 0; i < rows.size(); i++) {
      if (i == selected && hasFocus) {
        rows.get(i).setBackgroundResource(R.drawable.item_chan_shape);
      } else {
        ViewCompat.setBackground(rows.get(i), null);
      }
    }
  }

  /**
   * Finds the index by comparing views. A view not in buttons unchecks all four and leaves
   * selected unchanged.
   */
  private void setChecked(ImageView imageView) {
    for (int i = 0; i< buttons.size(); i++) {
      if (buttons.get(i) == imageView) {
        buttons.get(i).setImageResource(R.drawable.cb_bg_f);
        selected = i;
      } else {
        buttons.get(i).setImageResource(R.drawable.cb_bg_n);
      }
    }
  }

  @Override public void clearSelection() {

  }

  @Override
  public void refreshGrid() {

  }

  /**
   * Makes the chosen button focusable before asking for focus. With selected outside 0 to 3, such
   * as the initial -1, it returns before indexing buttons.
   */
  @Override
  public void getFocus() {
    Logger.log("FontSize getfocus position " + selected);
    switch (selected) {
      case 0:
        mSmall.setFocusable(true);
        break;
      case 1:
        mNormal.setFocusable(true);
        break;
      case 2:
        mLarge.setFocusable(true);
        break;
      case 3:
        mExtraLarge.setFocusable(true);
        break;
      default:
        return;
    }
    buttons.get(selected).requestFocus();
  }

  public int getSelection() {
    return 0;
  }

  /**
   * Any view other than the first three is taken as extra large, and only the four buttons
   * register this listener. For example, tapping large stores "1.15f" under "size" and passes
   * index 2 to the listener.
   */
  @Override
  public void onClick(View view) {
    String size;
    if (view == mSmall) {
      selected = 0;
      updateButtons();
      size = "0.75f";
    }else if (view == mNormal) {
      selected = 1;
      updateButtons();
      size = "1f";
    }else if (view == mLarge) {
      selected = 2;
      updateButtons();
      size = "1.15f";
    }else {
      selected = 3;
      updateButtons();
      size = "1.3f";
    }

    Prefs.putString("size", size);

    if (mListener != null) {
      mListener.onSizeSelected(selected);
    }
  }

  /**
   * selected becomes the focused button's index even when b is false. After focus leaves a button,
   * selected still names it, so getFocus returns to that button.
   */
  @Override
  public void onFocusChange(View view, boolean b) {
    Logger.log("FontSetView onFocusChange " + b);
    if (view == mSmall) {
      selected = 0;
    } else if (view == mNormal) {
      selected = 1;
    } else if (view == mLarge) {
      selected = 2;
    } else {
      selected = 3;
    }
    setBackgrounds(b);
  }

  public interface SizeSelectListener{
    void onSizeSelected(int position);
  }

  public void setOnitemClick(SizeSelectListener listener) {
    mListener = listener;
  }
}
