/*
 * Lists private conversations from the message box store and sends replies to one chosen friend.
 * load asks MessageBoxDatabase for rows asynchronously. onLoaded, running on the store's thread,
 * keeps the type-11 rows and posts them through SingleChatListRunnable to show. show refills
 * conversations and the adapter in the same order, so a list position maps to a row. Each private
 * message from ImMessageHub triggers a new load, and SingleChatClickListener reads editText and
 * peerId to send.
 */
package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.im.ImMessageHub;
import com.galmeto.meshow.im.ImMessageListener;
import com.galmeto.meshow.message.ListCallback;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

import java.util.ArrayList;

/**
 * Private messages: the latest line of each conversation (message box rows of type 11), newest
 * first. A tap picks the friend to answer (the newest one at first); the reply goes to that
 * friend's android resource.
 */
public class SingleChat extends Activity implements ListCallback, ImMessageListener {
    static final String TAG = SingleChat.class.getSimpleName();

    /**
     * Kept in the same order as the adapter's strings, so one position indexes both; selectPeer
     * depends on that.
     */
    final ArrayList<ChatMessage> conversations = new ArrayList<ChatMessage>();
    ArrayAdapter<String> adapter;
    EditText editText;
    TextView peerText;
    /**
     * Friend the reply goes to. 0 means none is chosen, which blocks sending and lets show pick
     * the first row.
     */
    long peerId;
    /**
     * Key from ImMessageHub.addListener; onDestroy removes the listener with it and then nulls it.
     */
    private String hubKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_singlechat);
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_private_chat);
        // One listener serves the back button, the send button and the list rows.
        SingleChatClickListener clickListener = new SingleChatClickListener(this);
        findViewById(R.id.left_bt).setOnClickListener(clickListener);
        findViewById(R.id.send_btn).setOnClickListener(clickListener);
        editText = (EditText) findViewById(R.id.chat_edit);
        peerText = (TextView) findViewById(R.id.to_text);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        hubKey = ImMessageHub.getInstance().addListener(this);
        load();
    }

    /**
     * Called on create and on every incoming private message; the result arrives in onLoaded.
     */
    final void load() {
        MessageBoxDatabase.getInstance(this).loadMessagesAsync(this, UserSession.getInstance().getUserId(),
                922337203685477580L, 100);
    }

    /**
     * The message box rows, read on the store's thread; the private ones are shown.
     */
    @Override
    public final void onLoaded(ArrayList list) {
        // A new list is built because the rows are handed over to the UI thread. A null list gives
        // an empty display.
        ArrayList<ChatMessage> rows = new ArrayList<ChatMessage>();
        if (list != null) {
            for (Object o : list) {
                if (((ChatMessage) o).getType() == 11) {
                    rows.add((ChatMessage) o);
                }
            }
        }
        runOnUiThread(new SingleChatListRunnable(this, rows));
    }

    final void show(ArrayList<ChatMessage> rows) {
        // conversations and the adapter are cleared and refilled together to keep their positions
        // aligned.
        conversations.clear();
        conversations.addAll(rows);
        adapter.clear();
        boolean unread = false;
        for (ChatMessage row : rows) {
            adapter.add(row.getPeerName() + ": " + row.getContent());
            // Rows with new messages get their count reset as they are shown, and a single event
            // is dispatched after the loop if any were reset.
            if (row.getNewCount() > 0) {
                unread = true;
                MessageBoxDatabase.getInstance(this).clearNewCount(UserSession.getInstance().getUserId(), 11,
                        row.getPeerId(), true);
            }
        }
        adapter.notifyDataSetChanged();
        // The first row is picked only when no friend was chosen yet, so reloads after new
        // messages keep the user's choice.
        if (peerId == 0 && !rows.isEmpty()) {
            selectPeer(0);
        }
        if (unread) {
            MessageDispatcher.getInstance().dispatch(new MessageEvent(2008, 0, 0, null, null, null));
        }
    }

    final void selectPeer(int position) {
        // A position out of range leaves the current friend unchanged.
        if (position >= 0 && position < conversations.size()) {
            ChatMessage row = conversations.get(position);
            peerId = row.getPeerId();
            peerText.setText(getString(R.string.kk_private_chat_to, row.getPeerName()));
        }
    }

    @Override
    public final void onMessage(XmppMessage message) {
        switch (message.getTaskType()) {
        case IM_PRIVATE_CHAT_MSG:
            // Any private message reloads the whole list rather than updating one row.
            load();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        if (hubKey != null) {
            ImMessageHub.getInstance().removeListener(hubKey);
            hubKey = null;
        }
        super.onDestroy();
    }
}
