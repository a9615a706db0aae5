/*
 * Takes a new password, checks its format and sends a reset request. On success it goes to
 * ChatRoom when a positive roomId was passed along, otherwise to MainActivity, then shows a
 * success toast and finishes. Unlike the other screens of this flow, it stays registered with
 * MessageDispatcher from onCreate to onDestroy, so events also reach it while paused. A second
 * event code refreshes the user session and saves the account.
 */
package com.galmeto.meshow.retrievepw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.AccountManager;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

public class ResetPassWordActivity extends Activity implements ResultListener {
    /*
     * 密码输入框
     */
    EditText passwordInput;
    /*
     * 显示二态按钮
     */
    boolean passwordVisible = true;
    /*
     * 提交按钮
     */
    Button submitButton;
    /*
     * 密码删除按钮
     */
    private ImageButton clearButton;

    Button togglePasswordButton;
    /*
     * 等待进度框
     */
    private ProgressDialog progressDialog;
    /*
     * httpsender
     */
    private StatsBuffer statsBuffer = new StatsBuffer();

    /**
     * Dispatcher token taken in onCreate and released in onDestroy.
     */
    private String sessionToken;

    /**
     * Acts only if MeshowUtil.checkPasswordFormat accepts the typed text. It then shows a wait
     * dialog that is built once and reused, builds the reset request with a null first argument
     * and the password, hides the keyboard and queues the request; the reply comes back through
     * onResult.
     */
    protected final void submitPassword() {
            /*
             * 密码输入合法性判断
			 */
        boolean valid = MeshowUtil.checkPasswordFormat(this.passwordInput.getText().toString(), this);
        if(valid) {
            String message = this.getString(R.string.verify_code_submit);
            if(this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(message);
                this.progressDialog.setTitle(R.string.app_name);
                this.progressDialog.setCanceledOnTouchOutside(false);
            }

            this.progressDialog.show();
            ServerTask task = HttpManager.getInstance().buildResetPasswordRequest(null, this.passwordInput.getText().toString());
            InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Service.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
            if(task != null) {
                this.statsBuffer.enqueue(task);
            }

        } else {
            return;
        }
    }

    @Override
    public final void onResult(MessageEvent event) {
        // Every event closes the wait dialog before its code is checked.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Code 10001005: subCode 0 is success, and any other value is mapped to an error string
        // and shown as a toast.
        if(event.getCode() == 10001005) {
            int result = event.getSubCode();
            if(result == 0) {
                // roomId defaults to -1, so only a positive id forwarded from the earlier screens
                // leads back to ChatRoom.
                long roomId = this.getIntent().getLongExtra("roomId", -1L);
                Intent intent;
                if(roomId > 0L) {
                    intent = new Intent(this, ChatRoom.class);
                    intent.putExtra("roomId", roomId);
                    // Screens above the target in the back stack, including the earlier steps,
                    // are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                }

                MeshowUtil.showToastRes(this, R.string.reset_password_suc);
                // finish is called after the target starts, so this screen closes even when
                // CLEAR_TOP finds no matching activity below it.
                this.finish();
                return;
            }

            MeshowUtil.showToast(this, this.getString(ErrorMessages.getErrorMessage(result)));
            return;
        }

        // Code 21212121 with subCode 0 reloads the user session and stores its account through
        // AccountManager; other subCodes are ignored.
        if(event.getCode() == 21212121) {
            int result = event.getSubCode();
            if(result == 0) {
                UserSession.getInstance().refresh();
                String account = UserSession.getInstance().getAccount();
                AccountManager accountManager = AccountManager.getInstance(this);
                accountManager.saveAccount(null, account, 0, 3);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kk_user_resetpw);
        // Registered here rather than in onResume, so results are still delivered while another
        // screen covers this one.
        this.sessionToken = MessageDispatcher.getInstance().register(this);
        TextView titleView = (TextView)this.findViewById(R.id.kk_title_text);
        titleView.setText(R.string.reset_password);
        this.findViewById(R.id.left_bt).setOnClickListener(new ResetBackClickListener(this));
        // The button keeps its space but is hidden.
        this.findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        this.submitButton = (Button)this.findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(new ResetSubmitClickListener(this));
        this.passwordInput = (EditText)this.findViewById(R.id.edit_input_pwd);
        this.passwordInput.requestFocus();
        this.passwordInput.setHint(R.string.tips_new_password);
        this.clearButton = (ImageButton)this.findViewById(R.id.btn_delete_pwd);
        this.clearButton.setOnClickListener(new ResetClearClickListener(this));
        // Input starts masked.
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.addTextChangedListener(new ResetPasswordWatcher(this));
        this.togglePasswordButton = (Button)this.findViewById(R.id.is_show_password);
        this.togglePasswordButton.setOnClickListener(new ShowPasswordClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the token taken in onCreate and clears the field afterwards.
        MessageDispatcher.getInstance().unregister(this.sessionToken);
        this.sessionToken = null;
        this.statsBuffer.flush();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes, skipping the earlier steps. super.onKeyDown is
        // never called.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
