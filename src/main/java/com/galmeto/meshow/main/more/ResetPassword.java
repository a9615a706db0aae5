/*
 * Changes the account password in steps. Two fields each get a text watcher, a focus listener and
 * a clear button, and the submit button starts disabled. showOkAlertDialog checks that the two
 * entries match and are well formed, then opens a confirmation dialog. That dialog's positive
 * button leads to onClickSubmit, which sends the request and shows a loading dialog. onResult
 * handles the reply, which arrives through MessageDispatcher while the activity is registered
 * between onCreate and onDestroy.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.LoadingDialog;

/**
 * Changes the password: the new one (6 to 16 characters) typed twice, confirmed, then sent with
 * the stored credentials (10001005); the server refuses it when those no longer match.
 */
public class ResetPassword extends Activity implements ResultListener {
	EditText newPwdField;

	EditText confirmPwdField;

	View clearNewButton;

	View clearConfirmButton;

	Button submitButton;

	/**
	 * Null until showOkAlertDialog first runs; after that it is replaced with a new dialog on each
	 * run. It is package-visible so the cancel listener can dismiss it.
	 */
	Dialog confirmDialog;

	private LoadingDialog loadingDialog;

	private String listenerKey;

	/** Checks both fields, then asks for confirmation. */
	final void showOkAlertDialog() {
		String password = newPwdField.getText().toString();
		// The match check comes before the format check, so mismatched entries get the not-same
		// toast even if both are malformed. Two empty fields count as equal here and are left to
		// the format check.
		if (!TextUtils.equals(password, confirmPwdField.getText().toString())) {
			MeshowUtil.showToastRes(this, R.string.kk_password_not_same);
			return;
		}
		if (!MeshowUtil.checkPasswordFormat(password, this)) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.kk_reset_pwd_dialog, null);
		((TextView) view.findViewById(R.id.text)).setText(R.string.reset_pwd_confirm);
		view.findViewById(R.id.positive_button).setOnClickListener(new ResetPasswordSubmitListener(this));
		view.findViewById(R.id.negative_button).setOnClickListener(new ResetPasswordDialogCancelListener(this));
		// A fresh dialog is built on each call, and the previous reference is overwritten.
		confirmDialog = new Dialog(this, R.style.Theme_KKDialog);
		confirmDialog.setContentView(view);
		confirmDialog.show();
	}

	/** Sends the new password; the old one is the stored credentials. */
	final void onClickSubmit() {
		// This relies on confirmDialog having been set by showOkAlertDialog, since it is reached
		// from that dialog's positive button.
		confirmDialog.dismiss();
		// The field is read untrimmed, the same text that passed the match and format checks.
		if (HttpManager.getInstance().buildResetPasswordRequest(null, newPwdField.getText().toString()) != null) {
			loadingDialog = MeshowUtil.showProgressDialog(this, getString(R.string.kk_loading), false);
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (event.getType() != 10001005) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Success closes the screen without a toast. A failure shows the mapped error text and
		// keeps both fields for another try.
		if (event.getResultCode() == 0) {
			finish();
		} else {
			MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_reset_password);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.reset_pwd_title);
		findViewById(R.id.left_bt).setOnClickListener(new ResetPasswordFinishListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		newPwdField = (EditText) findViewById(R.id.new_pwd);
		confirmPwdField = (EditText) findViewById(R.id.confirm_pwd);
		clearNewButton = findViewById(R.id.clear_new_pwd);
		clearConfirmButton = findViewById(R.id.clear_confirm_pwd);
		submitButton = (Button) findViewById(R.id.submit_btn);
		// Each watcher and focus listener looks after the field it is set on: the new-password
		// ones work on confirmPwdField and the confirm ones on newPwdField.
		newPwdField.addTextChangedListener(new ResetPasswordConfirmPwdWatcher(this));
		confirmPwdField.addTextChangedListener(new ResetPasswordNewPwdWatcher(this));
		newPwdField.setOnFocusChangeListener(new ResetPasswordConfirmFocusListener(this));
		confirmPwdField.setOnFocusChangeListener(new ResetPasswordNewFocusListener(this));
		clearNewButton.setOnClickListener(new ResetPasswordClearNewListener(this));
		clearConfirmButton.setOnClickListener(new ResetPasswordClearConfirmListener(this));
		submitButton.setOnClickListener(new ResetPasswordOkListener(this));
		// The button starts disabled, and no code in this class enables it.
		submitButton.setEnabled(false);
		// The key is kept so that onDestroy can unregister this same listener.
		listenerKey = MessageDispatcher.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().unregister(listenerKey);
	}
}
