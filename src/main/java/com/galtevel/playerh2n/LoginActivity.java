/*
 * Runs the login screen, where a user either enters an access code or asks for a free trial code.
 * A manual login runs login, verifyCode, handleIpEntry and then authenticate. When the server
 * reports status 105 or 109, fetchNewCode swaps in a replacement code and authenticates again. A
 * free trial runs freeTest, which reads a usage counter file on external storage, and then
 * startFreeTest and authenticateFreeCode. Once the counter shows a used trial, checkFreeTestStatus
 * runs instead. A successful login stores the code and expiry/renew text in Prefs, then opens
 * RequestAllChanActivity. All requests share the single subscription field, and showError or
 * hideLoading clears both progress bars.
 */
package com.galtevel.playerh2n;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galtevel.playerh2n.model.Auth;
import com.galtevel.playerh2n.model.FreeCode;
import com.galtevel.playerh2n.model.IPEntry;
import com.galtevel.playerh2n.model.NewCodeEntry;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.DensityUtils;
import com.galtevel.playerh2n.util.DeviceUtil;
import com.galtevel.playerh2n.util.FileStorage;
import com.galtevel.playerh2n.util.LayoutUtil;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;

import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;

public class LoginActivity extends BaseActivity {
    /**
     * Each network method overwrites this with the request it starts, so onStop disposes only the
     * request started last.
     */
    private Disposable subscription;

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.pb_free_test)
    ProgressBar pbFree;
    @BindView(R.id.btn_free_test)
    Button btnFreeTest;
    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;
    @BindView(R.id.statement)
    TextView statementTV;

    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Logger.logError(throwable, "");
        }
    };

    /**
     * freeState is the counter value read from the file, and is 0 when the file was just created.
     * On a usable code the counter is bumped before logging in: 0 is written as "1", so the next
     * press goes to checkFreeTestStatus instead of here. Both callbacks re-enable the button that
     * freeTest disabled.
     */
    private void startFreeTest(final FileStorage fileStorage, int freeState) {
        showFreeLoading();
        // A final copy lets the anonymous consumer read the counter value.
        final int index = freeState;
        subscription = ApiClient.getFreeCode("DWd=v5%x3DArkQWC%")
                .subscribe(new Consumer<FreeCode>() {
                    @Override
                    public void accept(FreeCode item) throws Exception {

                        // Status 190 carries a trial code, 192 carries renewal data for the
                        // dialog, and 188 carries an error text in the code field. Any other
                        // status gets the generic failure toast.
                        if (item.status == 190) {

                            if (!TextUtils.isEmpty(item.code)) {
                                // The counter is written before authentication starts, so a trial
                                // counts as used even if the login that follows fails.
                                fileStorage.writeStringToFile(String.valueOf(index + 1), "ANDROID_201809050805.txt");
                                authenticateFreeCode(item.code);
                            } else {
                                showError(null);
                            }

                        } else if (item.status == 192) {
                            showRenewDialog(item);
                        } else if (item.status == 188) {
                            // The server's text travels in item.code; if it is empty, showError
                            // falls back to "Login failed".
                            showError(item.code);
                        } else {
                            showError(null);
                        }

                        btnFreeTest.setClickable(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        btnFreeTest.setClickable(true);
                        showError(getString(R.string.check_network));
                    }
                });
    }

    /**
     * Without renewal data this only shows a toast. Otherwise it shows a dialog with a QR image
     * and the message plus renew link. In both cases the loading indicators are cleared at the
     * end.
     */
    private void showRenewDialog(FreeCode data) {

        if (data == null || data.msg == null) {
            Toast.makeText(LoginActivity.this, R.string.free_test_count, Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = new Dialog(LoginActivity.this, R.style.DialogTheme);
            dialog.setContentView(R.layout.renew_dialog);

            ImageView qrImgImageView = dialog.findViewById(R.id.renew_imgview);
            TextView linkTextView = dialog.findViewById(R.id.renew_text_dialog);

            // Glide loads the image asynchronously, so the dialog can appear before the image
            // does.
            Glide.with(getApplicationContext())
                    .load(data.msg.imglink)
                    .into(qrImgImageView);

            linkTextView.setText(data.msg.Message + "\n" + data.msg.rennewlink);


            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Only the key-down of the D-pad centre key dismisses the dialog. Other keys
                    // return false and keep their default handling, so Back still works.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }

        hideLoading();
    }

    /**
     * The caller has already checked that type is non-empty. On type "003" the login progress
     * stays visible while authenticate runs, and any other type stops with a fixed English
     * message.
     */
    private void handleIpEntry(IPEntry ipEntry, String inputCode) {
        if (ipEntry.type.equals("003")) {
            authenticate(inputCode);
        } else {
            showError("Your code is wrong. Please check it.");
        }
    }

    /**
     * Step one of a manual login. The progress shown here also makes onKeyDown swallow keys until
     * a result or error hides it. A null reply or a reply with an empty type is reported as a
     * network problem.
     */
    private void verifyCode(final String inputCode) {
        showLoading();
        subscription = ApiClient.checkIpAddress(inputCode)
                .subscribe(new Consumer<IPEntry>() {
                    @Override
                    public void accept(IPEntry ipEntry) throws Exception {
                        if (ipEntry == null || TextUtils.isEmpty(ipEntry.type)) {
                            hideLoading();
                            showError(getString(R.string.check_network));
                        } else {
                            handleIpEntry(ipEntry, inputCode);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        Logger.log("" + throwable);
                        hideLoading();
                        showError(getString(R.string.check_network));
                    }
                });
    }

    /**
     * The code and renew text are written before the channel screen starts. The activity then
     * finishes so it leaves the back stack.
     */
    private void saveActiveCode(String code, String renewInfo) {
        hideLoading();
        Prefs.putString("active_code", code);
        Prefs.putString("active_msg", renewInfo);
        clearActiveCode();
        openChannelList();
    }

    /**
     * Sends user info built from the code, plus the device language. On status 1 the expiry and
     * any renew fields are joined with "==". For example, expiry 1600000000 with msg m, link l,
     * qrimg q and resellerId r is stored as "1600000000==m==l==q==r"; with no renewInfo it is just
     * "1600000000". This method does not show progress itself; the bar from verifyCode stays until
     * saveActiveCode or showError hides it.
     */
    private void authenticate(final String code) {
        subscription = ApiClient.authLogin(ChannelRepository.createUserInfo(code), DeviceUtil.getLanguageCode())
                .subscribe(new Consumer<Auth>() {
                    @Override
                    public void accept(Auth auth) {
                        if (auth.codeInfo.status == 1) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(auth.codeInfo.expTimestamp);
                            if (auth.renewInfo != null) {
                                sb.append("==");
                                sb.append(auth.renewInfo.renew.msg);
                                sb.append("==");
                                sb.append(auth.renewInfo.renew.link);
                                sb.append("==");
                                sb.append(auth.renewInfo.renew.qrimg);
                                sb.append("==");
                                sb.append(auth.renewInfo.renew.resellerId);
                            }

                            Prefs.putString(AppConstants.codeTypeKey, auth.codeInfo.codeType);
                            saveActiveCode(code, sb.toString());

                        } else if (auth.codeInfo.status == 105 || auth.codeInfo.status == 109) {
                            fetchNewCode(code);
                        } else {
                            showError(getString(R.string.code_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.logError(throwable, "");
                        // An EOFException is reported as a bad code, and every other failure as a
                        // network problem.
                        if (throwable instanceof EOFException) {
                            showError(getString(R.string.code_error));
                        } else {
                            showError(getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * On status 1 this resets the new-code flag to "0" and restarts authenticate with the
     * replacement code. Any other status, and any error, shows the code error.
     */
    private void fetchNewCode(String oldCode) {
        subscription = ApiClient.syncCode(oldCode).subscribe(new Consumer<NewCodeEntry>() {
            @Override
            public void accept(NewCodeEntry newCodeEntry) throws Exception {
                if (newCodeEntry.status == 1) {
                    Prefs.putString(AppConstants.hasNewCodeKey, "0");
                    authenticate(newCodeEntry.new_code);
                } else {
                    showError(getString(R.string.code_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showError(getString(R.string.code_error));
            }
        });
    }

    /**
     * Works like authenticate, but it stores no code type and has no 105/109 branch. An empty code
     * does nothing. On success the trial code becomes the saved active code, so onCreate pre-fills
     * it next time.
     */
    private void authenticateFreeCode(final String code) {
        if (!TextUtils.isEmpty(code)) {
            showFreeLoading();
            subscription = ApiClient.authLogin(ChannelRepository.createUserInfo(code), DeviceUtil.getLanguageCode())
                    .subscribe(new Consumer<Auth>() {
                        @Override
                        public void accept(Auth auth) {
                            if (auth.codeInfo.status == 1) {

                                StringBuffer sb = new StringBuffer();
                                sb.append(auth.codeInfo.expTimestamp);
                                if (auth.renewInfo != null) {
                                    sb.append("==");
                                    sb.append(auth.renewInfo.renew.msg);
                                    sb.append("==");
                                    sb.append(auth.renewInfo.renew.link);
                                    sb.append("==");
                                    sb.append(auth.renewInfo.renew.qrimg);
                                    sb.append("==");
                                    sb.append(auth.renewInfo.renew.resellerId);
                                }

                                saveActiveCode(code, sb.toString());
                            } else {
                                showError(getString(R.string.code_error));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.logError(throwable, "");
                            if (throwable instanceof EOFException) {
                                showError(getString(R.string.code_error));
                            } else {
                                showError(getString(R.string.check_network));
                            }
                        }
                    });
        }
    }

    /**
     * Hides both progress bars first so no request appears to be still running. A null or empty
     * message becomes "Login failed".
     */
    private void showError(String msg) {
        hideLoading();
        Toast.makeText(LoginActivity.this, TextUtils.isEmpty(msg) ? "Login failed" : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be bound before etCode is used below.
        ButterKnife.bind(this);
        String savedCode = Prefs.getString("active_code");
        if (!TextUtils.isEmpty(savedCode)) {
            etCode.setText(savedCode);
        }
        initStatementCheck();
    }

    /**
     * The checkbox state lives in Prefs as 1 or 0, and login reads the preference, not the view.
     * The focus listener draws a highlight background, because the checkbox has no other visible
     * focus state under D-pad navigation.
     */
    private void initStatementCheck() {
        // The state is restored before the listener is attached, so restoring it does not write
        // the value back.
        if (Prefs.getInt(AppConstants.statementCheckBoxKey, 0) == 1) {
            statementCheck.setChecked(true);
        } else {
            statementCheck.setChecked(false);
        }

        statementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putInt(AppConstants.statementCheckBoxKey, isChecked ? 1 : 0);
            }
        });

        statementCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    statementCheck.setBackgroundResource(R.drawable.btn_bg_selected_box);
                } else {
                    ViewCompat.setBackground(statementCheck, null);
                }
            }
        });
    }

    /**
     * While the login progress bar is visible, every key, including Back, is consumed so the
     * screen cannot be left or a login retriggered mid-request. The free-trial bar does not block
     * keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (pb.getVisibility() == View.VISIBLE) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Disposing the request keeps its callbacks from touching this screen after it stops. The
        // indicators and button are reset so a returning user can try again.
        super.onStop();
        if (subscription != null) {
            subscription.dispose();
        }
        hideLoading();
        btnFreeTest.setClickable(true);
    }

    /**
     * The button is disabled at once so repeated presses cannot start parallel requests. Each
     * early exit below re-enables it, and startFreeTest's callbacks re-enable it on the request
     * path.
     */
    @OnClick(R.id.btn_free_test)
    public void freeTest() {

        btnFreeTest.setClickable(false);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission result is not awaited here, so the user has to press the button again
            // after granting it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            btnFreeTest.setClickable(true);

        } else {
            // The file on external storage holds how many free tests were used; "-1" means it is not there yet
            FileStorage fileStorage = new FileStorage(getApplicationContext());
            if (fileStorage.isExternalStorageMounted()) {
                // Trimmed content decides the path. Empty content stops, "-1" creates the file and
                // starts with 0, "0" starts with 0, and 1 or more shows the trial-status check.
                String filePath = fileStorage.readFileAsString("ANDROID_201809050805.txt").trim();
                Logger.log("current file :" + filePath);
                if (TextUtils.isEmpty(filePath)) {
                    btnFreeTest.setClickable(true);
                    return;
                }
                if (filePath.equals("-1")) {
                    try {
                        fileStorage.getOrCreateFile("ANDROID_201809050805.txt");
                        startFreeTest(fileStorage, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        btnFreeTest.setClickable(true);
                    }

                } else {
                    int freeTestCount = Integer.parseInt(filePath);
                    // A count of 1 or more means this device already used its trial.
                    if (freeTestCount >= 1) {
                        btnFreeTest.setClickable(true);
                        checkFreeTestStatus();
                    } else {
                        startFreeTest(fileStorage, freeTestCount);
                    }
                }
            } else {
                btnFreeTest.setClickable(true);
            }
        }
    }

    /**
     * Clearing the saved code too stops onCreate from pre-filling it on the next launch.
     */
    @OnClick(R.id.btn_reset)
    public void reset() {
        etCode.setText("");
        Prefs.putString("active_code", "");
    }


    /**
     * The statement must have been accepted, read from Prefs as 1, before any request is made. The
     * code is lower-cased with Locale.US so the result does not depend on the device locale; for
     * example, "AbC12" becomes "abc12". Empty input is ignored without a message.
     */
    @OnClick(R.id.btn_login)
    public void login() {
        if (Prefs.getInt(AppConstants.statementCheckBoxKey, 0) != 1) {
            Toast.makeText(this, R.string.statent_alter, Toast.LENGTH_SHORT).show();
            return;
        }
        String inputCode = etCode.getText().toString().toLowerCase(Locale.US);
        if (!TextUtils.isEmpty(inputCode)) {
            verifyCode(inputCode);
        }
    }

    /**
     * Resets the new-code flag to "0" and empties a second stored value. Both writes run on every
     * successful login.
     */
    private void clearActiveCode() {
        Prefs.putString(AppConstants.hasNewCodeKey, "0");
        Prefs.putString("ah3&234N314VMW1", "");
    }

    private void openChannelList() {
        startActivity(new Intent(this, RequestAllChanActivity.class));
        finish();
    }

    /**
     * The progress bar sits inside the login button, so 50dp of padding is added on the leading
     * side to make room: the right side for right-to-left layouts, the left side otherwise.
     * hideLoading resets the padding to 0.
     */
    private void showLoading() {
        pb.setVisibility(View.VISIBLE);
        if (LayoutUtil.isRtl(getApplicationContext())) {
            btnLogin.setPadding(0, 0, DensityUtils.dpToPx(50.0F), 0);
        } else {
            btnLogin.setPadding(DensityUtils.dpToPx(50.0F), 0, 0, 0);
        }

    }

    private void showFreeLoading() {
        pbFree.setVisibility(View.VISIBLE);
    }

    /**
     * Each bar is touched only when it is visible, so this can be called repeatedly. The button
     * padding is reset only together with the login bar.
     */
    private void hideLoading() {
        if (pb.getVisibility() == View.VISIBLE) {
            pb.setVisibility(View.GONE);
            btnLogin.setPadding(0, 0, 0, 0);
        }

        if (pbFree.getVisibility() == View.VISIBLE) {
            pbFree.setVisibility(View.GONE);
        }
    }

    /**
     * Used once the counter shows a used trial. It asks the server with a different argument than
     * startFreeTest and shows the renewal dialog only for status 193 with renewal data. Every
     * other reply, and any error, shows the free-test-count toast, and both paths clear the
     * loading indicators.
     */
    private void checkFreeTestStatus() {
        showFreeLoading();
        subscription = ApiClient.getFreeCode("DWd=v5%x3DArkQWC%msg")
                .subscribe(new Consumer<FreeCode>() {
                    @Override
                    public void accept(FreeCode data) throws Exception {

                        // A null reply or missing msg falls to the toast, which avoids reading
                        // fields from an absent object.
                        if (data != null && data.msg != null && data.status == 193) {

                            Dialog dialog = new Dialog(LoginActivity.this, R.style.DialogTheme);
                            dialog.setContentView(R.layout.renew_dialog);

                            ImageView qrImgImageView = dialog.findViewById(R.id.renew_imgview);
                            TextView linkTextView = dialog.findViewById(R.id.renew_text_dialog);

                            Glide.with(getApplicationContext())
                                    .load(data.msg.imglink)
                                    .into(qrImgImageView);

                            linkTextView.setText(data.msg.Message + "\n" + data.msg.rennewlink);


                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        dialog.dismiss();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            dialog.show();
                        } else {
                            Toast.makeText(LoginActivity.this, R.string.free_test_count, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.logError(throwable, "");
                        Toast.makeText(LoginActivity.this, R.string.free_test_count, Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                });
    }
}
