/*
 * Lets the user enter a channel-lock password or change it. Mode 1 is unlock entry with a single
 * field; mode 2 shows the old-password field and treats the main field as the new password. The
 * change button switches modes. The enter button checks typed text against the value stored under
 * "lock_pwd", falling back to a built-in default when none is stored, then calls the
 * UnlockListener or saves the new password.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.util.Prefs;

public class LockPasswordView extends FrameLayout {
  @BindView(R.id.btn_change_pwd)
  Button btnChangePwd;
  @BindView(R.id.et_pwd)
  EditText etPwd;
  @BindView(R.id.et_old_pwd)
  EditText etOldPwd;

  @BindView(R.id.btn_enter)
  ImageButton btnEnter;

  private UnlockListener listener;

  /**
   * 1 means unlock and 2 means change; only these two values are ever assigned.
   */
  private int mode = 1;

  public LockPasswordView(Context context) {
    this(context, null);
  }

  public LockPasswordView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LockPasswordView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.lock_pass_layout, this);
    ButterKnife.bind(this);

    btnChangePwd.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // Entering change mode clears both fields, so a typed unlock attempt is not carried over
        // as the old password. Leaving it hides the old field and clears the main one.
        if (mode == 1) {
          mode = 2;
          btnChangePwd.setText(R.string.back);
          etPwd.setText("");
          etOldPwd.setText("");
          etOldPwd.setVisibility(VISIBLE);
          etPwd.setHint(R.string.new_password);
        } else if (mode == 2) {
          mode = 1;
          btnChangePwd.setText(R.string.change_password);
          etOldPwd.setVisibility(GONE);
          etPwd.setHint("");
          etPwd.setText("");
        }
      }
    });
    btnEnter.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // Empty input is ignored without a message. A correct password calls onUnlocked but leaves
        // the text in the field, and with no listener set nothing visible happens.
        if (mode == 1) {
          String pwd = etPwd.getText().toString();
          if (TextUtils.isEmpty(pwd)) {
            return;
          }
          if (pwd.equals(Prefs.getString("lock_pwd", "888888"))) {
            if (listener != null) {
              listener.onUnlocked();
            }
          } else {
            Toast.makeText(getContext(), "password error", Toast.LENGTH_SHORT).show();
            return;
          }
        } else if (mode == 2) {
          String oldPwd = etOldPwd.getText().toString();
          String newPwd = etPwd.getText().toString();
          if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            return;
          }
          // Any non-empty text is accepted as the new password. On success the view returns to
          // unlock mode with cleared fields; after a wrong old password both fields keep their
          // text.
          if (oldPwd.equals(Prefs.getString("lock_pwd", "888888"))) {
            Prefs.putString("lock_pwd", newPwd);
            mode = 1;
            btnChangePwd.setText(R.string.change_password);
            etOldPwd.setVisibility(GONE);
            etPwd.setHint("");
            etPwd.setText("");
            Toast.makeText(getContext(), "change password success", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(getContext(), "old password error", Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
  }

  public void setAction(UnlockListener listener) {
    this.listener = listener;
  }

  public interface UnlockListener {
    void onUnlocked();
  }
}
