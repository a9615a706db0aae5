/*
 * Activity that shows whether QQ, Weibo and a phone are linked to the account and lets the user
 * change that. The linking state lives in UserSession: refreshStates reads it on each resume and
 * after each successful result, and onUnbindResult writes it. The rows, popup and dialog are wired
 * to helper listeners built with this activity, which call back into bind, confirmBind, cancelBind
 * and showUnbindConfirmDialog. Registration with the dispatcher runs from onCreate to onDestroy.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.account.openplatform.QqLoginListener;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.openplatform.share.QqSharePlatform;
import com.galmeto.meshow.room.openplatform.share.SinaAuthListener;
import com.galmeto.meshow.room.openplatform.share.SinaShareParams;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.tencent.connect.auth.QQAuth;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

/**
 * The account's bindings: QQ (type 1), Weibo (2) and phone (-4). A bound account opens the unbind
 * popup; unbinding is confirmed in a dialog (the phone number must be typed again) and sent
 * (10001016, 10001017, 10001042). QQ is bound through the QQ sign-in (10001014), Weibo through the
 * Weibo sign-in (10001015), a phone through the phone verification screen.
 */
public class BindActivity extends Activity implements ResultListener {
	static final int TYPE_QQ = 1;
	static final int TYPE_WEIBO = 2;
	static final int TYPE_PHONE = -4;

	/** the phone number typed to confirm a phone unbind */
	EditText codeInput;

	Dialog confirmDialog;

	Dialog unbindingDialog;

	private RoomPopper popper;

	private UnbindPopup unbindPopup;

	private int popupType;

	private TextView qqState;

	private TextView weiboState;

	private TextView phoneState;

	private String listenerKey;

	/**
	 * Any type other than QQ or Weibo is treated as the phone.
	 */
	final boolean isBound(int type) {
		UserSession session = UserSession.getInstance();
		if (type == TYPE_QQ) {
			return session.isQqBound();
		} else if (type == TYPE_WEIBO) {
			return session.isSinaBound();
		}
		return session.isPhoneBound();
	}

