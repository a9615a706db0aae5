/*
 * Runs the screen shown after a quick registration, where the user sets a nickname and sex and may
 * pick a recommended room. onCreate fills the views from the intent extras and UserSession, and
 * registers with MessageDispatcher so that server replies arrive in onResult. The back key and the
 * complete button both run validateName and then submitUserInfo. submitUserInfo either leaves at
 * once through goAfterRegister or sends an update request. Its reply, event type 10001008, writes
 * the name and sex into the session before leaving; onDestroy unregisters and drops the view
 * references.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.model.FamilyRegisterInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

import sensitive.words.filter.WordFilter;

/**
 * 快速注册的用户完善资料和注册成功后的推荐房间都在这个类里完成
 */
public class RegisterSuccess extends Activity implements ResultListener {

	/**
	 * Token returned by MessageDispatcher.register in onCreate; onDestroy passes it to unregister
	 * so that onResult stops receiving events.
	 */
	private String listenerToken;
	private ProgressDialog progressDialog;
	/**
	 * Holds the rooms copied from the "rooms" intent extra; it stays empty when that extra is
	 * missing or empty.
	 */
	ArrayList recommendRooms;
	/**
	 * Nickname read from UserSession in onCreate. submitUserInfo compares against it to skip an
	 * unchanged submit, and validateName uses it to skip the digit-run check.
	 */
	private String originalName;
	private TextView userIdText;
	private ImageView manChoice;
	private ImageView womanChoice;
	private GridView contentGrid;
	private RecommendRoomAdapter roomAdapter;
	EditText usernameEdit;
	static final String TAG = RegisterSuccess.class.getSimpleName();
	
	/**
	 * Built once in onCreate before any button can call validateName, which needs it to be
	 * non-null.
	 */
	private Pattern sensitiveWordPattern;

