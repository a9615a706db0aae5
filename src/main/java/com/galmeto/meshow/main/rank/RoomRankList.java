/*
 * Shows one room's giver ranking: onCreate wires the views, registers with MessageDispatcher and
 * calls load, which posts a loading hint and queues the request on taskManager. The reply comes
 * back through onResult, which filters it by event type and period and turns failures or empty
 * lists into hint messages for RoomRankHandler. A usable list is copied into loadedList and
 * message 4 is sent; AddData then hands it to the adapter and swaps the hint for the list.
 * onDestroy unregisters, flushes the queue and clears pending messages.
 */
package com.galmeto.meshow.main.rank;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The users who gave most in one room (extras "roomId", the actor's id, and "rankType", the
 * period). Rows open the user's name card.
 */
public class RoomRankList extends Activity implements ResultListener {
    final String TAG = RoomRankList.class.getSimpleName();

    ListView rankListView;
    View loadingProgress;
    TextView hintText;
    long roomId;
    int rankType;
    StatsBuffer taskManager = new StatsBuffer();
    private RoomRankAdapter adapter;
    private RoomRankHandler handler;
    private ArrayList loadedList;
    private String callbackKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_room_rank_list);
        roomId = getIntent().getLongExtra("roomId", 0);
        rankType = getIntent().getIntExtra("rankType", 0);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_room_rank_title);
        findViewById(R.id.left_bt).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        rankListView = (ListView) findViewById(R.id.rank_list);
        loadingProgress = findViewById(R.id.loading_progress);
        hintText = (TextView) findViewById(R.id.hint_text);
        adapter = new RoomRankAdapter(this);
        adapter.setUserClickListener(new UserCardOpener(this));
        rankListView.setAdapter(adapter);
        handler = new RoomRankHandler(this);
        callbackKey = MessageDispatcher.getInstance().register(this);
        load();
    }

    private void load() {
        // Network type 0 is handled as offline: the error hint (what 3) is posted and no request
        // is made.
        if (MeshowUtil.getNetworkType(this) == 0) {
            sendHint(3, R.string.kk_error_no_network);
            return;
        }
        sendHint(1, R.string.kk_loading);
        ServerTask task = HttpManager.getInstance().buildBanRequest(roomId, rankType);
        // A null task from HttpManager queues nothing, leaving the loading hint up.
        if (task != null)
            taskManager.enqueue(task);
    }

    private void sendHint(int what, int textId) {
        // The handler gets the hint kind as what and the text resource in arg1.
        Message msg = handler.obtainMessage(what);
        msg.arg1 = textId;
        handler.sendMessage(msg);
    }

    /**
     * Shows the rows kept by the last reply.
     */
    final void AddData() {
        if (loadedList == null || adapter == null) {
            return;
        }
        adapter.setRankList(loadedList);
        // Clearing loadedList makes a second call a no-op until another reply arrives.
        loadedList = null;
        loadingProgress.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        rankListView.setVisibility(View.VISIBLE);
    }

    final void onOpenNameCard() {
        Logger.info(TAG, "open name card from room " + roomId);
    }

    @Override
    public final void onResult(MessageEvent event) {
        if (event.getType() != 10003013 || handler == null) {
            return;
        }
        // A reply for another period belongs to another screen.
        if (event.getArg() != rankType) {
            return;
        }
        // A failing result code is mapped to its error text and shown as hint kind 3.
        if (event.getResultCode() != 0) {
            sendHint(3, com.galmeto.meshow.http.ErrorMessages.getErrorMessage(event.getResultCode()));
            return;
        }
        ArrayList list = (ArrayList) event.getData();
        // A null or empty list shows the no-data hint (kind 2) instead of an empty list.
        if (list == null || list.size() == 0) {
            sendHint(2, R.string.kk_no_data);
            return;
        }
        // The copy keeps these rows even if the event's list changes after this call.
        loadedList = new ArrayList(list);
        handler.sendEmptyMessage(4);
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
        // Unregistering first stops new replies; flushing and clearing messages drop queued work,
        // and the nulled adapter makes a late AddData return early.
        MessageDispatcher.getInstance().unregister(callbackKey);
        taskManager.flush();
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}
