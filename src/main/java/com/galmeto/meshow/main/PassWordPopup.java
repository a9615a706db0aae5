/*
 * Shows a set-password dialog whose buttons, back key and bind-phone link each reach submit, close
 * or bindPhone through small listener classes that hold the popup. submit checks the first field's
 * length, then its format, then that both fields match. If the request builder returns a task, it
 * shows the spinner and disables OK until the caller calls stopLoading. close and bindPhone report
 * to the callback. After release, show, dismiss and isShowing do nothing.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Asks a quickly registered user to set a password (6 to 16 characters, typed twice) and sends it
 * (40000012); the screen that opened it reacts to the result and calls stopLoading or dismiss.
 * With showRegister, a link offers to bind a phone instead.
 */
public final class PassWordPopup {
	final Activity activity;

	private Dialog dialog;

	private EditText passwordEdit;

	private EditText confirmEdit;

	private Button okButton;

	private ProgressBar progress;

	/**
	 * Stays null until setCallback; only close, and so bindPhone, report to it.
	 */
	PasswordCheckCallback callback;

	public PassWordPopup(Activity activity, boolean showRegister) {
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.kk_password_popup, null);
		passwordEdit = (EditText) view.findViewById(R.id.password_edit);
		confirmEdit = (EditText) view.findViewById(R.id.password_confirm_edit);
		progress = (ProgressBar) view.findViewById(R.id.loading_progress);
		okButton = (Button) view.findViewById(R.id.positive_button);
		okButton.setOnClickListener(new PasswordSubmitListener(this));
		view.findViewById(R.id.negative_button).setOnClickListener(new PasswordCloseListener(this));
		View bindView = view.findViewById(R.id.bind_phone);
		// The link's listener is set even when the link is hidden, so only its visibility depends
		// on showRegister.
		bindView.setVisibility(showRegister ? View.VISIBLE : View.GONE);
		bindView.setOnClickListener(new PasswordBindPhoneListener(this));
		dialog = new Dialog(activity, R.style.Theme_KKDialog);
		// An outside touch does not close the dialog, but back still cancels it, and
		// PasswordCancelListener turns that into close.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new PasswordCancelListener(this));
		dialog.setContentView(view);
	}

	public final void setCallback(PasswordCheckCallback callback) {
		this.callback = callback;
	}

	public final void show() {
		// Showing a dialog over a finishing activity can fail with a window token error, so show
		// does nothing then.
		if (dialog != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public final boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public final void stopLoading() {
		// Re-enables OK only if the constructor found the spinner; call this once the reply has
		// been handled.
		if (progress != null) {
			progress.setVisibility(View.GONE);
			okButton.setEnabled(true);
		}
	}

	public final void release() {
		dismiss();
		// With dialog null, later show and isShowing calls do nothing and return false.
		dialog = null;
		callback = null;
	}

	/** Checks both fields and sends the password. */
	final void submit() {
		String password = passwordEdit.getText().toString();
		// The length is checked before the format, so 5 or 17 characters give the length toast
		// whatever they contain.
		if (password.length() < 6 || password.length() > 16) {
			MeshowUtil.showToastRes(activity, R.string.kk_password_length_error);
			return;
		}
		// On false, submit stops without a toast of its own.
		if (!MeshowUtil.checkPasswordFormat(password, activity)) {
			return;
		}
		if (!TextUtils.equals(password, confirmEdit.getText().toString())) {
			MeshowUtil.showToastRes(activity, R.string.kk_password_not_same);
			return;
		}
		// If no task is built, the spinner stays hidden and OK stays enabled, so the user can tap
		// again.
		if (HttpManager.getInstance().buildTagRequest(password) != null) {
			progress.setVisibility(View.VISIBLE);
			okButton.setEnabled(false);
		}
	}

	/** Closed without a password. */
	final void close() {
		dismiss();
		if (callback != null) {
			callback.onPasswordChecked();
		}
	}

	/** Binding a phone also gives the account a password. */
	final void bindPhone() {
		// Through close, the popup is dismissed and the callback told before the phone screen
		// opens.
		close();
		Intent intent = new Intent(activity, ForgotPassWordActivity.class);
		intent.putExtra("phoneSmsType", 10001018);
		activity.startActivity(intent);
	}
}