	// 从本地缓存加载头像，没有缓存时加入下载队列并显示默认头像
	static void loadAvatar(ImageView view, String url) {
		if (url != null && !"".equals(url)) {
			boolean downloading = FileDownloadManager.getInstance().isDownloading(url);
			// Only http URLs that are not already being downloaded are read from the cache. The
			// cache file name is the decimal hashCode of the URL string, appended to pictureDir.
			if (url.startsWith("http://") && !downloading) {
				File file = new File(AppPaths.pictureDir + url.hashCode());
				if (file.exists()) {
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					} catch (Exception e) {
						Logger.error(TAG, e.getMessage());
						e.printStackTrace();
						bitmap = null;
					}
					// If decoding fails or returns null, the view keeps whatever image it already
					// had rather than the default avatar.
					if (bitmap != null) {
						view.setImageBitmap(bitmap);
					}
				} else {
					// The download targets the same path checked above, so a later call for this
					// URL finds the file and decodes it.
					DownloadTask task = new DownloadTask(url, file.getAbsolutePath());
					FileDownloadManager.getInstance().addTask(task);
					view.setImageResource(R.drawable.kk_default_avatar_big_women);
				}
			} else {
				Logger.verbose(TAG, "url->" + url);
				view.setImageResource(R.drawable.kk_default_avatar_big_women);
			}
		} else {
			view.setImageResource(R.drawable.kk_default_avatar_big_women);
		}
	}
	
	/**
	 * Joins the comma-separated word list into one regex alternation. For "a,b" the builder holds
	 * "(a|b|", and the trailing "|" is then replaced by ")" to give "(a|b)". Words go in
	 * unescaped, so any regex metacharacters inside them keep their regex meaning.
	 */
	private void buildSensitivePattern() {
		String allWords = getString(R.string.kk_register_sensitive_words);
		StringBuilder patternStr = new StringBuilder();
		patternStr.append("(");
		String[] sensitiveWords = allWords.split(",");
		int size = sensitiveWords.length;
		for (int i = 0; i < size; i++) {
			patternStr.append(sensitiveWords[i] + "|"); // 多个词之间用"|"相隔
		}
		patternStr.replace(patternStr.length() - 1, patternStr.length(), ")");
		sensitiveWordPattern = Pattern.compile(patternStr.toString());
	}

	private void submitUserInfo() {
		// Skips the request only when the name still equals the loaded nickname, the sex is
		// nonzero and equal to the stored sex, and no room is selected. Choosing woman (sex 0)
		// therefore always sends the request.
		if (!TextUtils.isEmpty(originalName) && originalName.equals(usernameEdit.getText().toString()) && sex != 0 && sex == UserSession.getInstance().getSex() && TextUtils.isEmpty(roomAdapter.getSelection())) {
			goAfterRegister();
		} else {
			loadingDialog = MeshowUtil.showProgressDialog(this, getString(R.string.kk_quick_register_update_userinfo), false);
			HttpManager.getInstance().buildUpdateProfileRequest(roomAdapter.getSelection(), this.sex, usernameEdit.getText().toString());
		}
	}

	/**
	 * Picks where to go from the launching intent. A "backClass" extra wins and starts that action
	 * reordered to front; otherwise a non-empty "Fragment" extra opens MainActivity with
	 * CLEAR_TOP. With neither extra, the activity only finishes.
	 */
	final void goAfterRegister() {
		String backClass = getIntent().getStringExtra("backClass");
		String fragmentTag = getIntent().getStringExtra("Fragment");
		
		if (backClass != null) {		
			Intent intent = new Intent();
			intent.setAction(backClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Forwards the caller's room id, or -1 when the launching intent had none.
			long roomId = getIntent().getLongExtra("roomId", -1);
			intent.putExtra("roomId", roomId);
			// The back-class path passes 2 for register_get_task_list, while the MainActivity path
			// passes 1.
			intent.putExtra("register_get_task_list", 2);
			startActivity(intent);
		}else if(!TextUtils.isEmpty(fragmentTag)){
			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("register_get_task_list", 1);
			intent.putExtra("Fragment", fragmentTag);
			startActivity(intent);
		}
		finish();
	}

	
	
	/**
	 * Checks run in this order and stop at the first failure, which focuses the field and shows a
	 * toast. The order is: empty, trimmed length under 3, sensitive words, then digit runs. For
	 * example "   " passes the empty check but trims to length 0 and is rejected, and " ab " trims
	 * to "ab" and is also rejected.
	 */
	private boolean validateName() {
		String name = usernameEdit.getText().toString();
		
		//非空校验
		if (TextUtils.isEmpty(name)) {
			usernameEdit.requestFocus();
			MeshowUtil.showToastRes(this, R.string.kk_name_cant_null);
			return false;
		}
		
		if (name.trim().length()<3) {
			usernameEdit.requestFocus();
			MeshowUtil.showToast(this, getString(R.string.kk_nick_name_length_min_tip, 3));
			return false;
		}
		
		//系统过滤词汇库过滤
		if (!WordFilter.isLoaded()) {
			try {
				WordFilter.loadDictionary(this.getAssets().open("kktv/words.dict"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String keyWord = WordFilter.check(name).getMatched();
		//包含敏感词汇
		if (sensitiveWordPattern.matcher(name).find()
				|| (keyWord != null && keyWord.length()>0)) {
			usernameEdit.requestFocus();
			MeshowUtil.showToast(this, getString(R.string.kk_user_register_account_has_sensitive_sre));
			return false;
		}
		
		// The digit-run rule applies only to a changed name, so a loaded nickname that already has
		// a long digit run is accepted as is.
		if (!name.equals(originalName)) {
			//系统连续数字过滤
			if (MeshowUtil.hasMoreThanSixDigits(name)) {
				usernameEdit.requestFocus();
				MeshowUtil.showToast(this, getString(R.string.kk_name_series_number));
				return false;
			}
		}
		
		return true;
	}

	private LoadingDialog loadingDialog;

	/**
	 * Back never simply closes this screen; it goes through the same validate-and-submit path as
	 * the complete button, so an invalid name keeps the user here.
	 */
	@Override
	public void onBackPressed() {
		if (validateName())
			submitUserInfo();
	}

	public void onCompleteClick(View view) {
		if (validateName())
			submitUserInfo();
	}

	/**
	 * Setting the field to null makes repeat calls do nothing, so both onResult and onDestroy can
	 * call this safely.
	 */
	private void dismissLoading() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_register_success);
		listenerToken = MessageDispatcher.getInstance().register(this);

		recommendRooms = new ArrayList();
		// The copied list is cleared after its elements move into recommendRooms.
		ArrayList rooms = (ArrayList) getIntent().getSerializableExtra("rooms");
		if (rooms != null && rooms.size() > 0) {
			recommendRooms.addAll(rooms);
			rooms.clear();
			Logger.verbose(TAG, "==>recommend rooms size=" + recommendRooms.size() + "");
		}else{
			// INVISIBLE keeps the room area's space in the layout; the roomLayout == 1 branch
			// below removes it entirely with GONE.
			findViewById(R.id.room_layout).setVisibility(View.INVISIBLE);
		}
		phoneNum = getIntent().getStringExtra("phoneNum");
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.register_success_title);

		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		loginButton = (Button) findViewById(R.id.login);
		
		userIdText = (TextView) findViewById(R.id.user_id);

		manChoice = (ImageView) findViewById(R.id.man_choice);
		womanChoice = (ImageView) findViewById(R.id.woman_choice);
		usernameEdit = ((EditText) findViewById(R.id.username_edit));
		this.buildSensitivePattern();
		originalName = UserSession.getInstance().getNickname();

		if (TextUtils.isEmpty(originalName)) {
			// The login button is enabled only when the session already holds a nickname.
			loginButton.setEnabled(false);

		} else {
			usernameEdit.setText(originalName);
			loginButton.setEnabled(true);
			usernameEdit.setSelection(usernameEdit.getText().length());
			findViewById(R.id.username_clear).setVisibility(View.VISIBLE);
		}

		contentGrid = (GridView) findViewById(R.id.content);
		roomAdapter = new RecommendRoomAdapter(this);
		contentGrid.setAdapter(roomAdapter);
		manChoice.setOnClickListener(new ManChoiceClickListener(this));
		womanChoice.setOnClickListener(new WomanChoiceClickListener(this));
		usernameEdit.addTextChangedListener(new NameTextWatcher(this));

		userIdText.setText("" + UserSession.getInstance().getUserId());
		// Any nonzero stored sex goes through selectMan and becomes 1. For example, a stored 2
		// yields sex 1, which no longer equals the session value, so submitUserInfo always sends
		// the request.
		sex = UserSession.getInstance().getSex();
		if(sex == 0){
			selectWoman();
		} else {
			selectMan();
		}

		int roomLayout = getIntent().getIntExtra("roomLayout", 0);
		LinearLayout room_layout = (LinearLayout)findViewById(R.id.room_layout);
		if(roomLayout == 1){
			room_layout.setVisibility(View.GONE);
		}
		
		MeshowUtil.setAppContext(this);

		// When this extra carries a "password", it is encoded together with phoneNum, then stored
		// in the session and saved to AccountManager with the arguments -4 and 2. A missing or
		// unparsable extra is only logged.
		String udpdStr = getIntent().getStringExtra("RegisterSuccess.udpd");
		if (TextUtils.isEmpty(udpdStr)) {
			Logger.error(TAG, "not phoneregister or other register");
		} else {
			try {
				JSONObject udpd = MeshowUtil.parseJson(udpdStr);
				if (null != udpd && udpd.has("password")) {
						String r_password = udpd.getString("password");
						String loginPassword = MeshowUtil.encodeCredentials(phoneNum, r_password);
						UserSession.getInstance().setPassword(loginPassword);
						AccountManager.getInstance(RegisterSuccess.this).saveAccount(phoneNum , loginPassword, -4, 2);
				} else {
					Logger.error(TAG, "server error:quick register has no phoneNumber1");
				}

			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, "server error:quick register has no phoneNumber2");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unregistering, a late server reply can no longer reach onResult and touch the
		// views that are nulled below.
		MessageDispatcher.getInstance().unregister(listenerToken);
		listenerToken = null;

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = null;
		dismissLoading();
		if (recommendRooms != null)
			recommendRooms.clear();
		recommendRooms = null;
		originalName = null;

		userIdText = null;

		manChoice = null;
		womanChoice = null;

		// The adapter is detached from the grid before release is called on it.
		if (contentGrid != null)
			contentGrid.setAdapter(null);
		contentGrid = null;

		if (roomAdapter != null)
			roomAdapter.release();
		roomAdapter = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// MeshowUtil.setAppContext is called before super.onResume.
		MeshowUtil.setAppContext(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 性别
	 */
	private int sex;
	private TextView titleText;
	private TextView dividerText;
	private TextView contentText;
	private TextView gift1Text;
	private Button nextButton;
	private Button cancelButton;
	Dialog awardDialog;
	private RelativeLayout registerView;

	/**
	 * Sex 0 means woman here, and each of these two methods also swaps both images between their
	 * pressed and normal states.
	 */
	protected final void selectWoman() {
		womanChoice.setImageResource(R.drawable.kk_enroll_sex_woman_pressed);
		manChoice.setImageResource(R.drawable.kk_enroll_sex_man_normal);
		sex = 0;
	}

	protected final void selectMan() {
		manChoice.setImageResource(R.drawable.kk_enroll_sex_man_pressed);
		womanChoice.setImageResource(R.drawable.kk_enroll_sex_woman_normal);
		sex = 1;
	}

	public void clearNameEdit(View view) {
		usernameEdit.setText("");
	}

	/**
	 * Dispatches on the event type; in every handled case an rc of 0 counts as success.
	 */
	@Override
	public final void onResult(MessageEvent event) {

		Logger.info(TAG, "onMsg->" + event.getType());
		switch (event.getType()) {
		// A successful type-202 event only redraws the room grid, presumably so that cells can
		// show newly available data.
		case 202: {

			if (event.getRc() == 0) {
				if (roomAdapter != null) {
					roomAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
		// Reply to the request sent by submitUserInfo; on success the session takes the name and sex
		// and the screen is left.
		case 10001008: {
			dismissLoading();
			if (event.getRc() == 0) {
				UserSession.getInstance().setNickname(usernameEdit.getText().toString());
				UserSession.getInstance().setSex(sex);
				goAfterRegister();
			} else {
				MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getRc()));
			}
			break;
		}
		// On success with a FamilyRegisterInfo payload, builds an award dialog that shows the vip
		// value. Touching outside does not close it, and the cancel button is hidden, so
		// nextButton is the only control inside it.
		case 40000007:
		{
			dismissLoading();

			if (event.getRc() == 0)
			{
				if (event.getObject() != null)
                {
                    FamilyRegisterInfo info=(FamilyRegisterInfo)event.getObject();
                    awardDialog = new Dialog(this, R.style.Theme_KKDialog);
                    awardDialog.setCanceledOnTouchOutside(false);

                    LayoutInflater inflater=LayoutInflater.from(this);
                    final View view=inflater.inflate(R.layout.kk_family_window,null);



                    registerView=(RelativeLayout) view.findViewById(R.id.register_view);
                    titleText=(TextView) view.findViewById(R.id.title);
                    dividerText=(TextView) view.findViewById(R.id.div);
                    contentText=(TextView) view.findViewById(R.id.text);

                    gift1Text=(TextView) view.findViewById(R.id.register_gift1_text);
                    nextButton=(Button) view.findViewById(R.id.next_btn);
                    cancelButton=(Button) view.findViewById(R.id.cancel_btn);

                    registerView.setVisibility(View.VISIBLE);
                    dividerText.setVisibility(View.GONE);
                    titleText.setText(R.string.kk_register_award);
                    contentText.setText(R.string.kk_register_getawardtext);

                    nextButton.setText(R.string.kk_register_getaward);
                    cancelButton.setVisibility(View.GONE);
                    nextButton.setOnClickListener(new AwardClickListener(this));
                    gift1Text.setText(getString(R.string.kk_register_vip,info.getVip()));


                    awardDialog.setContentView(view);
                    awardDialog.show();
                }


			}
            else
            {
                int iRc=event.getRc();
                Logger.info(TAG,"error msg.getRc() =="+iRc);
                MeshowUtil.showToast(this,getString(ErrorMessages.getErrorMessage(iRc)));

                // For this rc the error toast is shown and the screen is still left, as on
                // success.
                if(iRc==40070102) {
                    goAfterRegister();
                }
            }

			break;
		}
		default:
			break;
		}
		
	}
	/**
	 * Enabled in onCreate only when a nickname was already loaded.
	 */
	Button loginButton;
	private String phoneNum;
}
