/*
 * Builds the settings screen, wires each row to a click listener and shows or hides rows from the
 * UserSession login and password state. It registers with MessageDispatcher in onCreate and gets
 * results in onResult until onDestroy or SettingHandler unregisters it. Logout runs in steps:
 * SettingLogoutListener either opens a password popup and sets logoutPending, or starts the logout
 * request behind a LoadingDialog. A successful logout result posts message 1 to SettingHandler,
 * which resets session state and returns to MainActivity. The version-check result is handled only
 * while checkingVersion is true.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.PassWordPopup;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.net.parser.VersionInfo;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings screen: account binding, password reset, room animations,
 * notifications, version check and login/logout.
 */
public class SettingActivity extends Activity implements ResultListener {
	
	final String logTag = SettingActivity.class.getSimpleName();
	/**
	 * Opened by SettingLogoutListener; onResult dismisses it on every password-check result, and
	 * releases and nulls it only after a successful check.
	 */
	PassWordPopup passwordCheckDialog = null;
	/**
	 * True while a logout waits on a password check; a successful check result then starts the
	 * logout, and SettingPasswordCheckCallback clears it.
	 */
	boolean logoutPending = false;
	/**
	 * onResult handles the version-check result only while this is true and resets it first, so a
	 * repeated result is ignored.
	 */
	boolean checkingVersion = false;
	
	private View  resetPwdView;
	private TextView curVersionText;
	private ImageView newVersionImage;
	
	/**
	 * The binding and reset-password rows start hidden for a logged-out user and are shown again
	 * in onResume and on the binding event.
	 */
	private View countBindView;
	private View roomAnimView;
	
	/**
	 * Serves as login or logout button; onResume picks its text and listener each time the screen
	 * comes back.
	 */
	private Button logoutButton;
	
	/**
	 * Shown during a logout request with cancel disabled; onResult dismisses it when the logout
	 * result arrives.
	 */
	LoadingDialog loadingDialog;
	

	@Override
	public void onBackPressed(){
		finish();
		// Called right after finish so the exit uses the stay-here and slide-out-to-right
		// animations instead of the default one.
		super.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}
	
	/**
	 * Built during construction with the default Handler constructor, so it runs on the looper of
	 * the thread creating the activity; onResult posts message 1 and SettingLogoutListener posts
	 * message 2.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new SettingHandler(SettingActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_more_setting);

		TextView textView = (TextView) findViewById(R.id.kk_title_text);
		textView.setText(R.string.menu_setting_text);

		ImageView btn = (ImageView) findViewById(R.id.left_bt);
		btn.setOnClickListener(new SettingFinishListener(this));
		// hide the right title button
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		
		resetPwdView=findViewById(R.id.reset_pwd);
		resetPwdView.setOnClickListener(new ResetPasswordClickListener(this));
		
		curVersionText=(TextView)findViewById(R.id.cur_version);
		newVersionImage=(ImageView)findViewById(R.id.new_version_image);
		
		countBindView=(View)findViewById(R.id.count_bind);
		countBindView.setOnClickListener(new BindClickListener(this));
		
		// Both rows start hidden for a logged-out user; onResume brings them back once the session
		// is logged in.
		if(UserSession.getInstance().isLoggedOut()){
			countBindView.setVisibility(View.GONE);
			resetPwdView.setVisibility(View.GONE);
		}
		
		roomAnimView=(View)findViewById(R.id.room_anim);
		roomAnimView.setOnClickListener(new RoomAnimationClickListener(this));
	
		View viewButton = findViewById(R.id.feedback);
		viewButton.setOnClickListener(new FeedBackClickListener(this));
		
		View notifyButton = findViewById(R.id.notify_setting);
		notifyButton.setOnClickListener(new NotifySettingClickListener(this));
		
		// When MeshowUtil.isSpecialAccountTwo is true the version-check row is hidden and never
		// gets a CheckUpdateClickListener.
		if (MeshowUtil.isSpecialAccountTwo()) {
			findViewById(R.id.check_version).setVisibility(View.GONE);
		} else {
			findViewById(R.id.check_version).setVisibility(View.VISIBLE);
			findViewById(R.id.check_version).setOnClickListener(new CheckUpdateClickListener(this));
		}
		
		viewButton = findViewById(R.id.about_view);
		viewButton.setOnClickListener(new AboutClickListener(this));

		logoutButton = (Button) findViewById(R.id.logout_view);

		// The returned id is needed to unregister later; onDestroy and SettingHandler both use it.
		registrationId = MessageDispatcher.getInstance().register(this);
		
		// Runs after the logout check, so the reset row is hidden if the user is logged out or has
		// no password.
		if(!UserSession.getInstance().hasPassword()){
			resetPwdView.setVisibility(View.GONE);
		}
		
		String versionText;
		// The label shows the new version name when one is known, else the installed version;
		// INVISIBLE keeps the badge's space so the row layout does not shift.
		if (UserSession.getInstance().hasNewVersion()) {
			newVersionImage.setVisibility(View.VISIBLE);
			versionText = getString(R.string.more_setting_new_version) + UserSession.getInstance().getNewVersionName();
		} else {
			newVersionImage.setVisibility(View.INVISIBLE);
			versionText = getString(R.string.more_setting_cur_version) + UpdateManager.getVersionName(this);
		}
		curVersionText.setText(versionText);

		MeshowUtil.setAppContext(this);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The null check and reset stop a second unregister, since SettingHandler may already have
		// unregistered and cleared registrationId after logout.
		if(registrationId != null){
			MessageDispatcher.getInstance().unregister(registrationId);
			registrationId = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library sees matching
		// page pause and resume calls.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MeshowUtil.setAppContext(this);
		
		// Rewired on every resume because the login state can change while another screen, such as
		// UserLogin, is in front.
		if (UserSession.getInstance().isLoggedOut()) {
			logoutButton.setText(getString(R.string.login));
			logoutButton.setOnClickListener(new SettingLoginListener(this));
		} else {
			logoutButton.setText(getString(R.string.more_setting_logout));
			logoutButton.setOnClickListener(new SettingLogoutListener(this));
		}
		
		// Rows hidden in onCreate come back here after a login; hiding them again happens only on
		// the logout result.
		if(!UserSession.getInstance().isLoggedOut()){
			countBindView.setVisibility(View.VISIBLE);
		
			Logger.info(logTag, "godeye !!hasPassWord="+UserSession.getInstance().hasPassword());
			if(UserSession.getInstance().hasPassword()){
				resetPwdView.setVisibility(View.VISIBLE);
			}
		}
		
		MeshowUtil.setRequestContext(this);
		
		String eventID;
		
		eventID = EventCodes.CODE_26;
		
		eventID = EventCodes.CODE_1100;
		
		EventCodes.clear();		
	}

	/**
	 * Package-visible so SettingHandler can unregister and null it after logout; null means not
	 * registered.
	 */
	String registrationId;

