/*
 * Shows one match: onCreate wires the views, poster loader and MatchInfoAdapter, registers with
 * MessageDispatcher and calls requestMatchInfo. Replies come back through onResult: the match
 * reply (10002026) fills matchInfo and rankList, then requests the first rank page; the entered
 * check (10002028) sets signedUp; the rank reply (10002027) fills ranks and rankTotal. Loading and
 * error states are posted to UpdateHandler as messages, RefreshRunnable applies a rank page, and
 * loadData fills and sizes the list. While a refresh runs, a rank page is held in pendingRefresh
 * for reloadData. onDestroy nulls messageHandler, which makes onResult drop late replies.
 */
package com.galmeto.meshow.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.MatchTitle;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * One match ("matchId"): poster, description, its periods with the current period's top 10, and
 * the sign-up button. A period row opens its full ranking in MatchRankActivity.
 */
public class MatchInfoActivity extends Activity implements ResultListener {
	final String tag = MatchInfoActivity.class.getSimpleName();
	final String logTag = tag;

	long matchId;
	MatchInfo matchInfo;
	/** The periods (MatchTitle) of the match; the first is the current one. */
	ArrayList rankList = new ArrayList();
	/**
	 * The current period's rank rows, with rankTotal, replaced by each successful rank reply.
	 */
	private ArrayList ranks = new ArrayList();
	private int rankTotal;

	final StatsBuffer dataHandler = new StatsBuffer();
	UpdateHandler messageHandler;
	SignUpChecker signUpChecker;
	private MatchInfoAdapter adapter;
	private String callbackKey;

	View progressView;
	ListView listView;
	View errorView;
	TextView messageView;
	TextView titleView;
	TextView contentView;
	TextView descriptionView;
	ImageView posterView;
	ImageView arrowView;
	TextView expandText;
	MatchScrollView scrollView;
	int posterWidth;
	int posterHeight;
	LinearLayout.LayoutParams listLayoutParams;
	ImageLoader imageLoader;
	Animation refreshAnim;

