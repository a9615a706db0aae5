/*
 * Implements a ranking screen with four list types: types 0 and 1 show a rank list with a four-tab
 * time selector (today, week, month, all), and types 2 and 3 show a gift star list with a two-tab
 * week selector. The select methods change rankType and a per-type tab index, then restyle the
 * tabs and slide an indicator. loadRankData builds a ServerTask from HttpManager and puts it in
 * rankDataCache. Replies reach onResult through the MessageDispatcher registration made in
 * onCreate, and onResult fills the matching adapter. Loading, empty and failure states go to
 * handler as messages of kind 1, 2 or 3, with a string resource in arg1.
 */
package com.galmeto.meshow.main.rank;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.RankColorPopup;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Screen with the rank lists and the gift star lists.
 */
public class RankActivity extends Activity implements ResultListener {
	private final String logTag = "RankActivity";

	final private int rankTypeOne = 1;
	final private int rankTypeTwo = 2;
	final private int rankTypeThree = 3;
	int rankType = 0;

	/**
	 * Selected time tab index for each rank type, kept across type switches so that returning to a
	 * type restores its tab; types 0 and 1 use 0..3, types 2 and 3 use 0..1.
	 */
	int typeZeroTime = 0;
	int typeOneTime = 0;
	int typeTwoTime = 0;
	int typeThreeTime = 0;
	/**
	 * Passed as the last argument of newActionRequest: zeroKey for rank type 2 and oneKey for rank
	 * type 3.
	 */
	private final String zeroKey = "0";
	private final String oneKey = "1";
	
	/**
	 * tab1Indicator slides under the four time tabs; tab2Indicator slides under the two gift star
	 * tabs, and each one is shown only for its rank types.
	 */
	View tab1Indicator;
	private RelativeLayout.LayoutParams tab1Params;
	View tab2Indicator;
	private RelativeLayout.LayoutParams tab2Params;

	private View clickText;
	ImageView titleArrow;
	RoomPopper tipLayer;
	ImageView dimView;
	RelativeLayout listParent;

	View rankLayout;
	View giftLayout;
	ListView rankList;
	ListView giftList;
	private GiftRankAdapter giftAdapter;
	RankAdapter rankAdapter;
	AnimProgressBar progressBar; 
    private TextView todayText;
	private TextView weekText;
	private TextView monthText;
	private TextView allText;
	private TextView preWeekStar;
	private TextView nowWeekStar;
	Handler handler;
	private String callbackKey;
	
	// set on a rank type switch so that the current time tab is selected again
	boolean forceReload = false;
	/**
	 * Left margins that centre a 45dp-wide span in one tab slot: a quarter of the short side for
	 * tab1 and a half for tab2. With a 1080px side and density 3, tab1Offset = (270 - 135) / 2 =
	 * 67 and tab2Offset = (540 - 135) / 2 = 202, truncated from 202.5.
	 */
	final int tab1Offset = (int) ((AppPaths.screenShortSide / 4 - 45 * AppPaths.displayDensity) / 2);
	final int tab2Offset = (int) ((AppPaths.screenShortSide / 2 - 45 * AppPaths.displayDensity) / 2);
	/**
	 * The last slid position of each indicator: index 0 for tab1 and index 1 for tab2. The slide
	 * methods read it as their animation start.
	 */
	private int[] tabPositions = new int[2];
	/**
	 * Receives the request tasks built in loadRankData and is flushed in onDestroy.
	 */
	private StatsBuffer rankDataCache = new StatsBuffer();

