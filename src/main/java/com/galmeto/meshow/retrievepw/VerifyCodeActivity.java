/*
 * Takes the SMS code sent to the number in the "phone" extra while a countdown runs. With
 * phoneSmsType 40000010 the code goes into a password-reset request, and success opens
 * ResetPassWordActivity. Otherwise it goes into a bind request carrying roomId, and success leads
 * to TaskActivity, to ChatRoom, or back to ForgotPassWordActivity with RESULT_OK. Requests are
 * queued on statsBuffer, replies arrive through MessageDispatcher between onResume and onPause,
 * and onResult sorts them by event code.
 */
package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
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
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.task.TaskActivity;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak"})
public class VerifyCodeActivity extends Activity implements ResultListener {
    /*
     * 验证码计时秒数
     */
    int countdownSeconds;
    /*
     * 验证码定时器
     */
    Timer countdownTimer;
    /*
     * 重新获取按钮
     */
    Button getCodeButton;
    /*
     * 确认按钮
     */
    Button nextButton;
    /*
     * 验证码输入框
     */
    EditText codeInput;
    /*
     * 删除按钮
     */
    private ImageButton clearButton;
    /*
     * 手机号码
     */
    private String phoneNumber;
    /*
     * 等待框
     */
    private ProgressDialog progressDialog;
    /*
     * 计时秒数
     */
    private int countdownTotal = 60;
    /*
     * httpsender
     */
    private StatsBuffer statsBuffer = new StatsBuffer();

    // Flow selector from the intent; 0 when the extra is absent, which takes each bind branch.
    private int phoneSmsType;

    // Its pending messages and callbacks are all removed in onDestroy.
    Handler handler = new CodeHandler(this);

    private TimerTask countdownTask;

    private String sessionToken;

    // Stores the starting seconds and schedules a new CountdownTask on a new daemon Timer, run at
    // once and then every 1000 ms; a daemon timer thread does not keep the process alive. It is
    // called when the screen opens and again after each successful resend.
    private void startCountdown(int seconds) {
        countdownSeconds = seconds;
        this.countdownTimer = new Timer(true);
        this.countdownTask = new CountdownTask(this);
        this.countdownTimer.schedule(this.countdownTask, 0L, 1000L);
    }

    // Asks for another code for the same number, using kind 2 for 40000010 and kind 4 otherwise,
    // as ForgotPassWordActivity does. No wait dialog is shown here, and the reply comes back as
    // event 10001022.
    protected final void submitCode() {
        ServerTask task;
        if(this.phoneSmsType == 40000010) {
            task = HttpManager.getInstance().buildSmsCodeRequest(this.phoneNumber, 2);
        } else {
            task = HttpManager.getInstance().buildSmsCodeRequest(this.phoneNumber, 4);
        }

        if(task != null) {
            this.statsBuffer.enqueue(task);
        }

    }

    @Override
    public final void onResult(MessageEvent event) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Event 40000010 with subCode 0 opens ResetPassWordActivity with roomId and backclass
        // forwarded. It then records the account twice through AccountManager with different
        // arguments, and this screen stays open.
        if(event.getCode() == 40000010) {
            int result = event.getSubCode();
            Intent intent;
            if(result == 0) {
                intent = new Intent(this, ResetPassWordActivity.class);
                intent.putExtra("roomId", this.getIntent().getLongExtra("roomId", -1L));
                intent.putExtra("backclass", this.getIntent().getStringExtra("backclass"));
                this.startActivity(intent);
                String account = UserSession.getInstance().getAccount();
                AccountManager accountManager = AccountManager.getInstance(this);
                accountManager.saveAccount(this.phoneNumber, account, -4, 2);
                accountManager.saveAccount(null, account, 0, 3);
                return;
            }

            MeshowUtil.showToast(this, this.getString(ErrorMessages.getErrorMessage(result)));
            return;
        }

        // Event 10001022 with subCode 0 restarts the countdown from countdownTotal, which is 60
        // seconds.
        if(event.getCode() == 10001022) {
            int result = event.getSubCode();
            if(result == 0) {
                this.startCountdown(this.countdownTotal);
                return;
            }

            // SMS count limit reached
            if(result == 1220009) {
                DialogBuilder dialog = new DialogBuilder(this);
                dialog.disableCancelOnTouchOutside();
                if(this.phoneSmsType == 40000010) {
                    dialog.setTitle(R.string.forget_phone_failed);
                    dialog.setMessage(R.string.forget_phone_count_limit);
                } else {
                    dialog.setTitle(R.string.bind_phone_failed);
                    dialog.setMessage(R.string.bind_phone_count_limit);
                }

                dialog.setPositiveButton(R.string.kk_know, new VerifyDialogConfirmListener(this));
                dialog.setCancelable(Boolean.valueOf(false));
                dialog.create().show();
                return;
            }

            // Other subCodes are turned into a toast through ErrorMessages.getErrorMessage.
            MeshowUtil.showToast(this, this.getString(ErrorMessages.getErrorMessage(result)));
            return;
        }