	/**
	 * refreshing and pendingRefresh hold back a rank page that arrives during a refresh;
	 * loadingRank is true from the rank request until its reply.
	 */
	boolean expanded;
	boolean refreshing;
	boolean pendingRefresh;
	boolean loadingRank;
	boolean dataLoaded;
	boolean rankLoaded;
	/** Set by the entered check (10002028) or a completed sign-up. */
	boolean signedUp;
	int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_match_info);
		matchId = getIntent().getLongExtra("matchId", 0);
		// Screens that do not know the status (a web link) leave sign-up open; the server decides.
		signUpChecker = new SignUpChecker(getIntent().getIntExtra("signUpStatus", 1));
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_discovery_match);
		findViewById(R.id.left_bt).setOnClickListener(new MatchBackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);

		scrollView = (MatchScrollView) findViewById(R.id.scroll_view);
		scrollView.setOnIndexSelectedListener(new FamilyCallbackListener(this));
		progressView = findViewById(R.id.match_content);
		errorView = findViewById(R.id.rank_progress);
		messageView = (TextView) findViewById(R.id.message);
		titleView = (TextView) findViewById(R.id.match_title);
		contentView = (TextView) findViewById(R.id.match_description);
		descriptionView = contentView;
		// The description starts collapsed at four lines.
		descriptionView.setMaxLines(4);
		posterView = (ImageView) findViewById(R.id.match_poster);
		arrowView = (ImageView) findViewById(R.id.arrow);
		expandText = (TextView) findViewById(R.id.expand_text);
		findViewById(R.id.expand_layout).setOnClickListener(new MatchInfoExpandClickListener(this));
		findViewById(R.id.sign_up).setOnClickListener(new SignUpClickListener(this));

		// The poster fills the short side less 22dp at the match list's banner ratio.
		posterWidth = AppPaths.screenShortSide - (int) (22 * AppPaths.displayDensity + 0.5f);
		// Example: a 1080px short side at density 3 gives 22dp = 66.5, cast to 66, so width 1014
		// and height 1014 / 2.61003861003861 = 388.5, cast to 388.
		posterHeight = (int) (posterWidth / 2.61003861003861);
		ImageCacheConfig cache = new ImageCacheConfig("picture");
		cache.cacheDir = ImageCacheFactory.getCacheDir(this);
		imageLoader = new ImageLoader(this, posterWidth, posterHeight);
		imageLoader.setLoadingImage(R.drawable.kk_match_default_bg);
		imageLoader.setImageDisplayer(new ImageDisplayer(this, cache));

		// One full turn about the view's centre in 800 ms at constant speed.
		refreshAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		refreshAnim.setDuration(800);
		refreshAnim.setInterpolator(new LinearInterpolator());

		listView = (ListView) findViewById(R.id.match_rank_list);
		listLayoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
		adapter = new MatchInfoAdapter(this, listView);
		adapter.setTitleClickListener(new RankViewMoreClickListener(this));
		adapter.setTitleItemClickListener(new TitleClickListener(this));
		adapter.setRefreshClickListener(new RefreshClickListener(this));
		adapter.setItemClickListener(new RankClickListener(this));
		listView.setAdapter(adapter);

		messageHandler = new UpdateHandler(this);
		callbackKey = MessageDispatcher.getInstance().register(this);
		requestMatchInfo();
	}

	/**
	 * Asks for the match and its periods, and whether this user has entered it.
	 */
	final void requestMatchInfo() {
		// Until the match reply arrives the content is hidden and the message view shows the
		// loading text without link handling.
		progressView.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(R.string.kk_loading);
		messageView.setMovementMethod(null);
		// Both requests start together; their replies are handled separately in onResult.
		new MatchInfoRefreshTask(this).run();
		new MatchInfoLoadTask(this).run();
	}

	/**
	 * Asks for the first 10 ranks of the current period.
	 */
	final void requestRankInfo() {
		// Set before the task runs, so the 10002027 reply's clearing of it is not overwritten.
		loadingRank = true;
		new MatchInfoFirstRankTask(this).run();
	}

	/**
	 * The refresh button of the current period: the list keeps showing until the new page is in.
	 */
	static void refreshRankInfo(MatchInfoActivity activity) {
		activity.refreshing = true;
		activity.pendingRefresh = false;
		activity.requestRankInfo();
		// If loadingRank is already false once the request returns, no reply is pending, so
		// refreshing is cleared here and no page will be held back.
		if (!activity.loadingRank) {
			activity.refreshing = false;
		}
	}

	/**
	 * Puts the loaded periods and ranks into the list and sizes it to its rows, since it sits
	 * inside the scroll view.
	 */
	final void loadData() {
		// The adapter gets its own copies of both lists, with rankTotal.
		adapter.setData(new ArrayList(rankList), new ArrayList(ranks), rankTotal);
		ListAdapter listAdapter = listView.getAdapter();
		int height = 0;
		int count = listAdapter == null ? 0 : listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each row is built and measured at most the screen's short side wide, with unbounded
			// height.
			View row = listAdapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(AppPaths.screenShortSide, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight();
		}
		// Example: three rows of 60px with a 1px divider give 180 + 2 = 182; with no rows Math.max
		// keeps the divider term at 0.
		listLayoutParams.height = height + listView.getDividerHeight() * Math.max(count - 1, 0);
	}

	/**
	 * Applies a page that arrived during a refresh, once the refresh icon's turn has ended.
	 */
	final void reloadData() {
		new RefreshRunnable(this).run();
	}

	final void startRoomListAcitivity(MatchTitle title) {
		Intent intent = new Intent(this, MatchRankActivity.class);
		// The period's own match id goes to the full ranking, not this screen's matchId.
		intent.putExtra("matchId", title.getMatchId());
		intent.putExtra("title", title.getTitle());
		intent.putExtra("promotionCount", title.getPromotionCount());
		startActivity(intent);
	}

	final void notifySignUAlearyed() {
		MeshowUtil.showToastRes(this, R.string.kk_match_signed_up);
	}

	private void sendState(int what, int textId) {
		// The handler gets the state as what and the text resource in arg1.
		Message msg = messageHandler.obtainMessage(what);
		msg.arg1 = textId;
		messageHandler.sendMessage(msg);
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (messageHandler == null) {
			return;
		}
		switch (event.getType()) {
		case 10002026: {
			// The match id is compared as text with the event's string value; replies for another
			// match are ignored.
			if (!String.valueOf(matchId).equals(event.getStringValue())) {
				return;
			}
			if (event.getResultCode() != 0) {
				sendState(5, R.string.match_getdata_fail_tips);
				return;
			}
			ArrayList titles = new ArrayList();
			ArrayList payload = (ArrayList) event.getData();
			if (payload != null) {
				// Items are sorted by type: the last MatchInfo wins and MatchTitle periods keep
				// their order; other items are skipped.
				for (Object item : payload) {
					if (item instanceof MatchInfo) {
						matchInfo = (MatchInfo) item;
					} else if (item instanceof MatchTitle) {
						titles.add(item);
					}
				}
			}
			// A matchInfo from an earlier reply is kept, so fromTitle is used only when none has
			// been seen; with neither info nor periods the no-data state (3) is sent.
			if (matchInfo == null) {
				if (titles.size() == 0) {
					sendState(3, R.string.kk_no_data);
					return;
				}
				matchInfo = MatchInfo.fromTitle((MatchTitle) titles.get(0));
			}
			dataLoaded = true;
			rankList = titles;
			// Message 4 comes before the rank request; if loadingRank is false afterwards, state 6
			// is sent with the rank tip.
			messageHandler.sendEmptyMessage(4);
			requestRankInfo();
			if (!loadingRank) {
				sendState(6, R.string.match_info_rank_tip);
			}
			break;
		}
		case 10002028:
			if (event.getResultCode() == 0) {
				// Only a successful check changes signedUp: arg 1 sets it, any other arg clears
				// it.
				signedUp = event.getArg() == 1;
			}
			break;
		case 10002027: {
			// Only the first 10 of the current period; the full list screen asks for other pages.
			if (!"0".equals(event.getStringValue()) || !"10".equals(event.getExtraValue())) {
				return;
			}
			// Cleared for every matching reply, failed or not, so refreshRankInfo and later
			// requests see no page outstanding.
			loadingRank = false;
			if (event.getResultCode() != 0) {
				Logger.error(logTag, "rank load failed " + event.getResultCode());
				// During a refresh a failure only toasts and leaves the shown list; otherwise
				// state 5 is sent with the same text.
				if (refreshing) {
					refreshing = false;
					MeshowUtil.showToastRes(this, R.string.match_rank_getdata_fail_tips);
				} else {
					sendState(5, R.string.match_rank_getdata_fail_tips);
				}
				return;
			}
			// A null page becomes an empty list; rankTotal takes the event's arg.
			ranks = event.getData() == null ? new ArrayList() : new ArrayList((ArrayList) event.getData());
			rankTotal = event.getArg();
			rankLoaded = true;
			// During a refresh the page waits in pendingRefresh for reloadData; otherwise
			// RefreshRunnable applies it at once.
			if (refreshing) {
				pendingRefresh = true;
			} else {
				new RefreshRunnable(this).run();
			}
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK counts as a completed sign-up; other results leave
		// signedUp as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			signedUp = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().unregister(callbackKey);
		dataHandler.flush();
		// A null messageHandler makes onResult return early for replies that still arrive; the
		// image displayer's cache is cleared as well.
		messageHandler = null;
		if (adapter != null) {
			adapter.onActivityDestroy();
			adapter = null;
		}
		if (imageLoader != null) {
			imageLoader.getImageDisplayer().clearCache();
			imageLoader = null;
		}
	}
}
