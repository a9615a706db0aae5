/*
 * Registers a phone account in two requests and hands the result to the profile screen. The click
 * methods check the input and send requests through HttpManager. Replies come back later in
 * onResult, which receives them because onCreate registers with MessageDispatcher; onDestroy
 * unregisters. The steps share state through fields: the code button, the countdown and one
 * progress dialog that every submit reuses.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

/**
 * New account by phone: an SMS code is sent to the 11-digit number (event 10001022), the number and
 * code register the account (event 40000011), then RegisterSuccess completes the profile. The
 * return target extras of the login screen (backClass, roomId, Fragment) are passed on.
 */
public class UserRegister extends Activity implements ResultListener {

    static final String TAG = UserRegister.class.getSimpleName();

    EditText phoneInput;
    EditText codeInput;
    Button getCodeButton;
    private ProgressDialog progressDialog;
    /**
     * Created only after a successful code request; onDestroy cancels it so it does not outlive
     * the screen.
     */
    private RegisterCountdown countdown;
    /**
     * Token from MessageDispatcher.register, kept so onDestroy can unregister.
     */
    private String dispatcherToken;

    public void onBackClick(View view) {
        finish();
    }

    public void onAgreementClick(View view) {
        startActivity(new Intent(this, ServiceAgreementActivity.class));
    }

    public void onGetCodeClick(View view) {
        String phone = phoneInput.getText().toString();
        // Accepts exactly 11 characters that MeshowUtil.isNumeric passes; a 10-digit number is
        // rejected with a toast and focus goes back to the field.
        if (phone.length() != 11 || !MeshowUtil.isNumeric(phone)) {
            MeshowUtil.showToastRes(this, R.string.enter_phone);
            phoneInput.requestFocus();
            return;
        }
        // Disabled before the request so repeated taps send no extra codes; onResult enables it
        // again only when the reply reports failure.
        getCodeButton.setEnabled(false);
        // The reply comes back as event 10001022.
        HttpManager.getInstance().buildSmsCodeRequest(phone, 1);
    }

    public void onRegisterClick(View view) {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (phone.length() != 11 || !MeshowUtil.isNumeric(phone)) {
            MeshowUtil.showToastRes(this, R.string.enter_phone);
            phoneInput.requestFocus();
            return;
        }
        // Only emptiness is checked here; the code's length is not.
        if (TextUtils.isEmpty(code)) {
            MeshowUtil.showToastRes(this, R.string.verify_code6);
            codeInput.requestFocus();
            return;
        }
        MeshowUtil.hideKeyboard(this, codeInput);
        // Built once and reused; touching outside cannot dismiss it, so it stays until the
        // 40000011 reply arrives.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.verify_code_submit));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        HttpManager.getInstance().buildPhoneRequest(phone, code);
    }

    @Override
    public final void onResult(MessageEvent event) {
        Logger.info(TAG, "onMsg->" + event.getType());
        if (event.getType() == 10001022) {
            // rc 0 means the code was sent.
            if (event.getRc() == 0) {
                countdown = new RegisterCountdown(this);
                countdown.start();
            } else {
                getCodeButton.setEnabled(true);
                // rc 1220009 gets its own message; any other rc is looked up in ErrorMessages.
                if (event.getRc() == 1220009) {
                    MeshowUtil.showToastRes(this, R.string.forget_phone_count_limit);
                } else {
                    MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getRc()));
                }
            }
        } else if (event.getType() == 40000011) {
            // Dismissed on success and on failure alike.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (event.getRc() == 0) {
                UserSession.getInstance().onRegisterSuccess();
                Intent intent = new Intent(this, RegisterSuccess.class);
                intent.putExtra("phoneNum", event.getExtraValue());
                intent.putExtra("RegisterSuccess.udpd", event.getStringValue());
                // A positive roomId (default -1 when absent) passes backClass and roomId on,
                // otherwise the Fragment extra; a roomId of 0 also counts as no room.
                long roomId = getIntent().getLongExtra("roomId", -1);
                if (roomId > 0) {
                    intent.putExtra("backClass", getIntent().getStringExtra("backClass"));
                    intent.putExtra("roomId", roomId);
                } else {
                    intent.putExtra("Fragment", getIntent().getStringExtra("Fragment"));
                }
                startActivity(intent);
                // Finishing here means back from RegisterSuccess does not return to the form.
                finish();
            } else {
                MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getRc()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_register);
        dispatcherToken = MessageDispatcher.getInstance().register(this);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_register);
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        codeInput = (EditText) findViewById(R.id.edt_code);
        getCodeButton = (Button) findViewById(R.id.get_code_button);
        MeshowUtil.setAppContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies from reaching the destroyed activity.
        MessageDispatcher.getInstance().unregister(dispatcherToken);
        dispatcherToken = null;
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        // A dialog still showing is dismissed so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below for the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
