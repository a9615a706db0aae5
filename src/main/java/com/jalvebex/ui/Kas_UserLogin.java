package com.jalvebex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvebex.data.UserInfo;
import com.jalvebex.data.UserManager;

/**
 * The kit's own login page (used when the partner video app is missing or too old): phone number
 * or e-mail and password; a successful login is saved and broadcast to the app as
 * com.jalvebex.BROWSER with the kas_* profile extras. The kit has no resources, so the page is
 * built in code.
 */
public class Kas_UserLogin extends Activity {

	EditText usernameInput;
	EditText passwordInput;
	public UserInfo loginResult;
	UserManager userManager;
	/** No toasts, for a login the user did not start. */
	boolean silent;
	long now;
	long lastErrorTime;
	TextView errorTip;
	Handler handler;
	/** The key of the app the login is made for ("appkey" extra). */
	String appKey;
	private Button loginButton;
	private ProgressDialog progressDialog;

	static void attemptLogin(Kas_UserLogin login) {
		login.now = System.currentTimeMillis();
		login.errorTip.setVisibility(View.GONE);
		new Thread(new LoginValidator(login)).start();
	}

	static void showProgress(Kas_UserLogin login) {
		if (login.isFinishing()) {
			return;
		}
		if (login.progressDialog == null) {
			login.progressDialog = new ProgressDialog(login);
			login.progressDialog.setMessage("Logging in...");
			login.progressDialog.setCancelable(false);
		}
		login.progressDialog.show();
	}

	static void hideProgress(Kas_UserLogin login) {
		if (login.progressDialog != null && login.progressDialog.isShowing()) {
			login.progressDialog.dismiss();
		}
		login.usernameInput.setEnabled(true);
		login.passwordInput.setEnabled(true);
		login.loginButton.setEnabled(true);
	}

	/**
	 * The request is on its way: the keyboard closes and the form stays locked until hideProgress.
	 */
	static void startLoginFlow(Kas_UserLogin login, Context context) {
		InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(login.passwordInput.getWindowToken(), 0);
		login.usernameInput.setEnabled(false);
		login.passwordInput.setEnabled(false);
		login.loginButton.setEnabled(false);
	}

	/**
	 * The server asked for the user's data to be sent again (needPost "1").
	 */
	static void handleSecondaryLogin(Kas_UserLogin login) {
		new Thread(new LoginTaskStarter(login)).start();
	}

	static void showError(Kas_UserLogin login, int code) {
		String text;
		if (code == 1106) {
			text = "Wrong password";
		} else if (code == 9000) {
			text = "Network error, please try again";
		} else {
			text = "Login failed (" + code + ")";
		}
		login.errorTip.setText(text);
		login.errorTip.setVisibility(View.VISIBLE);
	}

	/**
	 * Hands the signed-in user to the app that asked for the login.
	 */
	static void saveUserInfo(Kas_UserLogin login, UserInfo um) {
		Intent intent = new Intent();
		intent.setAction("com.jalvebex.BROWSER");
		intent.setPackage(login.getPackageName());
		intent.putExtra("kas_gender", um.getGender());
		intent.putExtra("kas_headicon", um.getHeadIcon());
		intent.putExtra("kas_headicon400x400", um.getOriginalHeadIcon400());
		intent.putExtra("kas_nickname", um.getNickname());
		intent.putExtra("kas_signature", um.getSignature());
		intent.putExtra("kas_userid", String.valueOf(um.getUserId()));
		intent.putExtra("kas_age", um.getAge());
		intent.putExtra("kas_birthday", um.getBirthday());
		intent.putExtra("kas_city", um.getCity());
		login.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appKey = getIntent().getStringExtra("appkey");
		silent = getIntent().getBooleanExtra("silent", false);
		userManager = new UserManager(this);
		handler = new LoginHandler(this, (byte) 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("Log in with your Kas account");
		root.addView(title);
		usernameInput = new EditText(this);
		usernameInput.setHint("Phone number or e-mail");
		usernameInput.setSingleLine(true);
		root.addView(usernameInput);
		passwordInput = new EditText(this);
		passwordInput.setHint("Password");
		passwordInput.setSingleLine(true);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
		root.addView(passwordInput);
		errorTip = new TextView(this);
		errorTip.setVisibility(View.GONE);
		root.addView(errorTip);
		loginButton = new Button(this);
		loginButton.setText("Log in");
		loginButton.setOnClickListener(new LoginClickListener(this));
		root.addView(loginButton);
		setContentView(root);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			return new AlertDialog.Builder(this).setTitle("Network")
					.setMessage("No network connection, please check your network settings")
					.setPositiveButton(android.R.string.ok, new LoginDialogClickListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		handler.removeCallbacksAndMessages(null);
	}
}
