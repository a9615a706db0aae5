/*
 * Collects a phone number and asks the server to text a verification code. The phoneSmsType extra
 * picks the flow: 40000010 gets the forget title, forget help text and request kind 2, while any
 * other value gets the bind texts, kind 4 and a hidden hotline row. Requests are queued on
 * statsBuffer, and answers come back as MessageEvents through MessageDispatcher, joined in
 * onResume and left in onPause. A successful send opens VerifyCodeActivity for a result, and an OK
 * result from it finishes this screen too.
 */
package com.galmeto.meshow.retrievepw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

public class ForgotPassWordActivity extends Activity implements ResultListener {
    /*
     * 手机号码输入框
     */
    EditText phoneInput;
    /*
     * 手机号码删除按钮
     */
    private ImageButton deleteButton;
    /*
     * 下一步按钮
     */
    Button nextButton;
    /*
     * 手机号码
     */
    private String phoneNumber;
    /*
     * 等待框
     */
    private ProgressDialog progressDialog;
    /*
     * httpsender
     */
    private StatsBuffer statsBuffer = new StatsBuffer();

    /**
     * Flow selector read from the intent in onCreate; every check compares it with 40000010, and
     * anything else takes the bind branch.
     */
    private int phoneSmsType;

    /**
     * Tags the VerifyCodeActivity launch so onActivityResult reacts only to that child's result.
     */
    private final int requestCode = 5;

    /**
     * Receives the message posted once the verify screen is opened and uses it to drop this
     * activity's dispatcher registration.
     */
    private Handler handler = new ForgotPassWordHandler(this);

    /**
     * Dispatcher token, where null means not registered. ForgotPassWordHandler also clears it,
     * which lets onResume register again on return.
     */
    String sessionToken;

    public ForgotPassWordActivity() {
    }

    /**
     * Shows a wait dialog, built on the first call and reused after that, then builds the SMS-code
     * request for the typed number and queues it. The answer arrives later in onResult, which
     * dismisses the dialog.
     */
    protected final void submitPhone() {
        String message = this.getString(R.string.verify_code_submit);
        if(this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(message);
            this.progressDialog.setTitle(R.string.app_name);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }

        this.progressDialog.show();
        this.phoneNumber = this.phoneInput.getText().toString();
        ServerTask task;
        if(this.phoneSmsType == 40000010) {
            task = HttpManager.getInstance().buildSmsCodeRequest(phoneNumber, 2);
        } else {
            task = HttpManager.getInstance().buildSmsCodeRequest(phoneNumber, 4);
        }

        if(task != null) {
            this.statsBuffer.enqueue(task);
        }

    }

    @Override
    public final void onResult(MessageEvent event) {
        // Every event closes the wait dialog, including events whose code is otherwise ignored.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // Only code 10001022 is acted on; subCode 0 is success, and any other value is an error
        // number.
        if(event.getCode() == 10001022) {
            int result = event.getSubCode();
            Intent intent;
            if(result == 0) {
                intent = new Intent(this, VerifyCodeActivity.class);
                // Forwards the number the event reports, the flow type, and the roomId (-1 if
                // absent) and backclass extras that the later screens use to choose where to go.
                intent.putExtra("phone", event.getStringValue());
                intent.putExtra("phoneSmsType", this.phoneSmsType);
                intent.putExtra("roomId", this.getIntent().getLongExtra("roomId", -1L));
                intent.putExtra("backclass", this.getIntent().getStringExtra("backclass"));
                this.startActivityForResult(intent, requestCode);
                // Posting what = 2 makes the handler unregister this activity. VerifyCodeActivity
                // also handles code 10001022, so without this both screens would react to the same
                // reply.
                Message message = new Message();
                message.what = 2;
                this.handler.sendMessage(message);
            } else {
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

                    dialog.setPositiveButton(R.string.kk_know, new ForgotDialogConfirmListener(this));
                    dialog.setCancelable(Boolean.valueOf(false));
                    dialog.create().show();
                    return;
                }

                if(result == 1220011) {
                    MeshowUtil.showToast(this, this.getString(R.string.send_message_error_notreg));
                    return;
                }

                // Any other subCode is mapped to a string resource by
                // ErrorMessages.getErrorMessage and shown as a toast.
                MeshowUtil.showToast(this, this.getString(ErrorMessages.getErrorMessage(result)));
            }
        }

    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        // Set by VerifyCodeActivity after a bind with no room or back class.
        if(resultCode == RESULT_OK && request == requestCode) {
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kk_user_forgetpw);
        // A missing extra gives 0, which takes the bind branch below.
        this.phoneSmsType = this.getIntent().getIntExtra("phoneSmsType", 0);
        TextView titleView = (TextView)this.findViewById(R.id.kk_title_text);
        TextView helpView = (TextView)this.findViewById(R.id.forgetHelpView);
        RelativeLayout hotlineLayout = (RelativeLayout)this.findViewById(R.id.serviceHotlinelayout);
        if(this.phoneSmsType == 40000010) {
            titleView.setText(R.string.forget);
            helpView.setText(R.string.forget_help);
        } else {
            titleView.setText(R.string.more_count_bind_phone);
            helpView.setText(R.string.bind_phone_help);
            // The hotline row only shows in the forgot-password flow.
            hotlineLayout.setVisibility(View.GONE);
        }

        this.findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
        this.findViewById(R.id.right_bt).setVisibility(View.GONE);
        this.nextButton = (Button)this.findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(new ForgotNextClickListener(this));
        // PhoneNumberWatcher, added at the end of onCreate, edits this field and toggles
        // nextButton, so both must be assigned before it runs.
        this.phoneInput = (EditText)this.findViewById(R.id.edt_input);
        this.phoneInput.requestFocus();
        this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        this.phoneInput.setHint(R.string.enter_phone);
        this.deleteButton = (ImageButton)this.findViewById(R.id.btn_delete);
        this.deleteButton.setOnClickListener(new ForgotClearClickListener(this));
        this.phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.statsBuffer.flush();
    }

    @Override
    protected void onPause() {
        // The null check skips unregistering when ForgotPassWordHandler has already done so after
        // opening the verify screen.
        if(this.sessionToken != null) {
            MessageDispatcher.getInstance().unregister(this.sessionToken);
            this.sessionToken = null;
        }

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registers only when no token is held, so coming back from VerifyCodeActivity rejoins the
        // dispatcher without a second registration.
        if(this.sessionToken == null) {
            this.sessionToken = MessageDispatcher.getInstance().register(this);
        }

    }

    /**
     * Reads the displayed hotline number and passes it as a tel: URI to an ACTION_VIEW intent,
     * which opens the dialer with the number filled in rather than placing the call.
     */
    public void onServiceHotlineClick(View view) {
        String number = ((TextView)this.findViewById(R.id.s_phone_number)).getText().toString();
        this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + number)));
    }
}