        // Event 10001018 with subCode 0 shows a bind-success toast and picks one target in order:
        // a backclass equal to TaskActivity's simple name, then a positive roomId, otherwise
        // finishing with RESULT_OK.
        if(event.getCode() == 10001018) {
            int result = event.getSubCode();
            if(result == 0) {
                MeshowUtil.showToast(this, this.getString(R.string.more_count_bind_success_phone));
                long roomId = this.getIntent().getLongExtra("roomId", -1L);
                String backClass = this.getIntent().getStringExtra("backclass");
                Intent intent;
                if(backClass != null && TextUtils.equals(TaskActivity.class.getSimpleName(), backClass)) {
                    intent = new Intent(this, TaskActivity.class);
                    // CLEAR_TOP closes the screens above an existing TaskActivity, this one
                    // included, since no finish call is made in this branch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                    return;
                }

                if(roomId > 0L) {
                    intent = new Intent(this, ChatRoom.class);
                    intent.putExtra("roomId", roomId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                    return;
                }

                // ForgotPassWordActivity checks RESULT_OK in onActivityResult.
                this.setResult(RESULT_OK);
                this.finish();
                return;
            }

            MeshowUtil.showToast(this, this.getString(ErrorMessages.getErrorMessage(result)));
        }

    }

    // Reads the typed code, hides the keyboard and shows a wait dialog that is built once and
    // reused. It queues either a reset request (40000010) or a bind request that also carries
    // roomId, -1 when absent, and onResult dismisses the dialog when any reply arrives.
    protected final void submitVerifyCode() {
        String code = this.codeInput.getText().toString();
        MeshowUtil.hideKeyboard(this, this.codeInput);
        String message = this.getString(R.string.verify_code_submit);
        if(this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(message);
            this.progressDialog.setTitle(R.string.app_name);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }

        this.progressDialog.show();
        ServerTask task;
        if(this.phoneSmsType == 40000010) {
            task = HttpManager.getInstance().buildPasswordResetRequest(phoneNumber, code);
        } else {
            long roomId = this.getIntent().getLongExtra("roomId", -1L);
            task = HttpManager.getInstance().buildBindPhoneRequest(this.phoneNumber, code, roomId);
        }

        if(task != null) {
            this.statsBuffer.enqueue(task);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_verifycode);
        this.phoneSmsType = this.getIntent().getIntExtra("phoneSmsType", 0);
        TextView titleView = (TextView)this.findViewById(R.id.kk_title_text);
        this.nextButton = (Button)this.findViewById(R.id.nextButton);
        titleView.setText(R.string.task_vevify_input);
        // Only the bind flow relabels the button; the reset flow keeps the layout's text.
        if(this.phoneSmsType != 40000010) {
            this.nextButton.setText(R.string.task_verify_complete);
        }

        this.findViewById(R.id.left_bt).setOnClickListener(new VerifyBackClickListener(this));
        this.findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        this.nextButton.setOnClickListener(new VerifyNextClickListener(this));
        // The number that ForgotPassWordActivity forwarded from its send-code reply.
        this.phoneNumber = this.getIntent().getStringExtra("phone");
        this.codeInput = (EditText)this.findViewById(R.id.edt_input);
        this.codeInput.requestFocus();
        // TYPE_CLASS_PHONE gives a digit keypad for the code.
        this.codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        this.codeInput.setHint(R.string.verify_code6);
        ((InputMethodManager)this.getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.clearButton = (ImageButton)this.findViewById(R.id.btn_delete);
        this.clearButton.setOnClickListener(new VerifyClearClickListener(this));
        this.codeInput.addTextChangedListener(new CodeWatcher(this));
        this.getCodeButton = (Button)this.findViewById(R.id.get_code_button);
        this.getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        // ForgotPassWordActivity opens this screen only after a code send succeeds, so the
        // countdown starts at once.
        this.startCountdown(this.countdownTotal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further countdown runs, and removing all handler messages
        // then drops anything already queued for this activity.
        if(this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        this.handler.removeCallbacksAndMessages(null);
        this.statsBuffer.flush();
    }

    @Override
    protected void onPause() {
        // Unregistered on every pause and registered again in onResume, so results that arrive
        // while another screen is on top are not handled here.
        MessageDispatcher.getInstance().unregister(this.sessionToken);
        this.sessionToken = null;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Registers before super.onResume, replacing the token dropped in onPause.
        this.sessionToken = MessageDispatcher.getInstance().register(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // Same hotline action as ForgotPassWordActivity: reads s_phone_number and opens it as a tel:
    // URI with ACTION_VIEW.
    public void onServiceHotlineClick(View view) {
        String number = ((TextView)this.findViewById(R.id.s_phone_number)).getText().toString();
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + number)));
    }
}
