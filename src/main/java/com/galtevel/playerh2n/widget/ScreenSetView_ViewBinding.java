/*
 * Fills the radio group and four button fields of a ScreenSetView from the given source view,
 * looked up by id, and sets them back to null on unbind.
 */
package com.galtevel.playerh2n.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;

/**
 * Binds the radio group and its four buttons. A missing id or a view that is not a RadioGroup or
 * RadioButton throws while binding.
 */
public class ScreenSetView_ViewBinding implements Unbinder {
  private ScreenSetView target;

  public ScreenSetView_ViewBinding(ScreenSetView target, View source) {
    this.target = target;

    // The quoted name is used only in the message thrown when the view is missing or of the wrong
    // type.
    target.rg = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'rg'", RadioGroup.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one_check, "field 'one'", RadioButton.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two_check, "field 'two'", RadioButton.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.three_check, "field 'three'", RadioButton.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.four_check, "field 'four'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ScreenSetView target = this.target;
    // A second unbind throws instead of doing nothing; target is set to null first, so this check
    // catches every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
  }
}
