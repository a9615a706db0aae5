/*
 * Loads one family's member ranking, chosen by rankType and period, and keeps the list, the
 * loading view and the hint text in step. reload posts a state message to RankLoadHandler and
 * queues a server task. The reply comes back through onResult, registered with MessageDispatcher
 * in onCreate, which drops stale replies, fills FamilyRankListAdapter and posts the final state.
 * Period tabs call switchTab, the title drop-down uses showTabPopup and startRotateAnimation, and
 * onDestroy undoes the registration, the queued messages and the adapter's resources.
 */
package com.galmeto.meshow.main.rank;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.poplayout.RankColorPopup;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The star and rich rankings of one family's members, in four periods (today, week, month, all).
 * The title drop-down switches between the two rankings.
 */
public class FamilyRankList extends Activity implements ResultListener {
    final String TAG = FamilyRankList.class.getSimpleName();

    /**
     * Intent extra key for the family id; a missing extra reads as 0 in onCreate.
     */
    static final String EXTRA_FAMILY_ID = "com.galmeto.meshow.main.rank.FamilyRankList.familyId";

    ListView familyListView;
    ViewGroup contentLayout;
    View maskView;
    RoomPopper tabMenu;
    View loadingProgress;
    TextView hintText;
    private ImageView arrowView;
    /**
     * The array order ties each label to the period value that markTab compares with.
     */
    private TextView[] tabTexts = new TextView[4];
    private FamilyRankListAdapter adapter;
    private RankLoadHandler handler;
    /**
     * Holds the server tasks queued by reload; it is flushed in onDestroy.
     */
    private StatsBuffer taskManager = new StatsBuffer();
    /**
     * Key returned by MessageDispatcher.register, needed to unregister in onDestroy.
     */
    private String callbackKey;
    private int familyId;
    /** 0 star ranking, 1 rich ranking. */
    private int rankType = 0;
    /** 0 today, 1 week, 2 month, 3 all. */
    private int period = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_family_rank_list);
        familyId = getIntent().getIntExtra(EXTRA_FAMILY_ID, 0);
        contentLayout = (ViewGroup) findViewById(R.id.rank_content);
        tabMenu = new RoomPopper(contentLayout);
        // Full-size view with the kk_black_40 background, built in code; it is not added to any
        // layout here.
        maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color.kk_black_40));
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = (TextView) findViewById(R.id.kk_click_text);
        title.setText(R.string.tab_title_family_startop);
        title.setOnClickListener(new TitleDropdownClickListener(this, title));
        arrowView = (ImageView) findViewById(R.id.title_click_item);
        arrowView.setOnClickListener(new TabDropdownClickListener(this, title));
        findViewById(R.id.top_bar).setOnClickListener(new ScrollToTopClickListener(this));
        findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);

        tabTexts[0] = (TextView) findViewById(R.id.today_text);
        tabTexts[1] = (TextView) findViewById(R.id.week_text);
        tabTexts[2] = (TextView) findViewById(R.id.month_text);
        tabTexts[3] = (TextView) findViewById(R.id.all_text);
        tabTexts[0].setOnClickListener(new FirstTabClickListener(this));
        tabTexts[1].setOnClickListener(new SecondTabClickListener(this));
        tabTexts[2].setOnClickListener(new ThirdTabClickListener(this));
        tabTexts[3].setOnClickListener(new FourthTabClickListener(this));

        familyListView = (ListView) findViewById(R.id.rank_list);
        loadingProgress = findViewById(R.id.loading_progress);
        hintText = (TextView) findViewById(R.id.hint_text);
        adapter = new FamilyRankListAdapter(this);
        familyListView.setAdapter(adapter);
        // The handler is built before register and reload because reload's sendState posts to it
        // at once. Being created on the main thread, it applies the states there.
        handler = new RankLoadHandler(this);
        // Registration comes before the first reload so that the reply to it can reach onResult.
        callbackKey = MessageDispatcher.getInstance().register(this);
        // Highlights period 0, then requests the star ranking for today.
        markTab();
        reload();
    }

    /**
     * Requests the current ranking and period again.
     */
    final void reload() {
        // Network type 0 counts as offline. State 3 shows the no-network text with its retry tail,
        // and no request is made.
        if (MeshowUtil.getNetworkType(this) == 0) {
            sendState(3, R.string.kk_error_no_network);
            return;
        }
        // The loading state is posted before the request, so it shows even if the reply is fast.
        sendState(1, R.string.kk_loading);
        // onResult compares each reply against the rankType and period current at that time, not
        // at request time.
        ServerTask task = HttpManager.getInstance().newGiftRequest(familyId, rankType, period);
        if (task != null)
            taskManager.enqueue(task);
    }

    /**
     * Views are not touched here. what is the state (1 loading, 2 hint, 3 failure) and arg1 is the
     * string resource to show.
     */
    private void sendState(int what, int textId) {
        Message msg = handler.obtainMessage(what);
        msg.arg1 = textId;
        handler.sendMessage(msg);
    }

    /**
     * The tab whose index equals period gets kk_news_notify_bnt; every other tab gets gray.
     */
    private void markTab() {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResources().getColor(
                    i == period ? R.color.kk_news_notify_bnt : R.color.kk_room_text_gray));
        }
    }

    final void switchTab(int index) {
        // Tapping the tab already shown returns early, so no duplicate request is sent.
        if (index == period) {
            return;
        }
        period = index;
        markTab();
        // The old rows fade out while the new period loads.
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        // A 200 ms fade to transparent. The request below starts together with it, not after it
        // ends.
        fade.setDuration(200);
        fade.setAnimationListener(new FamilyRankAnimationEndListener(this));
        familyListView.startAnimation(fade);
        reload();
    }

    final void onHideAnimationEnd() {
        // Detaches the finished fade from the list view.
        familyListView.clearAnimation();
    }

    final void showStarRank() {
        // Switches to the star ranking and reloads at the current period; the period is not reset
        // here.
        rankType = 0;
        reload();
    }

    final void showRichRank() {
        // Switches to the rich ranking and reloads at the current period.
        rankType = 1;
        reload();
    }

    /**
     * Empties the rows and puts period back to today with its tab marked, but does not reload.
     */
    final void resetRankLists() {
        adapter.clear();
        period = 0;
        markTab();
    }

    final void startRotateAnimation(float fromDegrees, float toDegrees, boolean attachMask) {
        // Turns arrowView about its own centre over 300 ms. fillAfter keeps the end angle, so a 0
        // to -180 turn leaves the arrow flipped until a reverse turn. attachMask goes to the end
        // listener.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new PopupAttachAnimationListener(this, attachMask));
        arrowView.startAnimation(animation);
    }

    /**
     * Shows the star/rich choice just below the title bar.
     */
    final void showTabPopup(TextView title, View anchor) {
        RankColorPopup popup = new RankColorPopup(this, (byte) 0);
        popup.setColorIndex(0);
        // setFontIndex is given a pixel offset: the status bar height plus 39 dp. For example, a
        // 50 px bar at density 2 gives 50 + 78 = 128.
        popup.setFontIndex((int) (AppPaths.statusBarHeight + 39 * AppPaths.displayDensity));
        popup.setLabel(title.getText().toString());
        popup.setCallback(new FamilyTabSwitchListener(this, title, anchor, popup));
        tabMenu.open(popup);
        // The dismiss listener is set again on every open.
        tabMenu.setDismissListener(new PopupDismissListener(this));
        tabMenu.show();
    }

    @Override
    public final void onResult(MessageEvent event) {
        // Events of any other type are ignored, as is every event once handler is null.
        if (event.getType() != 10008003 || handler == null) {
            return;
        }
        // Replies for a ranking or period no longer shown are dropped.
        if (!String.valueOf(rankType).equals(event.getStringValue()) || event.getArg() != period) {
            // For example, with rankType 1 and period 2 showing, a reply tagged "0"/2 or "1"/3 is
            // logged and dropped.
            Logger.info(TAG, "drop rank reply " + event.getStringValue() + "/" + event.getArg());
            return;
        }
        if (event.getResultCode() != 0) {
            // A nonzero result code becomes failure state 3, whose text ErrorMessages maps from
            // that code.
            sendState(3, ErrorMessages.getErrorMessage(event.getResultCode()));
            return;
        }
        ArrayList list = (ArrayList) event.getData();
        if (list == null || list.size() == 0) {
            // Null or empty data clears the old rows and shows the no-data hint as state 2.
            adapter.clear();
            sendState(2, R.string.kk_no_data);
            return;
        }
        // Rows are set before state 4 is posted, so the list is already filled when it becomes
        // visible.
        adapter.setItems(list);
        handler.sendEmptyMessage(4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with onPause.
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
        // Unregistering first stops later onResult calls into this destroyed activity.
        MessageDispatcher.getInstance().unregister(callbackKey);
        // An open popup is dismissed so its window does not outlive the activity.
        if (tabMenu.isShowing())
            tabMenu.dismiss();
        taskManager.flush();
        // Drops state messages still queued, so none of them run against torn-down views.
        handler.removeCallbacksAndMessages(null);
        adapter.release();
    }
}
