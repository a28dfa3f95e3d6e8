/*
 * Wires a LockPasswordView to its layout. The constructor finds the old and new password fields,
 * the change-password button and the enter button under source, and stores them in the view's
 * fields. unbind clears those fields again.
 */
package com.galtevel.playerh2n.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playerh2n.R;

public class LockPasswordView_ViewBinding implements Unbinder {
    private LockPasswordView target;

    public LockPasswordView_ViewBinding(LockPasswordView target, View source) {
        this.target = target;
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.btnChangePwd = Utils.findRequiredViewAsType(source, R.id.btn_change_pwd, "field 'btnChangePwd'", Button.class);
        target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", ImageButton.class);
    }

    @Override
    public void unbind() {
        LockPasswordView target = this.target;
        // The target reference is cleared before the fields, so a second unbind finds null and
        // throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPwd = null;
        target.etPwd = null;
        target.btnChangePwd = null;
        target.btnEnter = null;
    }
}
