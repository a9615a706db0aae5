/*
 * Screen with two ViewPager tabs, each a FollowAdapter list: tab 1 fed by buildMuteRequest, tab 2
 * by buildManagedRoomListRequest. onCreate registers with MessageDispatcher and fires both
 * first-page requests. Answers arrive in onResult, which fills the matching adapter and sends
 * MSG_LOADING, MSG_LOADED or MSG_FAILED to MyLoveHandler to switch that tab between list, spinner
 * and error views. A message's arg2 names the tab: 1, 2, or 0 for both. A tab bar with a sliding
 * cursor follows the pager through TabClickListener and PageChangeListener.
 */
package com.galmeto.meshow.main.myfollow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyLoveActivity extends Activity implements ResultListener {

	final String TAG = MyLoveActivity.class.getSimpleName();

	private List pages;

	/**
	 * These values must match the literal case numbers in MyLoveHandler.dispatchMessage.
	 */
	private final int MSG_LOADING = 1;
	private final int MSG_LOADED = 2;
	private final int MSG_FAILED = 3;

	private ImageView followEmptyView;
	

	private ImageView manageEmptyView;

	private Handler handler;

	ImageView cursor;// cursor image
	ViewPager pager;
	TextView followTab, manageTab;
	/**
	 * Cursor x for the first tab; tabOffsetEnd is the x for the second. Both are set in onCreate.
	 */
	float tabOffset = 0;

	float tabOffsetEnd = 0;

	/**
	 * Index of the tab the cursor marks; PageChangeListener compares and updates it.
	 */
	int currentPage = 0;

	/**
	 * Token from MessageDispatcher.register, handed back to unregister in onDestroy.
	 */
	private String registration;

	ListView followList;
	View followLoadingView;
	AnimProgressBar followProgress;
	FollowAdapter followAdapter;

	ListView manageList;
	View manageLoadingView;
	AnimProgressBar manageProgress;
	FollowAdapter manageAdapter;

	/**
	 * Set by onPause and onStop and cleared by onResume; a 202 result refreshes the follow list
	 * only while this is false.
	 */
	private boolean paused;
	/**
	 * Holds the trimmed follow-ids string from the session; onResume reloads the follow tab when
	 * it changes.
	 */
	private String userId;
	
	private void showLoadError(int tab){
		// Because arg2 is set here, only that tab shows the failure.
		Message msg = handler.obtainMessage(MSG_FAILED);
		msg.arg1 = R.string.kk_load_failed;
		msg.arg2 = tab;
		// dispatchMessage runs MyLoveHandler at once on the calling thread instead of queuing the
		// message.
		handler.dispatchMessage(msg);
	}

	@Override
	public final void onResult(MessageEvent event) {
		Logger.verbose(TAG, "onMsg->" + event.getType());
		switch (event.getType()) {
		case 202: {
			if (event.getResult() == 0) {
				if (followAdapter != null && paused==false) {
					followAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
		case 10001013: {
			int code = event.getResult();

			if (code == 0) {
				// A successful event of this type reloads the follow tab only when its list is not
				// yet showing, such as after a failed first load.
				if (followList.getVisibility() != View.VISIBLE) {
					Logger.info(TAG, "after the login and to get room list");
					Message msg = handler.obtainMessage(MSG_LOADING);
					msg.arg1 = R.string.kk_loading;
					msg.arg2 = 1;
					handler.sendMessage(msg);
					followList.setVisibility(View.GONE);
					followAdapter.reload(1);
				} else {
					Logger.info(TAG, "the roomList is shown");
				}
			} else {
				Logger.error(TAG, "login failed->" + code);
				// arg2 stays 0 here, so MyLoveHandler marks both tabs as failed with the
				// not-logged-in text.
				Message msg = handler.obtainMessage(MSG_FAILED);
				msg.arg1 = R.string.kk_login_not_yet;
				if (handler != null)
					handler.sendMessage(msg);
			}
			break;
		}
		case 10003003: {
			Object obj = event.getObject();
			// Events of this type with no object are ignored entirely.
			if (obj != null) {
				int code = event.getResult();

				if (code == 0) {
					@SuppressWarnings("unchecked")
					ArrayList<RoomInfo> list = (ArrayList<RoomInfo>) event
							.getList();
					Logger.info(TAG, "get room list size = " + list.size());
					if (list.size() == 0) {
						followEmptyView.setVisibility(View.VISIBLE);
					} else {
						followEmptyView.setVisibility(View.GONE);
					}
					// An empty page changes neither paging nor items; only the empty image is
					// shown.
					if (list.size() > 0) {
						int page = event.getPage();
						followAdapter.setPage(page);
						followAdapter.updateList(list);

					}

					// Dispatched directly, so the follow list is visible before this method
					// returns.
					Message msg = handler.obtainMessage(MSG_LOADED);
					msg.what = MSG_LOADED;
					msg.arg2 = 1;
					handler.dispatchMessage(msg);
					list.clear();
				} else {
					Logger.error(TAG, "load room list error->" + code);
					int error = ErrorMessages.getErrorMessage(code);
					// If the adapter is mid-load, it gets updateList(null) and a toast; otherwise
					// the whole tab switches to the retry screen through showLoadError(1).
					if (followAdapter.isLoading()) {
						followAdapter.updateList(null);

						MeshowUtil.showToast(this, getString(error));

					} else {
						showLoadError(1);
					}
				}
			}
			break;
		}
		case 10003012: {
			int code = event.getResult();
			if (code == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<RoomInfo> list = (ArrayList<RoomInfo>) event
						.getList();
				Logger.info(TAG, "get room list size = " + list.size());
				if (list.size() == 0) {
					manageEmptyView.setVisibility(View.VISIBLE);
				} else {
					manageEmptyView.setVisibility(View.GONE);
				}
				// Unlike the follow tab, the page and list are applied even when the list is
				// empty, and the event object is not checked.
				int page = event.getPage();

				manageAdapter.setPage(page);
				manageAdapter.updateList(list);

				Message msg = handler.obtainMessage(MSG_LOADED);
				msg.what = MSG_LOADED;
				msg.arg2 = 2;
				handler.dispatchMessage(msg);
				list.clear();
			} else {
				Logger.error(TAG, "load room list error->" + code);
				if (manageAdapter.isLoading()) {
					int error = ErrorMessages.getErrorMessage(code);
					manageAdapter.updateList(null);
					MeshowUtil.showToast(this, getString(error));
				} else {
					showLoadError(2);
				}
			}
			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_attention);

		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.tab_title_my_attention);
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		followTab = (TextView) findViewById(R.id.follow_attention);
		manageTab = (TextView) findViewById(R.id.manage_attention);
		followTab.setOnClickListener(new TabClickListener(this, 0));
		manageTab.setOnClickListener(new TabClickListener(this, 1));

		cursor = (ImageView) findViewById(R.id.cursor);
		// The cursor is 75dp wide. tabOffset centres it in the left half and tabOffsetEnd, half
		// the screen plus tabOffset, in the right half; a short side of 720 px at density 2 gives
		// width 150, tabOffset (360-150)/2 = 105 and tabOffsetEnd 315+150 = 465.
		float cursorWid = 75 * AppPaths.displayDensity;

		tabOffset = (AppPaths.screenShortSide / 2 - cursorWid) / 2;
		Logger.info(TAG, "miXAnimationOffset==" + tabOffset);

		tabOffsetEnd = tabOffset * 3 + cursorWid;

		// Moves the cursor from x 0 to tabOffset and keeps it there, matching the first tab
		// selected below.
		Animation transAnim = new TranslateAnimation(0, tabOffset, 0, 0);
		transAnim.setFillAfter(true);// True:图片停在动画结束位置
		transAnim.setDuration(200);
		cursor.startAnimation(transAnim);

		pager = (ViewPager) findViewById(R.id.viewPager);

		pages = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();

		// Both pages use the same layout; each is then searched for its own list, loading view and
		// empty image.
		pages.add(mInflater.inflate(R.layout.kk_my_follow, null));
		pages.add(mInflater.inflate(R.layout.kk_my_follow, null));

		FollowPagerAdapter adapter = new FollowPagerAdapter(this,pages);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);

		pager.setOnPageChangeListener(new PageChangeListener(this));

		// init follow list
		View view = (View) pages.get(0);
		followList = (ListView) view.findViewById(R.id.list);
		// Lists start hidden behind their loading views until MSG_LOADED arrives for their tab.
		followList.setVisibility(View.GONE);
		followAdapter = new FollowAdapter(followList,this);
		followList.setAdapter(followAdapter);

		followLoadingView = view.findViewById(R.id.loading_view);
		followLoadingView.setVisibility(View.VISIBLE);
		followProgress = (AnimProgressBar) followLoadingView
				.findViewById(R.id.progress);
		followEmptyView = (ImageView) view.findViewById(R.id.none_view);
		followEmptyView.setImageResource(R.drawable.kk_attention_focus_prompt);

		// init manage list
		view = (View) pages.get(1);
		manageList = (ListView) view.findViewById(R.id.list);
		manageList.setVisibility(View.GONE);
		manageAdapter = new FollowAdapter(manageList,this);
		manageList.setAdapter(manageAdapter);
		manageLoadingView = view.findViewById(R.id.loading_view);
		manageLoadingView.setVisibility(View.VISIBLE);
		manageProgress = (AnimProgressBar) manageLoadingView
				.findViewById(R.id.progress);
		manageEmptyView = (ImageView) view.findViewById(R.id.none_view);
		manageEmptyView
				.setImageResource(R.drawable.kk_attention_manag_prompt);

		registration = MessageDispatcher.getInstance().register(this);
		handler = new MyLoveHandler(this);
		
		UserSession session = UserSession.getInstance();
		// Without a token, and likewise with network type 0, both tabs show a failure with arg2 0
		// and no request is sent.
		if (session.getToken() == null) {
			Message msg = handler.obtainMessage(MSG_FAILED);
			msg.arg1 = R.string.kk_login_not_yet;
			if (handler != null)
				handler.sendMessage(msg);
		} else {
			int net = MeshowUtil.getNetworkType(this);
			if (net == 0) {
				Message msg = handler.obtainMessage(MSG_FAILED);
				msg.arg1 = R.string.kk_error_no_network;
				if (handler != null)
					handler.sendMessage(msg);
			} else {
				// Recorded so onResume can tell whether the follow ids changed while the screen
				// was away.
				userId =  UserSession.getInstance().getFollowIds().trim();
				// Both lists request page 1. Each loading message targets only its own tab, and is
				// queued before its request, as in onResume, so a fast answer is not hidden by it.
				if (handler != null) {
					Message msg = handler.obtainMessage(MSG_LOADING);
					msg.arg1 = R.string.kk_loading;
					msg.arg2 = 1;
					handler.sendMessage(msg);

				}
				HttpManager.getInstance().buildMuteRequest(
						session.getUserId(), 1, true);

				if (handler != null) {
					Message msg = handler.obtainMessage(MSG_LOADING);
					msg.arg1 = R.string.kk_loading;
					msg.arg2 = 2;
					handler.sendMessage(msg);
				}
				HttpManager.getInstance().buildManagedRoomListRequest(
						session.getUserId(), 1);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering comes before the fields that onResult reads are nulled.
		MessageDispatcher.getInstance().unregister(registration);
		registration = null;

		followList.setAdapter(null);
		followList = null;
		manageList.setAdapter(null);
		manageList = null;
		followLoadingView = null;
		followProgress = null;
		manageLoadingView = null;
		manageProgress = null;

		if (followAdapter != null) {
			followAdapter.recycle();
			followAdapter = null;
		}

		if (manageAdapter != null) {
			manageAdapter.recycle();
			manageAdapter = null;
		}

		// Queued messages are removed, since MyLoveHandler would otherwise reach into the views
		// nulled above.
		if (handler != null) {
			handler.removeMessages(MSG_LOADING);
			handler.removeMessages(MSG_LOADING);
			handler.removeMessages(MSG_LOADED);
			handler.removeMessages(MSG_FAILED);
			handler = null;
		}
	}

	@Override
	public void onPause() {
		paused = true;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		paused = false;
		// When onCreate stopped at the token or network check, userId is still null, so the first
		// onResume always reloads the follow tab.
		String newUserId =  UserSession.getInstance().getFollowIds().trim();
		if(!newUserId.equals(userId)){
			userId = newUserId;
			if (handler != null) {
				Message msg = handler.obtainMessage(MSG_LOADING);
				msg.arg1 = R.string.kk_loading;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
			followAdapter.reload(1);
		}
		
		EventCodes.clear();
	}
	

	@Override
	public void onStop() {
		Logger.info(TAG, "==>onStop");
		paused = true;
		if(followAdapter!=null){
			followAdapter.pause();
		}
		
		if(manageAdapter!=null){
			manageAdapter.pause();
		}
		
		super.onStop();
		
	}
}
