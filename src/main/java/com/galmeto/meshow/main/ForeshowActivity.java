/*
 * Lists show previews by day, requesting them as event 10002030 of kind 6 through taskRunner and
 * reading the answers in onResult. The dispatcher delivers answers from onCreate until onDestroy.
 * loadData restarts from the first page, the adapter's footer asks for later pages, and
 * addData(null) marks a later page that failed. Subscribe and unsubscribe answers set the show's
 * flag and refresh the rows, and every such answer closes the progress dialog.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Show previews: the coming and live shows by day (event 10002030, kind 6, a page at a time as
 * the adapter's footer asks), subscribe (10002034) and unsubscribe (10002035) a show, enter a live
 * room or open a show's page.
 */
public class ForeshowActivity extends Activity implements ResultListener {

    static final String TAG = ForeshowActivity.class.getSimpleName();

    /**
     * This is the queue for this screen's requests, and onDestroy flushes it.
     */
    StatsBuffer taskRunner = new StatsBuffer();
    /**
     * Dismissed by every subscribe or unsubscribe answer and again in onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Covers the empty list while the first page loads or after it fails, and taps on it are on
     * only after a failure.
     */
    View loadingView;
    private TextView loadingText;
    private ForeshowAdapter adapter;
    private String dispatcherKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_foreshow);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_foreshow_title);
        findViewById(R.id.left_bt).setOnClickListener(new ForeshowCloseListener(this));
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
        loadingView = findViewById(R.id.loading_view);
        loadingText = (TextView) findViewById(R.id.loading_text);
        // Taps reach ForeshowShowListener only while the view is clickable: loadData turns that
        // off and a first-page failure turns it on.
        loadingView.setOnClickListener(new ForeshowShowListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        adapter = new ForeshowAdapter(this, this);
        ((ListView) findViewById(R.id.foreshow_list)).setAdapter(adapter);
        // Registered here and not in onResume, so answers are handled even while the screen is
        // paused.
        dispatcherKey = MessageDispatcher.getInstance().register(this);
        loadData();
    }

    /**
     * Loads the list again from its first page.
     */
    final void loadData() {
        // The adapter is reset and refreshed first, so the old rows are gone before the loading
        // text appears.
        ForeshowAdapter.reset(adapter, false);
        adapter.notifyDataSetChanged();
        loadingText.setText(R.string.kk_loading);
        loadingView.setClickable(false);
        // Marks a request as out; a first-page failure clears it.
        adapter.loading = true;
        // This asks for kind 6 from page 0, the same kind that onResult checks.
        taskRunner.enqueue(HttpManager.getInstance().newCoinRequest(6, 0L, 0));
    }

    @Override
    public final void onResult(MessageEvent event) {
        switch (event.getType()) {
        case 10002030:
            // Event 10002030 carries other kinds too, and those are ignored.
            if (event.getIntArg() != 6) {
                return;
            }
            // Three cases: rows arriving hide the loading view and are appended; a first page
            // failing shows its error on a tappable loading view; a later page failing calls
            // addData(null).
            if (event.getRc() == 0) {
                loadingView.setVisibility(View.GONE);
                adapter.addData((ArrayList) event.getData());
            } else if (adapter.items.isEmpty()) {
                adapter.loading = false;
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setClickable(true);
                loadingText.setText(ErrorMessages.getErrorMessage(event.getRc()));
            } else {
                adapter.addData(null);
            }
            break;
        case 10002034:
        case 10002035:
            // Closed before the result check, so a failed request does not leave the dialog up.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (event.getRc() == 0) {
                // Only an ActivityPreview gets its flag set, but the toast and the refresh happen
                // either way.
                if (event.getData() instanceof ActivityPreview) {
                    ((ActivityPreview) event.getData()).setSubscribed(event.getType() == 10002034);
                }
                MeshowUtil.showToastRes(this, event.getType() == 10002034 ? R.string.kk_foreshow_sub_success
                        : R.string.kk_foreshow_unsub_success);
                adapter.notifyDataSetChanged();
            } else {
                Logger.error(TAG, "subscribe failed " + event.getRc());
                MeshowUtil.showToastRes(this, ErrorMessages.getErrorMessage(event.getRc()));
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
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
        // Unregistered first, so no later answer touches this screen's views.
        MessageDispatcher.getInstance().unregister(dispatcherKey);
        dispatcherKey = null;
        // A dialog still showing is dismissed so it is not left attached to the finished activity.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        taskRunner.flush();
    }
}