	final void bind(int type) {
		if (type == TYPE_QQ) {
			// QQ sign-in first; its listener then loads the QQ profile and binds it (10001014)
			if (MeshowUtil.qqAuth == null) {
				// Created once and kept in a shared static field, so later binds reuse the same
				// auth object.
				MeshowUtil.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
			}
			MeshowUtil.qqAuth.login(this, "all", new QqLoginListener(this, new QqSharePlatform()));
		} else if (type == TYPE_PHONE) {
			Intent intent = new Intent(this, ForgotPassWordActivity.class);
			// No result is awaited here; onResume redraws the labels when this screen comes back.
			intent.putExtra("phoneSmsType", 10001018);
			startActivity(intent);
		} else {
			// Weibo sign-in first; its listener then binds it (10001015)
			new SsoHandler(this, Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html"))
					.authorize(new SinaAuthListener(this, new SinaShareParams(false, null, null)));
		}
	}

	final void showUnbindPopup(int type) {
		// Kept so that confirmBind can run bind again for the same type after the popup closes.
		popupType = type;
		// A new popup is built on each open, and onPopupDismissed drops the reference.
		unbindPopup = new UnbindPopup(this);
		// A Weibo binding whose authorization ran out offers to authorize again.
		unbindPopup.setMode(type, type != TYPE_WEIBO || UserSession.getInstance().isSinaAuthValid());
		unbindPopup.setCancelListener(new UnbindCancelListener(this));
		unbindPopup.setActionListener(new ConfirmBindCallback(this));
		unbindPopup.setQqListener(new QqUnbindCallback(this));
		unbindPopup.setWeiboListener(new WeiboUnbindCallback(this));
		unbindPopup.setPhoneListener(new PhoneUnbindCallback(this));
		popper.open(unbindPopup);
		popper.setDismissListener(new BindDismissListener(this));
		popper.showAt(Gravity.BOTTOM);
	}

	final void onPopupDismissed() {
		unbindPopup = null;
	}

	final void cancelBind() {
		popper.dismiss();
	}

	/** Authorizes the popup's account again. */
	final void confirmBind() {
		popper.dismiss();
		bind(popupType);
	}

	final void showUnbindConfirmDialog(int type) {
		popper.dismiss();
		View view = LayoutInflater.from(this).inflate(R.layout.kk_unbind_confirm, null);
		TextView message = (TextView) view.findViewById(R.id.text);
		// Replaced on each open, so the field always points at the input of the dialog now shown.
		codeInput = (EditText) view.findViewById(R.id.code_input);
		if (type == TYPE_PHONE) {
			message.setText(R.string.more_count_phone_unbind_confirm);
			codeInput.setVisibility(View.VISIBLE);
		} else {
			message.setText(type == TYPE_QQ ? R.string.more_count_qq_unbind_confirm
					: R.string.more_count_weibo_unbind_confirm);
			// Only a phone unbind asks for typed input; QQ and Weibo only ask for confirmation.
			codeInput.setVisibility(View.GONE);
		}
		view.findViewById(R.id.positive_button).setOnClickListener(new UnbindClickListener(this, type));
		view.findViewById(R.id.negative_button).setOnClickListener(new UnbindDialogCancelListener(this));
		confirmDialog = new Dialog(this, R.style.Theme_KKDialog);
		confirmDialog.setContentView(view);
		confirmDialog.show();
	}

	private void refreshStates() {
		qqState.setText(isBound(TYPE_QQ) ? R.string.more_count_bound : R.string.more_count_not_bound);
		weiboState.setText(isBound(TYPE_WEIBO) ? R.string.more_count_bound : R.string.more_count_not_bound);
		String phone = UserSession.getInstance().getPhoneNumber();
		// A bound phone shows the number itself when the session has one; otherwise the row shows
		// the plain bound or not-bound text.
		if (isBound(TYPE_PHONE) && !TextUtils.isEmpty(phone)) {
			phoneState.setText(phone);
		} else {
			phoneState.setText(isBound(TYPE_PHONE) ? R.string.more_count_bound : R.string.more_count_not_bound);
		}
	}

	private void onUnbindResult(MessageEvent event) {
		// The progress dialog from event 10096 is closed first, on success and on failure alike.
		if (unbindingDialog != null && unbindingDialog.isShowing()) {
			unbindingDialog.dismiss();
		}
		// On failure only the error text is shown, and the session state and labels stay as they
		// were.
		if (event.getResultCode() != 0) {
			MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getResultCode()));
			return;
		}
		switch (event.getType()) {
		case 10001014:
			UserSession.getInstance().setQqBound(true);
			break;
		case 10001015:
			UserSession.getInstance().setWeiboBound(true);
			break;
		case 10001016:
			UserSession.getInstance().setQqBound(false);
			break;
		case 10001017:
			UserSession.getInstance().setWeiboBound(false);
			break;
		// Only 10001042 reaches this branch, since onResult passes on no other type, so the phone
		// unbind clears the stored number and the phone-login flag.
		default:
			UserSession.getInstance().setPhone(null);
			UserSession.getInstance().setPhoneLogin(false);
			break;
		}
		// The bind text is shown for 10001014 and 10001015, and the unbind text for the other
		// three types.
		MeshowUtil.showToastRes(this, event.getType() == 10001014 || event.getType() == 10001015 ? R.string.more_count_bind_success
				: R.string.more_count_unbind_success);
		refreshStates();
	}

	@Override
	public void onResult(MessageEvent event) {
		switch (event.getType()) {
		case 10096:
			// Kept so that onUnbindResult can close it when the result arrives.
			unbindingDialog = MeshowUtil.showProgressDialog(this, getString(R.string.more_count_binding), true);
			break;
		case 10001014:
		case 10001015:
		case 10001016:
		case 10001017:
		case 10001042:
			onUnbindResult(event);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_bind);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_count_bind);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		qqState = (TextView) findViewById(R.id.bind_qq_state);
		weiboState = (TextView) findViewById(R.id.bind_weibo_state);
		phoneState = (TextView) findViewById(R.id.bind_phone_state);
		findViewById(R.id.bind_qq).setOnClickListener(new BindRowClickListener(this, TYPE_QQ));
		findViewById(R.id.bind_weibo).setOnClickListener(new BindRowClickListener(this, TYPE_WEIBO));
		findViewById(R.id.bind_phone).setOnClickListener(new BindRowClickListener(this, TYPE_PHONE));
		popper = new RoomPopper(findViewById(R.id.root_view));
		listenerKey = MessageDispatcher.getInstance().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume, so links changed on other screens, such as the phone
		// verification, show here on return.
		refreshStates();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any open popup and stops results from reaching this activity.
		popper.dismiss();
		MessageDispatcher.getInstance().unregister(listenerKey);
	}
}