	@Override
	public void onResult(MessageEvent e) {
		
		// Event types not listed fall out of the switch and are ignored.
		switch (e.getType()) {	
		// logout result
		case 10001025: {
			Logger.info(logTag, "HTTP_LOGOUT rc = " + e.getResultCode());
			// Dismissed for any logout result, success or failure, since the dialog cannot be
			// cancelled by the user.
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// Only result code 0 counts as success; message 1 sends SettingHandler through the
			// session reset and the return to MainActivity.
			if(e.getResultCode() == 0){
					Message msg = messageHandler.obtainMessage(1);
					messageHandler.sendMessage(msg);
					// The rows are hidden only if the session already reports logged out at this
					// point.
					if(UserSession.getInstance().isLoggedOut()){
						countBindView.setVisibility(View.GONE);
						resetPwdView.setVisibility(View.GONE);
					}
			}
		}
		
		break;
		
		// password check result
		case 40000012:{
			// Dismissed on any password-check result; on failure the popup object is kept, not
			// released.
			if(passwordCheckDialog != null){
				passwordCheckDialog.dismiss();
			}
			
			final int rc = e.getResultCode();
			if (rc == 0){;
				if (passwordCheckDialog != null){
					passwordCheckDialog.release();
					passwordCheckDialog = null;
				}
				// A successful check resumes a logout that SettingLogoutListener deferred, using
				// the same loading dialog and logout call as its direct path.
				if (logoutPending){
					logoutPending = false;
					MeshowUtil.showToastRes(SettingActivity.this, R.string.kk_set_password_ok);
					loadingDialog = new LoadingDialog(this);
					loadingDialog.setMessage(getString(R.string.more_setting_logout_ing));
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.setCancelable(false);
					loadingDialog.show();			
					HttpManager.getInstance().logout();
				}
			}
			else if (rc != 0 && e.getReason() <= 0) {		
				MeshowUtil.showToastRes(SettingActivity.this, R.string.kk_set_password_failed);
			}
			break;
		}
		// account binding visibility
		case 10001013:{
			
			// On success the binding row shows and the reset row follows the password flag; an
			// account without a password keeps the reset row hidden.
			if (e.getResultCode() == 0) {	
				countBindView.setVisibility(View.VISIBLE);
				if (UserSession.getInstance().hasPassword()) {
				    resetPwdView.setVisibility(View.VISIBLE);
			    } else {
					resetPwdView.setVisibility(View.GONE);
				}
			}
		}		
		break;
		
		// version check result
		case 10007002: {
			// Cleared before any other work, so only the first result after a check is handled.
			if (checkingVersion) {
				checkingVersion = false;
				final int rc = e.getResultCode();
				Logger.info(logTag, "check version rc=" + rc);
				
				// Called for every handled result, whatever its code.
				UpdateManager.getInstance().onCheckComplete();
				
				// The && tests rc first, so getData is cast to VersionInfo only on success; only
				// status 1 clears the update flag and shows the toast.
				if ((rc == 0) && ((VersionInfo) e.getData()).getUpdateStatus() == 1) {
					UserSession.getInstance().setNeedUpdate(false);
					MeshowUtil.showToastRes(
							SettingActivity.this,
							R.string.soft_check_newest);	
				}
			}

			break;
		}
		
		}
	}
}
