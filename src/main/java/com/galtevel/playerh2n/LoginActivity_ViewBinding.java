/*
 * Connects LoginActivity's fields and click handlers to its layout. The constructor looks up each
 * view by id, checks its type and assigns it to the matching field. It wires the reset, login and
 * free-test buttons through debouncing click listeners. unbind reverses all of this and may run
 * only once.
 */
package com.galtevel.playerh2n;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * The button views are kept so unbind can detach their click listeners.
     */
    private LoginActivity target;
    private View resetButtonView;
    private View loginButtonView;
    private View freeTestButtonView;

    /**
     * If the layout lacks any of these ids, the required-view lookups throw, with a message naming
     * the field. The constructor therefore needs a view holding all eight.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View view) {
        this.target = target;
        target.etCode = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'etCode'", EditText.class);
        View button = Utils.findRequiredView(view, R.id.btn_reset, "field 'btnReset' and method 'reset'");
        target.btnReset = Utils.castView(button, R.id.btn_reset, "field 'btnReset'", Button.class);
        resetButtonView = button;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap calls reset, login or
        // freeTest only once.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.reset();
            }
        });
        button = Utils.findRequiredView(view, R.id.btn_login, "field 'btnLogin' and method 'login'");
        target.btnLogin = Utils.castView(button, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginButtonView = button;
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login();
            }
        });
        target.pb = Utils.findRequiredViewAsType(view, R.id.pb, "field 'pb'", ProgressBar.class);
        target.pbFree = Utils.findRequiredViewAsType(view, R.id.pb_free_test, "field 'pbFree'", ProgressBar.class);
        button = Utils.findRequiredView(view, R.id.btn_free_test, "field 'btnFreeTest' and method 'freeTest'");
        target.btnFreeTest = Utils.castView(button, R.id.btn_free_test, "field 'btnFreeTest'", Button.class);
        freeTestButtonView = button;
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.freeTest();
            }
        });
        target.statementCheck = Utils.findRequiredViewAsType(view, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
        target.statementTV = Utils.findRequiredViewAsType(view, R.id.statement, "field 'statementTV'", TextView.class);
    }

    /**
     * A second call throws because target is already null. Clearing the fields and listeners stops
     * the views and the activity from referencing each other.
     */
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCode = null;
        target.btnReset = null;
        target.btnLogin = null;
        target.pb = null;
        target.pbFree = null;
        target.btnFreeTest = null;
        target.statementCheck = null;
        target.statementTV = null;

        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        freeTestButtonView.setOnClickListener(null);
        freeTestButtonView = null;
    }
}