	/**
     * Handles the rank list results from the server.
     */
	@Override
	public final void onResult(final MessageEvent msg) {
		Logger.info(logTag, "onMsg-" + msg.getCode());

		// Code 10002004 carries a rank list for types 0 and 1; codes 10002009 and 10002010 carry
		// gift star lists.
		switch (msg.getCode()) {
		case 10002004:
			int result = msg.getResultCode();
			String rankType = msg.getStringData();
			if (result == 0) {

				// null pointer exception
				if (rankType == null) {
					Logger.error(logTag,
							"!!! onMsg,rankType == null");

					// Kind 3 messages carry the load-failed string; kind 2 messages below carry
					// the no-data or no-network string.
					Message m = handler.obtainMessage(3);
					m.arg1 = R.string.kk_load_failed;
					if (handler != null) {
						handler.sendMessage(m);
					}
					return;
				}

				// A type string that cannot be parsed becomes -1 and is then handled the same way
				// as a missing time.
				int rankTypeInt;
				try {
					rankTypeInt = Integer.parseInt(rankType);
				} catch (Exception e) {
					e.printStackTrace();
					rankTypeInt = -1;
				}

				int rankTime = msg.getRankTime();
				if (rankTypeInt == -1 || rankTime == -1) {
					Message m = handler.obtainMessage(3);
					m.arg1 = R.string.kk_load_failed;
					if (handler != null) {
						handler.sendMessage(m);
					}
					return;
				}

				// Drops a reply for a type the user has already left, so a slow response cannot
				// overwrite the list now shown.
				if (rankTypeInt != this.rankType) {
					Logger.error(logTag,
							"not this mCurRankType->" + this.rankType
									+ " and ignore");
					return;
				}

				// Only type 1 keeps its own time; every other type is checked against
				// typeZeroTime. For example, a reply for type 0 with time 2 is ignored if the user
				// has since tapped tab 1.
				if (1 == this.rankType) {
					if (rankTime != typeOneTime) {
						Logger.error(logTag,
								"not this rankTime->" + rankTime
										+ " and ignore");
						return;
					}
				} else {
					if (rankTime != typeZeroTime) {
						Logger.error(logTag,
								"not this rankTime->" + rankTime
										+ " and ignore");
						return;
					}
				}

				// A successful reply with no payload is reported as no data rather than as a
				// failure.
				if (msg.getPayload() == null) {
					Message m = handler.obtainMessage(2);
					m.arg1 = R.string.kk_no_data;
					if (handler != null) {
						handler.sendMessage(m);
					}
					return;
				}

				ArrayList rlist = (ArrayList) msg
						.getPayload();

				// The adapter gets the list before it is emptied, so nothing after this call can
				// read the rows from rlist.
				rankAdapter.setRankData(rlist, rankTypeInt);

				// clear
				rlist.clear();

				// Only one of the two lists is visible at a time; onResume uses this visibility to
				// decide whether a load is still needed.
				rankList.setVisibility(View.VISIBLE);
				giftList.setVisibility(View.GONE);

				rankList.setSelection(0);

				progressBar.hideLoading();
			} else {
				Message m = handler.obtainMessage(3);
				m.arg1 = R.string.kk_load_failed;
				if (handler != null) {
					handler.sendMessage(m);
				}
			}
			break;
		case 10002009:
		case 10002010:
			int resultCode = msg.getResultCode();
			if (resultCode == 0) {

				// The gift reply carries its time index as a string. A bad value stays -1 and
				// counts as a failure; unlike the rank path, the type and time are not checked
				// against the current selection.
				int rankTimeInt = -1;
				try {
					rankTimeInt = Integer.valueOf(msg.getStringData());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (rankTimeInt == -1) {
					Message m = handler.obtainMessage(3);
					m.arg1 = R.string.kk_load_failed;
					if (handler != null) {
						handler.sendMessage(m);
					}
					return;
				}

				if (msg.getPayload() == null) {
					Message m = handler.obtainMessage(2);
					m.arg1 = R.string.kk_no_data;
					if (handler != null) {
						handler.sendMessage(m);
					}
					return;
				}

				ArrayList rlist = (ArrayList) msg
						.getPayload();

				// The message code is passed on so the adapter knows which of the two gift replies
				// it received.
				giftAdapter.setGiftList(rlist, rankTimeInt, msg.getCode());

				// clear
				rlist.clear();

				rankList.setVisibility(View.GONE);
				giftList.setVisibility(View.VISIBLE);

				giftList.setSelection(0);

				progressBar.hideLoading();

			} else {
				Message m = handler.obtainMessage(3);
				m.arg1 = R.string.kk_load_failed;
				if (handler != null) {
					handler.sendMessage(m);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_rank_list);
		RelativeLayout parentView = (RelativeLayout) findViewById(R.id.kk_rank_parentview);
        listParent = (RelativeLayout) findViewById(R.id.kk_rank_parent_listview);
        
        dimView = new ImageView(this);
        dimView.setBackgroundColor(getResources().getColor(R.color.kk_black_40));
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dimView.setLayoutParams(layout);

        // Popups such as the rank type menu are opened through this layer on top of the root
        // layout.
        tipLayer = new RoomPopper(parentView);
        final TextView centerView = ((TextView) findViewById(R.id.kk_click_text));

		centerView.setText(R.string.tab_title_startop);
		findViewById(R.id.left_bt).setOnClickListener(
                new RankBackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		clickText = findViewById(R.id.kk_click_text);
		titleArrow = (ImageView) findViewById(R.id.title_click_item);
		rankLayout = findViewById(R.id.r_layout);

		tab1Indicator = findViewById(R.id.tab1_idxview);
		tab2Indicator = findViewById(R.id.tab2_idxview);
		giftLayout = findViewById(R.id.g_layout);
		rankList = (ListView) findViewById(R.id.rank_list);
		giftList = (ListView) findViewById(R.id.gift_list);
		// setMotionEventSplittingEnabled exists only from Honeycomb on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			rankList.setMotionEventSplittingEnabled(false);
			giftList.setMotionEventSplittingEnabled(false);
		}
		// Both lists start hidden, so the first onResume sees no visible list and starts a load.
		rankList.setVisibility(View.GONE);
		giftList.setVisibility(View.GONE);
		tab1Indicator.setVisibility(View.VISIBLE);

		rankAdapter = new RankAdapter(RankActivity.this);
		giftAdapter = new GiftRankAdapter(this);
		rankList.setAdapter(rankAdapter);
		giftList.setAdapter(giftAdapter);
		
		// The indicator is placed by its left margin; later slides only translate it from this
		// base.
		tab1Params = (RelativeLayout.LayoutParams) tab1Indicator.getLayoutParams();
		tab1Params.leftMargin = tab1Offset;
		tab1Indicator.setLayoutParams(tab1Params);
		alignTab2();
		
		clickText.setOnClickListener(new ClickTextListener(this, centerView));
		titleArrow.setOnClickListener(new TitleClickListener(this, centerView));

		progressBar = (AnimProgressBar) findViewById(R.id.progress);
		
		todayText = (TextView) findViewById(R.id.today_text);
		todayText.setOnClickListener(new TodayClickListener(this));

		weekText = (TextView) findViewById(R.id.week_text);
		weekText.setOnClickListener(new WeekClickListener(this));

		monthText = (TextView) findViewById(R.id.month_text);
		monthText.setOnClickListener(new MonthClickListener(this));

		allText = (TextView) findViewById(R.id.all_text);
		allText.setOnClickListener(new AllClickListener(this));
		
		nowWeekStar = (TextView) findViewById(R.id.now_week_star);
		nowWeekStar.setOnClickListener(new NowWeekClickListener(this));
		
		preWeekStar = (TextView) findViewById(R.id.pre_week_star);
		preWeekStar.setOnClickListener(new PreWeekClickListener(this));

		rankLayout.setVisibility(View.VISIBLE);
		giftLayout.setVisibility(View.GONE);
		
		// The status bar height is measured from the top of the visible window frame once and
		// stored in the shared AppPaths field; showRankTypePop repeats the check in case it is
		// still 0.
		if(AppPaths.statusBarHeight == 0) {
			//get statusbar height
			Rect rectgle= new Rect();
			Window window= getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			AppPaths.statusBarHeight= rectgle.top;
		}

		// The returned key is the only handle used to unregister in onDestroy.
		callbackKey = MessageDispatcher.getInstance().register(this);
		handler = new RankHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		titleArrow.clearAnimation();
		// Unregistering comes before the views and adapters are nulled, so no new dispatched
		// result reaches the cleared fields afterwards.
		MessageDispatcher.getInstance().unregister(callbackKey);
		callbackKey = null;
		progressBar = null;
		tab1Indicator = null;
		tab2Indicator = null;
		if(rankList != null) {
			rankList.setAdapter(null);
			rankList = null;
		}
		if(giftList != null) {
			giftList.setAdapter(null);
			giftList = null;
		}
		if(rankAdapter != null) {
			rankAdapter.release();
			rankAdapter = null;
		}
		
		if(giftAdapter != null) {
			giftAdapter.release();
			giftAdapter = null;
		}
		
		handler = null;
		rankDataCache.flush();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// The adapter is refreshed on every resume, even when no new request is sent.
		if(rankAdapter != null) {
			rankAdapter.refresh();
		}

		// Network type 0 means no connection here; only the no-network notice is posted and
		// nothing is requested.
		if (MeshowUtil.getNetworkType(this) == 0) {
			Message m = handler.obtainMessage(2);
			m.arg1 = R.string.kk_error_no_network;
			if (handler != null) {
				handler.sendMessage(m);
			}
		} else {
			// A request is made only when neither list is shown, such as on first start or after a
			// failed load; returning to a filled list does not reload it.
			if (rankList.getVisibility() != View.VISIBLE
					&& giftList.getVisibility() != View.VISIBLE) {
				Message m = handler.obtainMessage(1);
				m.what = 1;
				m.arg1 = R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(m);
				}

				loadRankData();
			}
			
			EventCodes.clear();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(this.rankAdapter != null) {
			// The static cache of RankAdapter is cleared whenever the screen stops, not only when
			// it is destroyed.
			RankAdapter.clearCache();
		}
	}


	@SuppressWarnings("deprecation")
	private void alignTab2() {
		tab2Params = (RelativeLayout.LayoutParams) tab2Indicator.getLayoutParams();
		tab2Params.leftMargin = tab2Offset;
		tab2Indicator.setLayoutParams(tab2Params);
	}

	@SuppressWarnings("deprecation")
	private void slideTab2(final int position) {
		// A slide that is still running is cancelled so the new one starts from the stored
		// position and not from partway through.
		if (tab2Indicator.getAnimation() != null) {
			if (!tab2Indicator.getAnimation().hasEnded()) {
				tab2Indicator.getAnimation().cancel();
			}
		}

		int fromPosition = tabPositions[1];
		int fromXDelta = fromPosition * AppPaths.screenShortSide
				/ 2;
		int toXDelta = position * AppPaths.screenShortSide
				/ 2;

		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, 0, 0);
		animation.setDuration(250);

		// Fill-after keeps the indicator at the end of the translation, because its layout margin
		// never moves.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(animListener);
		tab2Indicator.startAnimation(animation);
	}

	@SuppressWarnings("deprecation")
	private void slideTab1(final int position) {
		if (tab1Indicator.getAnimation() != null) {
			if (!tab1Indicator.getAnimation().hasEnded()) {
				tab1Indicator.getAnimation().cancel();
			}
		}

		int fromPosition = tabPositions[0];
		int fromXDelta = fromPosition * AppPaths.screenShortSide / 4;
		int toXDelta = position * AppPaths.screenShortSide / 4;

		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, 0, 0);
		animation.setDuration(250);

		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(animListener);
		tab1Indicator.startAnimation(animation);
	}

	/**
	 * Both indicator slides share this listener.
	 */
	private Animation.AnimationListener animListener = new TabAnimListener(this);

	/**
	 * Rotates the title arrow around its center.
	 */
	void rotateArrow(float fromDegrees, float toDegrees, boolean expanded) {
		// Rotates around the arrow's own centre over 300ms and holds the end angle; the listener
		// receives the expanded flag.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(new ArrowRotateListener(this, expanded));
		titleArrow.startAnimation(animation);
	}

	/**
	 * Shows the rank type popup below the title.
	 */
	void showRankTypePop(TextView titleView, View arrowView) {
		if (AppPaths.statusBarHeight == 0) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			AppPaths.statusBarHeight = frame.top;
		}
		RankColorPopup pop = new RankColorPopup(this);
		// A negative position is replaced by the left edge (the popup is full width) and a top of
		// status bar plus 39dp. With density 3 and a 72px bar, that is 72 + 117 = 189px.
		if (pop.getYOffset() < 0 || pop.getHeight() < 0) {
			int height = (int) (AppPaths.statusBarHeight + 39 * AppPaths.displayDensity);
			pop.setColorIndex(0);
			pop.setFontIndex(height);
		}
		// The popup is labelled with the current title text, and its item callback gets the title
		// and arrow views so it can update them.
		pop.setLabel(titleView.getText().toString());
		pop.setCallback(new RankTypeItemListener(this, titleView, arrowView, pop));
		tipLayer.open(pop);
		tipLayer.setDismissListener(new PopDismissListener(this));
		tipLayer.show();
	}

