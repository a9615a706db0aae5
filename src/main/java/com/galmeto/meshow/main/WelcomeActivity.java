/*
 * New-user guide. onCreate inflates three pages into a ViewPager, adds one dot indicator per page
 * with the first selected, and puts a GuideFinishListener on the last page. It also turns on
 * auto-login and resets a guest session. With a network it starts a token or safe login for a
 * non-guest; events tagged 40000016 are handled in onResult. When a network is present, inClick
 * clears the first-launch flag and opens MainActivity, passing on the push payload and network-tip
 * flag from this activity's intent.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新用户引导页面
 */
public class WelcomeActivity extends Activity implements ResultListener {
	static final String TAG = WelcomeActivity.class.getSimpleName();

	/** 显示引导页面的滑动窗口*/
	ViewPager viewPager;

	/** 包含引导页面布局子页面的集合*/
	ArrayList pages = new ArrayList();

	/** 底层的主要layout资源文件 包含viewpage*/
	private ViewGroup mainLayout;
	
	/** 页面指示器的容器*/
	private ViewGroup pageIndicatorGroup;
	
	/** 当前页面指示器*/
	private ImageView currentIndicator;
	
	/** 页面指示点列表*/
	ImageView[] indicators;

	/**是否显示已经启动过已经显示网络错误提示*/
	private boolean showNetworkTip;
	
	/** 消息监听注册的key*/
	private String listenerKey;
	
	@Override
	public final void onResult(MessageEvent event) {
		// Same handling as Loading's tag 40000016 case: parseLong throws NumberFormatException on
		// null or non-numeric data, and ids of 0 or less are only logged.
		switch (event.getTag()) {
		case 40000016:
			if (event.getResultCode() == 0) {
				long userId = Long.parseLong(event
						.getStringData());
				if (userId > 0) {
					Logger.info(TAG, "get userId =" + userId);
					if (!UserSession.getInstance().isDeviceInfoSent()) {
						Logger.info(TAG, "sendDeviceInfo " + "HTTP_GET_MOBILE_GUEST_USER");
						HttpManager
						.getInstance()
						.buildDeviceRequest(
								new DeviceInfo(this));
					}
					Logger.info(TAG, "GuestLogin (AainActivity)");
					HttpManager.getInstance()
							.buildAvatarRequest();
				} else {
					Logger.error(TAG, "get userId error=" + userId);
				}
	 
			} else {
				Logger.error(TAG, "error tag=40000016,return =" + event.getResultCode());
			}
			break;
		}

	}

	/** 点击立即开始事件*/
	public void inClick(View v) {
		// Ignored once finishing, so a second tap after finish does not start MainActivity twice.
		if (!isFinishing()) {

			// Without a network the first-launch flag stays set, so Loading sends the user to this
			// guide again on the next start.
			if (MeshowUtil.getNetworkType(this) > 0) {
				UserSession.getInstance().clearFirstLaunch();
				Intent intent = new Intent(this,
						MainActivity.class);
				Serializable ser = getIntent().getSerializableExtra("mesObject");
				if (ser != null) {
					intent.putExtra("mesObject", ser);
				}

				intent.putExtra("networkTip", showNetworkTip);

				startActivity(intent);

				finish();

			} else {
				MeshowUtil.showToastRes(
						this,
						R.string.kk_error_no_network);
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = getLayoutInflater();
		pages = new ArrayList();

		// 获取每个引导页面的布局资源文件
		View view1 = inflater.inflate(R.layout.kk_introduce_item1, null);
		View view2 = inflater.inflate(R.layout.kk_introduce_item2, null);
		View view3 = inflater.inflate(R.layout.kk_introduce_item3, null);

		view1.findViewById(R.id.background_image);
		view2.findViewById(R.id.background_image);
		view3.findViewById(R.id.background_image);

		pages.add(view1); 
		pages.add(view2);
		pages.add(view3); 
		
		// One slot per page, so adding a page above also adds a dot.
		indicators = new ImageView[pages.size()];
		mainLayout = (ViewGroup) inflater
				.inflate(R.layout.kk_main, null);

		pageIndicatorGroup = (ViewGroup) mainLayout
				.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) mainLayout
				.findViewById(R.id.viewPager);

		// 初始化第一页的页面指示器状态
		// 并将页面指示器添加到ViewGroup
		for (int i = 0; i < pages.size(); i++) {
			currentIndicator = new ImageView(this);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Right and bottom margins are 10 and 24 scaled by displayDensity; e.g. density 2.0
			// gives 20 px and 48 px.
			params.setMargins(0, 0, (int)(10 * AppPaths.displayDensity), (int)(24 * AppPaths.displayDensity));
			currentIndicator.setLayoutParams(params);
			indicators[i] = currentIndicator;
			if (i == 0) {
				indicators[i].setImageResource(R.drawable.kk_introduce_radio_sel);
			} else {
				indicators[i].setImageResource(R.drawable.kk_introduce_radio);
			}

			pageIndicatorGroup.addView(indicators[i]);
		}

		// Only the last page takes the finish listener.
		view3.setOnClickListener(new GuideFinishListener(this));
		
		UserSession.getInstance().setAutoLogin(true);
		
		// A guest session is reset and sends no login request below.
		boolean guest = UserSession.getInstance().isGuest();
		// isGuest is read once before the reset, so the login check below uses the value from
		// before resetGuestLogin.
		if (guest) {
			UserSession.getInstance().resetGuestLogin();
		}
		
		// With a network, a non-guest logs in by platform token when the platform type is not -1
		// and by safe login otherwise; without a network no login request is built.
		if ((MeshowUtil.getNetworkType(this) > 0) && !guest ) {
			if (UserSession.getInstance().getOpenPlatformType() != -1) {
				// 第三方登录
				HttpManager.getInstance().buildTokenRequest(
						UserSession.getInstance().getOpenPlatformType(),
						UserSession.getInstance().getOpenPlatformToken());
			} else {
				// 安全登陆
				UserSession.getInstance().prepareSafeLogin();
				HttpManager.getInstance().buildDefaultRoomRequest(
						UserSession.getInstance().getLoginToken());
			}
		}

		showNetworkTip = getIntent().getBooleanExtra("networkTip", false);
		
		setContentView(mainLayout);

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		listenerKey = MessageDispatcher.getInstance().register(this);
		
		// A guest whose guest id is 0 or less builds the check request, as Loading does, after
		// registration above.
		if (UserSession.getInstance().getGuestUserId() <= 0 && UserSession.getInstance().isGuest()) {
			HttpManager.getInstance().buildCheckRequest();
		}
		
		EventCodes.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().unregister(listenerKey);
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
