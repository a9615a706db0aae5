/*
 * Runs one group's chat screen. onCreate wires the title, the list adapter and the input panel,
 * registers with ImMessageHub, and marks the group as XmppManager's current chat. It then asks the
 * adapter to reload stored messages, passing whether the group still has to be entered. Enter
 * results come back through onResult, move to the UI thread in MulChatEnterRunnable and end in
 * onEntered; hub events land in onMessage. Work that starts off the UI thread reaches views only
 * through runOnUiThread runnables or through handler messages such as 1, 4099 and 4100. onDestroy
 * undoes the hub registration and the current chat id, so it must stay paired with onCreate.
 */
package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.im.ImMessageHub;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ImMessageListener;
import com.galmeto.meshow.im.MucGroupManager;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.main.liveroom.contacts.GroupCard;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.umeng.analytics.MobclickAgent;

/**
 * The group chat screen (extras "id", the group, and "name"). Messages come from the group's
 * store, 10 a page; once loaded, a group not yet entered in this session is entered. New
 * messages arrive through ImMessageHub; the input panel sends text, emoticons, voice and photos.
 */
public class MulChat extends Activity implements ResultCallback, ImMessageListener, SystemMessage,
        ContactCallback {
    /**
     * Log tag, also used by ResendPopupClickListener when it logs a resend.
     */
    static final String TAG = MulChat.class.getSimpleName();

    /**
     * Popup anchored on the root view. ResendPopupClickListener dismisses it after a resend, and
     * onDestroy dismisses it if it is still showing.
     */
    RoomPopper popup;
    /**
     * List adapter that also sends, resends and reloads messages and pauses voice playback; other
     * classes in this package reach it through this field.
     */
    ChatAdapter messageSender;
    View recordView;
    View inputController;
    /**
     * Bottom container that is handed to ChatInputPanel together with the root view.
     */
    View inputLayout;

    /**
     * Group id from the "id" extra, or 0 when it is missing. It tags outgoing messages, filters
     * incoming ones, and is the current chat id while this screen lives.
     */
    long groupId;
    /**
     * Starts as the "name" extra and is replaced by the cached group name whenever updateTitle
     * finds a non-empty one.
     */
    private String groupName;
    private TextView titleView;
    private View loadingView;
    private TextView loadingText;
    private ChatListView listView;
    private ChatInputPanel inputPanel;
    /**
     * Key returned by ImMessageHub.addListener. onDestroy removes the listener with it and then
     * nulls it, so the removal happens only once.
     */
    private String hubKey;
    /**
     * MulChatHandler that receives message codes from any thread; onDestroy empties its queue so
     * nothing queued runs after the activity is gone.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_mulchat);
        groupId = getIntent().getLongExtra("id", 0);
        groupName = getIntent().getStringExtra("name");
        handler = new MulChatHandler(this);

        View root = findViewById(R.id.root_view);
        titleView = (TextView) findViewById(R.id.kk_title_text);
        findViewById(R.id.left_bt).setOnClickListener(new MulChatBackListener(this));
        findViewById(R.id.right_bt).setOnClickListener(new MulChatCardListener(this));
        loadingView = findViewById(R.id.loading_view);
        loadingText = (TextView) findViewById(R.id.loading_text);
        recordView = findViewById(R.id.record_view);
        inputLayout = findViewById(R.id.bottom_view);
        inputController = findViewById(R.id.input_bar);
        popup = new RoomPopper(root);
        updateTitle();

        listView = (ChatListView) findViewById(R.id.list);
        // The adapter gets the group id so that its reloads and sends target this group.
        messageSender = new ChatAdapter(this, listView);
        messageSender.setRoomId(groupId);
        messageSender.setLongClickListener(new MulChatLongClickListener(this));
        messageSender.setMessageActionListener(new MsgResendCallback(this));
        listView.setAdapter(messageSender);
        listView.setOnItemClickListener(new MulChatItemClickListener(this));

        // ChatInputPanel reports back through SystemMessage, which this activity implements.
        inputPanel = new ChatInputPanel(root, inputLayout);
        inputPanel.setListener(this);

        // The chat is marked current and the hub listener is added before the reload starts, so
        // messages arriving during the load already reach onMessage.
        XmppManager.getInstance().setCurrentChatId(groupId);
        hubKey = ImMessageHub.getInstance().addListener(this);
        clearUnread();

        // A group not entered in this session is entered after the stored messages are shown.
        boolean entered = XmppManager.getInstance().getGroupManager() != null
                && XmppManager.getInstance().getGroupManager().getChat(groupId) != null;
        // The invalid flag is set while the group is not entered; onEntered clears it when
        // entering succeeds.
        messageSender.setInvalidGroup(!entered);
        messageSender.reloadMessages(true, !entered);
    }

    /**
     * The title prefers the cached group name, then the last known name, then the numeric id. For
     * example, with no group manager and no "name" extra, group 42 shows "42".
     */
    private void updateTitle() {
        MucGroupManager manager = XmppManager.getInstance().getGroupManager();
        GroupInfo info = manager == null ? null : manager.getGroupCache().findById(groupId);
        if (info != null && !TextUtils.isEmpty(info.getGroupName())) {
            groupName = info.getGroupName();
        }
        titleView.setText(TextUtils.isEmpty(groupName) ? String.valueOf(groupId) : groupName);
    }

    /**
     * The group's message box row is read while its chat is open.
     */
    private void clearUnread() {
        // Resets the new-message count of this group's message box row for the signed-in user,
        // then announces the change through MessageDispatcher with the group id boxed as a Long.
        MessageBoxDatabase.getInstance(this).clearNewCount(UserSession.getInstance().getUserId(), 12, groupId, true);
        MessageDispatcher.getInstance().dispatch(new MessageEvent(2125, 0, 9, null, null, Long.valueOf(groupId)));
    }

    /**
     * Shows the loading line with the given text; callable from any thread.
     */
    final void showLoading(int resId) {
        runOnUiThread(new MulChatLoadingRunnable(this, resId));
    }

    /**
     * Passes resId 0, which setLoadingVisible treats as hide.
     */
    final void hideLoading() {
        runOnUiThread(new MulChatLoadingRunnable(this, 0));
    }

    /**
     * Must run on the UI thread, and only MulChatLoadingRunnable calls it. A resId of 0 hides the
     * line; any other value is set as its text resource.
     */
    final void setLoadingVisible(int resId) {
        if (resId == 0) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingText.setText(resId);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The group was destroyed or this user left it, so nothing can be sent any more.
     */
    final void onReconnectSkipped() {
        // Goes through the handler, which was created on the UI thread in onCreate, so the view
        // change does not depend on the caller's thread.
        handler.sendEmptyMessage(4100);
    }

    /**
     * Pauses any voice message that is playing, so it does not overlap a new recording.
     */
    final void startRecord() {
        messageSender.pausePlayback();
    }

    /**
     * The result of entering the group, from the manager's queue.
     */
    @Override
    public final void onResult(ImMessageType type, int code, Object... results) {
        Logger.info(TAG, "onResult " + type + " rc:" + code);
        // Only enterGroup results are acted on; the code is carried to the UI thread before
        // onEntered touches views.
        if (type == ImMessageType.enterGroup) {
            runOnUiThread(new MulChatEnterRunnable(this, code));
        }
    }

    /**
     * Code 0 means the group was entered: the invalid flag clears, the handler gets 4099, messages
     * reload without another enter, and the group manager is notified for this group. Any other
     * code sends 4100 plus message 2 carrying the enter-failed text.
     */
    final void onEntered(int code) {
        hideLoading();
        if (code == 0) {
            messageSender.setInvalidGroup(false);
            handler.sendEmptyMessage(4099);
            // The second flag is false here because the group is already entered; onCreate passes
            // true there only when the group still has to be entered.
            messageSender.reloadMessages(false, false);
            XmppManager.getInstance().getGroupManager().notifyMessageReceived(groupId);
        } else {
            handler.sendEmptyMessage(4100);
            handler.obtainMessage(2, R.string.kk_group_room_enter_failed, 0).sendToTarget();
        }
    }

    @Override
    public final void onMessage(XmppMessage message) {
        Object[] data = message.getData();
        switch (message.getTaskType()) {
        case IM_LONGINED_MSG:
            hideLoading();
            // After this task type the loading line hides, and if the manager holds no chat for
            // this group, messages reload with the enter flag set.
            if (XmppManager.getInstance().getGroupManager().getChat(groupId) == null) {
                messageSender.reloadMessages(false, true);
            }
            break;
        case IM_DISCONNECT_MSG:
            showLoading(R.string.kk_group_room_msg_loading);
            break;
        case IM_MUC_CHAT_MSG:
            // Only chat messages whose receive time field equals this group id are appended;
            // onSendMessage stores the group id in that same field.
            if (data != null && data.length > 0 && data[0] instanceof ChatMessage
                    && ((ChatMessage) data[0]).getRecvTime() == groupId) {
                messageSender.appendData((ChatMessage) data[0], false);
                // Each shown message resets the unread count again, because the chat is open.
                clearUnread();
            }
            break;
        case IM_GROUP_STATE_CHANGED:
            // data holds the action, the group id and a user id. For example, ("kick", groupId,
            // myId) stops sending and shows the kicked text, while ("kick", groupId, otherId) is
            // ignored.
            if (data != null && data.length >= 3 && ((Long) data[1]).longValue() == groupId) {
                String action = (String) data[0];
                boolean me = ((Long) data[2]).longValue() == UserSession.getInstance().getUserId();
                // Destroy applies to everyone; kick and quit apply only when they name the
                // signed-in user.
                if ("destroy".equals(action) || (me && ("kick".equals(action) || "quit".equals(action)))) {
                    handler.sendEmptyMessage(4100);
                    handler.obtainMessage(2, "destroy".equals(action) ? R.string.kk_group_destroyed
                            : R.string.kk_group_mem_out_kicked, 0).sendToTarget();
                } else if (me && "in".equals(action)) {
                    // Joining again reloads with the enter flag set and sends 4099, as a
                    // successful onEntered does.
                    messageSender.reloadMessages(false, true);
                    handler.sendEmptyMessage(4099);
                }
            }
            break;
        case IM_REFRESH_MY_GROUPS:
            updateTitle();
            break;
        case IM_GROUP_NICK_CHANGED:
            messageSender.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * A message from the input panel goes to this group.
     */
    @Override
    public final void onSendMessage(ChatMessage message) {
        // The group id goes into the receive time field, which onMessage compares against incoming
        // messages; the timestamp is the moment of sending.
        message.setRecvTime(groupId);
        message.setTimestamp(System.currentTimeMillis());
        messageSender.sendMessage(message);
    }

    @Override
    public final void onStartRecord() {
        // Message 1 is handled by MulChatHandler on the UI thread, whatever thread the panel
        // reports from.
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onContactLoaded(long userId) {
        // Contacts load off the UI thread, so the redraw is posted. The user id is not needed,
        // because every row redraws.
        runOnUiThread(new MulChatRefreshRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The input panel gets the first pick of results, such as those from its photo preview;
        // anything it does not handle goes to the default handling.
        if (!inputPanel.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the input panel first; if consumeBack returns true, the key ends there.
        if (keyCode == KeyEvent.KEYCODE_BACK && inputPanel.consumeBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Leaving the screen stops an active recording and pauses voice playback.
        inputPanel.stopRecordingIfActive();
        messageSender.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The current chat id is set again on resume, since another chat screen may have set its
        // own in the meantime.
        XmppManager.getInstance().setCurrentChatId(groupId);
    }

    @Override
    protected void onDestroy() {
        if (hubKey != null) {
            ImMessageHub.getInstance().removeListener(hubKey);
            hubKey = null;
        }
        // The current chat id is cleared only if it still belongs to this group, so a newer chat
        // screen keeps its own.
        if (XmppManager.getInstance().getCurrentChatId() == groupId) {
            XmppManager.getInstance().setCurrentChatId(0);
        }
        if (popup.isShowing()) {
            popup.dismiss();
        }
        inputPanel.destroy();
        messageSender.destroy();
        // Passing null drops every pending message and runnable of this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final void openGroupCard() {
        Intent intent = new Intent(this, GroupCard.class);
        // GroupCard reads the group id under "groupid", not under "id" as this screen does.
        intent.putExtra("groupid", groupId);
        startActivity(intent);
    }
}