	/**
	 * Clears the tab memory of all four types without requesting anything or restyling the tabs.
	 */
	void resetTabTimes() {
		typeOneTime = 0;
		typeThreeTime = 0;
		typeTwoTime = 0;
		typeZeroTime = 0;
	}

	/**
	 * Does nothing if type 0 is already selected. Otherwise it sets forceReload so that
	 * selectTimeTab goes past its same-position check even when the remembered tab index is
	 * unchanged.
	 */
	void selectRankTypeZero() {
		if (rankType != 0) {
			forceReload = true;
			rankType = 0;
			rankLayout.setVisibility(View.VISIBLE);
			giftLayout.setVisibility(View.GONE);
			tab1Indicator.setVisibility(View.VISIBLE);
			tab2Indicator.setVisibility(View.GONE);
			if (MeshowUtil.getNetworkType(this) == 0) {
				Message m = handler.obtainMessage(2);
				m.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(m);
				}
			} else {
				Message m = handler.obtainMessage(1);
				m.arg1 = R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(m);
				}
				// Restyles and slides to the tab remembered for type 0; the request itself is made
				// by loadRankData.
				selectTimeTab(typeZeroTime);
			}
		}
	}

	void selectRankTypeOne() {
		if (rankType != 1) {
			forceReload = true;
			rankType = 1;
			rankLayout.setVisibility(View.VISIBLE);
			giftLayout.setVisibility(View.GONE);
			tab1Indicator.setVisibility(View.VISIBLE);
			tab2Indicator.setVisibility(View.GONE);
			if (MeshowUtil.getNetworkType(this) == 0) {
				Message m = handler.obtainMessage(2);
				m.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(m);
				}
			} else {
				Message m = handler.obtainMessage(1);
				m.arg1 = R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(m);
				}
				selectTimeTab(typeOneTime);
				// Type 1 also passes its time index to the adapter.
				rankAdapter.setRankTime(typeOneTime);
			}
		}
	}

	void selectRankTypeTwo() {
		if (rankType != 2) {
			// Types 2 and 3 switch to the gift layout and use the two-tab indicator.
			rankType = 2;
			forceReload = true;
			rankLayout.setVisibility(View.GONE);
			giftLayout.setVisibility(View.VISIBLE);
			tab2Indicator.setVisibility(View.VISIBLE);
			tab1Indicator.setVisibility(View.GONE);
			if (MeshowUtil.getNetworkType(this) == 0) {
				Message m = handler.obtainMessage(2);
				m.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(m);
				}
			} else {
				Message m = handler.obtainMessage(1);
				m.arg1 = R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(m);
				}
				// Restores the tab remembered for type 2 through the gift tab path.
				selectSubTab(typeTwoTime);
			}
		}
	}

	void selectRankTypeThree() {
		if (rankType != 3) {
			rankType = 3;
			forceReload = true;
			rankLayout.setVisibility(View.GONE);
			giftLayout.setVisibility(View.VISIBLE);
			tab2Indicator.setVisibility(View.VISIBLE);
			if (MeshowUtil.getNetworkType(this) == 0) {
				Message m = handler.obtainMessage(2);
				m.arg1 = R.string.kk_error_no_network;
				if (handler != null) {
					handler.sendMessage(m);
				}
			} else {
				Message m = handler.obtainMessage(1);
				m.arg1 = R.string.kk_loading;
				if (handler != null) {
					handler.sendMessage(m);
				}
				selectSubTab(typeThreeTime);
			}
		}
	}

	/**
     * Requests the list for the current rank type and time tab.
     */
	final void loadRankData() {
		// Clearing forceReload here means a type switch forces at most one tab reselection before
		// the next load.
		forceReload = false;
		// Both lists are hidden while loading; onResult shows the matching list when data arrives.
		rankList.setVisibility(View.GONE);
		giftList.setVisibility(View.GONE);
		progressBar.showLoading();
        // Without a network this sends a kind 3 message, while onResume and the select methods
        // send kind 2 for the same condition.
        if ( MeshowUtil.getNetworkType(this)== 0) {
        	Message m = handler.obtainMessage(3);
			m.arg1 = R.string.kk_error_no_network;
			if (handler != null) {
				handler.sendMessage(m);
			}
        } else {
        	
        	if( rankType == 0 ) {
        		rankLayout.setVisibility(View.VISIBLE);
        		giftLayout.setVisibility(View.GONE);
        		ServerTask task = HttpManager.getInstance().buildRankListRequest(
                        rankType, typeZeroTime);
                if(task != null) {
                    rankDataCache.enqueue(task);
                }
                
        	} else if( rankType == 1) {
        		rankLayout.setVisibility(View.VISIBLE);
        		giftLayout.setVisibility(View.GONE);
        		ServerTask task = HttpManager.getInstance().buildRankListRequest(
                        rankType, typeOneTime);
                if(task != null) {
                    rankDataCache.enqueue(task);
                }
        	} else if( rankType == 2) {
        		rankLayout.setVisibility(View.GONE);
        		giftLayout.setVisibility(View.VISIBLE);
        		ServerTask task = HttpManager.getInstance()
                        .newActionRequest(rankType, typeTwoTime, zeroKey);
                if(task != null) {
                    rankDataCache.enqueue(task);
                }
        	} else if( rankType == 3) {
        		
        		rankLayout.setVisibility(View.GONE);
        		giftLayout.setVisibility(View.VISIBLE);
        		ServerTask task = HttpManager.getInstance().newActionRequest(rankType, typeThreeTime, oneKey);
                if(task != null) {
                    rankDataCache.enqueue(task);
                }
        	}
        }
	}

    /**
     * time rank select action
     * @param position
     * 
     */
	final void selectTimeTab(final int position) {
		
		if( rankType == 0) {
			if( typeZeroTime == position && !forceReload ) {
				return;
			}
			typeZeroTime = position;
		} else {
			if (typeOneTime == position && !forceReload ) {
				return;
			}
			typeOneTime = position;
		}
		
		// slideTab1 must run before tabPositions is updated, because it reads the old value as the
		// start of the slide.
		if( rankType == 0 ) {
			slideTab1(typeZeroTime);
			tabPositions[0] = typeZeroTime;
		} else {
			slideTab1(typeOneTime);
			tabPositions[0] = typeOneTime;
		}

		// All four tabs are reset to gray before the chosen one is highlighted; a position outside
		// 0..3 leaves every tab gray.
		todayText.setBackgroundDrawable(null);
		weekText.setBackgroundDrawable(null);
		monthText.setBackgroundDrawable(null);
		allText.setBackgroundDrawable(null);

		todayText.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		weekText.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		monthText.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		allText.setTextColor(getResources().getColor(R.color.kk_room_text_gray));

		switch (position) {
		case 0: {
			todayText.setTextColor(getResources().getColor(R.color.kk_news_notify_bnt));

			EventCodes.clear();
			break;
		}
		case 1: {
			weekText.setTextColor(getResources().getColor(R.color.kk_news_notify_bnt));

			EventCodes.clear();
			break;
		}
		case 2: {
			monthText.setTextColor(getResources().getColor(R.color.kk_news_notify_bnt));

			EventCodes.clear();
			break;
		}
		case 3: {
			allText.setTextColor(getResources().getColor(R.color.kk_news_notify_bnt));

			EventCodes.clear();
			break;
		}
		}
	}
	
	/**
     * sub time rank select action
     * @param position
     * 
     */
	final void selectSubTab(final int position) {
		
		if( rankType == 2) {
			if( typeTwoTime == position && !forceReload ) {
				return;
			}
			typeTwoTime = position;
		} else {
			if (typeThreeTime == position && !forceReload ) {
				return;
			}
			typeThreeTime = position;
		}
		
		// Both labels are reset to gray, and position 0 highlights nowWeekStar while position 1
		// highlights preWeekStar.
		preWeekStar.setBackgroundDrawable(null);
		nowWeekStar.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		preWeekStar.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		
		switch (position) {
		case 0:
			nowWeekStar.setTextColor(getResources().getColor(R.color.kk_news_notify_bnt));
			
			break;
		case 1:
			
			preWeekStar.setTextColor(getResources().getColor(R.color.kk_news_notify_bnt));
			break;
		}

		// Here the tabs are restyled before the slide, and tabPositions[1] is again updated only
		// after slideTab2 has read it.
		if( rankType == 2 ) {
			slideTab2(typeTwoTime);
			tabPositions[1] = typeTwoTime;
		} else {
			slideTab2(typeThreeTime);
			tabPositions[1] = typeThreeTime;
		}
		// The margin is reset after the slide starts; the fill-after translation then sets the
		// visible position relative to that base.
		alignTab2();
	}
}
