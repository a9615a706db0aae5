/*
 * Sign-up form for a match: it reads the match id and sign-up window from the Intent, lets the
 * user enter phone, QQ, age and area, and sends a join request through HttpManager. Results arrive
 * as event 10002022 through MessageDispatcher, with which the activity registers in onCreate and
 * unregisters in onDestroy. onResult closes the progress dialog and shows either a success dialog
 * or an error toast. Closing the success dialog ends the screen with RESULT_OK, while the title
 * back button, or the back key without that dialog, ends it with RESULT_CANCELED.
 */
package com.galmeto.meshow.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.CityItem;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class MatchSignUpActivity extends Activity implements ResultListener {

	/**
	 * MessageDispatcher calls this for events while the activity is registered; only code 10002022
	 * is handled and every other code is ignored.
	 */
	@Override
	public final void onResult(MessageEvent event) {
		switch (event.getCode()) {
		// result of the sign-up request
		case 10002022:
			// The progress dialog is closed for every result, success or error, so the user can
			// act again.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Error code 0 is success; any other code is mapped to a string by ErrorMessages and
			// shown as a toast, leaving the form open for another try.
			switch (event.getErrorCode()) {
			case 0:
				resultDialog = new Dialog(this, R.style.Theme_KKDialog);
				resultDialog.setCanceledOnTouchOutside(false);
				LayoutInflater inflater = LayoutInflater.from(this);
				View dialogView = inflater.inflate(R.layout.kk_layout_dialog, null);
				Button okButton = (Button) dialogView.findViewById(R.id.dialog_button_ok);
				Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_button_cancel);
				okButton.setText(R.string.kk_enter_show);
				cancelButton.setText(R.string.kk_know);

				TextView message = (TextView) dialogView.findViewById(R.id.message);
				message.setText(R.string.kk_match_sucess_title);
				TextView text = (TextView) dialogView.findViewById(R.id.text);
				text.setText(R.string.kk_match_sucess);
				resultDialog.setContentView(dialogView);
				resultDialog.show();
				// Every way of closing the success dialog ends the screen with RESULT_OK. The
				// listener clears resultDialog first, so a later back key press does not dismiss
				// it a second time.
				resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					public void onDismiss(DialogInterface dialog) {
						resultDialog = null;
						setResult(Activity.RESULT_OK);
						finish();
					}

				});

				// Both buttons end the screen with RESULT_OK, whatever label they show.
				okButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (resultDialog != null && MatchSignUpActivity.this.resultDialog.isShowing()) {
							resultDialog.dismiss();
						}
						setResult(Activity.RESULT_OK);
						finish();
					}

				});

				cancelButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (resultDialog != null && MatchSignUpActivity.this.resultDialog.isShowing()) {
							resultDialog.dismiss();
						}
						setResult(Activity.RESULT_OK);
						finish();
					}

				});
				break;
			default:
				String errorText = getString(ErrorMessages.getErrorMessage(event.getErrorCode()));
				MeshowUtil.showToast(this, errorText);
				break;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 carries the picked city as a CityItem in the "cityId" extra, and its id
		// becomes a province and city name in the area field. A result other than RESULT_OK, or
		// one with no data, leaves the field as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					CityItem obj = (CityItem) data.getSerializableExtra("cityId");
					if (obj != null) {
						int id = obj.getCityId();
						areaEditText.setText(MeshowUtil.getProvinceCityName(this, id));
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_match_sign_up);

		String title = getIntent().getStringExtra("title");
		// Missing extras default to 0, and a start or end time of 0 hides the sign-up time row
		// below.
		matchId = getIntent().getLongExtra("matchId", 0);
		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);
		// The returned key is needed to unregister in onDestroy.
		cacheKey = MessageDispatcher.getInstance().register(this);

		TextView leftTextView = (TextView) findViewById(R.id.kk_title_text);
		leftTextView.setSingleLine(true);
		// The title is the sign-up label, a dash and the match title. It runs as an endless
		// marquee (-1) within the short side less 90 dp, and it is made focusable because a
		// marquee scrolls only while its view has focus.
		leftTextView.setText(getResources().getString(R.string.match_sign_up) + "—" + title);
		int width = AppPaths.screenShortSide - MeshowUtil.dp2px(this, 90);
		leftTextView.setMaxWidth(width);
		leftTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		leftTextView.setMarqueeRepeatLimit(-1);
		leftTextView.setHorizontallyScrolling(true);
		leftTextView.setFocusable(true);
		leftTextView.setFocusableInTouchMode(true);
		leftTextView.setSingleLine();
		ImageView leftBtn = (ImageView) findViewById(R.id.left_bt);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}

		});

		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		if (startTime != 0 && endTime != 0) {
			dateView = (TextView) findViewById(R.id.dateValueView);
			String sTime = MeshowUtil.formatDateTime(this, endTime);
			String eTime = MeshowUtil.formatDateTime(this, startTime);
			// The text shows the start time first, then the end time.
			String dateStr = eTime + "────" + sTime;
			dateView.setText(dateStr);
		} else {
			findViewById(R.id.signup_time).setVisibility(View.GONE);
		}

		idView = (TextView) findViewById(R.id.idValueView);
		long id = UserSession.getInstance().getUserId();
		idView.setText("" + id);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setVerticalScrollBarEnabled(false);

		signUpButton = (Button) findViewById(R.id.signUpBtn);
		signUpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				signUp();
			}

		});

		phoneEditText = (EditText) findViewById(R.id.phoneEditText).findViewById(R.id.editText);
		qqEditText = (EditText) findViewById(R.id.qqEditText).findViewById(R.id.editText);
		ageEditText = (EditText) findViewById(R.id.ageEditText).findViewById(R.id.editText);
		areaEditText = (EditText) findViewById(R.id.areaEditText).findViewById(R.id.editText);

		// TYPE_NULL keeps the keyboard from opening, so this field is filled only through
		// onActivityResult.
		areaEditText.setInputType(InputType.TYPE_NULL);
		areaEditText.setOnClickListener(new AreaClickListener(this));

		// The Next key moves focus from phone to QQ to age, and from age it hides the keyboard.
		// Each listener returns false, so the editor's default action also runs.
		phoneEditText.setNextFocusDownId(qqEditText.getId());
		qqEditText.setNextFocusDownId(ageEditText.getId());
		phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				qqEditText.requestFocus();
				return false;
			}

		});

		qqEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				ageEditText.requestFocus();
				return false;
			}

		});

		ageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ageEditText.getWindowToken(), 0);
				return false;
			}

		});

	}

	/**
	 * These static entry points let other classes in the package reset resultDialog or run signUp.
	 */
	static void clearSignUpState(MatchSignUpActivity activity) {
		activity.resultDialog = null;
	}

	static void submitSignUp(MatchSignUpActivity activity) {
		activity.signUp();
	}

	/** Validates the form and sends the sign-up request. */
	private void signUp() {
		String phone = "" + phoneEditText.getText().toString();
		String qq = "" + qqEditText.getText().toString();
		String ageText = "" + ageEditText.getText().toString();
		// An empty or unreadable age is sent as 0. Age and area are not checked before sending.
		int age = 0;
		try {
			age = !TextUtils.isEmpty(ageText) ? Integer.parseInt(ageText) : 0;
		} catch (NumberFormatException e) {
			age = 0;
		}
		String area = "" + areaEditText.getText().toString();

		// The checks run in order and stop at the first failure, each with its own toast: a
		// network, a non-empty login token, a valid phone number, then a QQ value of at least 5
		// characters. For example, "1234" gets the QQ toast.
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showToastRes(this, R.string.kk_error_no_network);
		} else if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
			MeshowUtil.showToastRes(this, R.string.kk_login_not_yet);
		} else if (!MeshowUtil.isPhoneNumber(phone)) {
			MeshowUtil.showToastRes(this, R.string.kk_match_phone_tips);
		} else if (qq.length() < 5) {
			MeshowUtil.showToastRes(this, R.string.kk_match_qq_tips);
		} else {
			// The dialog is built once and reused; the user cannot cancel it, so it stays up until
			// onResult closes it.
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(this);
				progressDialog.setMessage(getString(R.string.kk_match_ing));
				progressDialog.setTitle(R.string.app_name);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
			// Nothing is read back here; the reply is handled by onResult as event 10002022.
			HttpManager.getInstance().buildJoinRequest(phone, qq, age, area, matchId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing cacheKey makes a second call skip the unregister.
		if (cacheKey != null) {
			MessageDispatcher.getInstance().unregister(cacheKey);
			cacheKey = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the success dialog still open counts as a completed sign-up (RESULT_OK).
		// Otherwise the result is RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (resultDialog != null) {
				resultDialog.dismiss();
				resultDialog = null;
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports screen pause and resume to the Umeng analytics agent.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new MatchSignUpHandler(MatchSignUpActivity.this);

	private ScrollView scrollView;

	private Button signUpButton;
	LoadingDialog progressDialog;
	private long startTime = 0, endTime = 0;
	private TextView dateView;
	private TextView idView;
	EditText phoneEditText;
	EditText qqEditText;
	EditText ageEditText;
	EditText areaEditText;
	long matchId = 0;
	/**
	 * Non-null only while the success dialog is up, and onKeyDown uses it to choose RESULT_OK over
	 * RESULT_CANCELED.
	 */
	Dialog resultDialog = null;
	private String cacheKey;

	private final int defaultFlag = 1;

}
