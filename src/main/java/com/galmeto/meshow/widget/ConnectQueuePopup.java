/*
 * Popup window that shows a queue of ChatSession entries under a header with a count, an action
 * button and a collapsible list. QueueAdapter holds the entries, and refreshQueueView() redraws
 * them and rewrites the count. Room socket messages enter through dispatchMessage(), which parses
 * them and posts them to QueueMessageHandler. State changes arrive through onValueChanged() and
 * onEndLive(). Both clear the connecting flag and stop the stateMachine playback when the local
 * user leaves the queue or value 1 arrives.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.message.GiftTipMessage;
import com.galmeto.meshow.http.message.SendMessage;
import com.galmeto.meshow.http.message.StatusMessage;
import com.galmeto.meshow.http.message.TextMessage;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.net.socket.ChatRoomInfo;
import com.galmeto.meshow.model.ChatSession;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.mode.ExitResultCallback;
import com.galmeto.meshow.room.mode.IntValueListener;
import com.galmeto.meshow.room.mode.LiveRetryCallback;
import com.galmeto.meshow.room.mode.MobileLiveRoomMode;
import com.galmeto.meshow.util.Logger;

import java.util.List;

import org.json.JSONObject;

@SuppressLint({"ViewConstructor", "ResourceAsColor"})
public final class ConnectQueuePopup extends PopupWindow implements LiveRetryCallback, IntValueListener {
    private Button actionButton;
    private ImageView arrowIcon;
    private QueueAdapter adapter;
    private Context context;
    // Returned by canRestartPush() and isConnecting(); cleared, together with stopping
    // stateMachine, when value 1 arrives or onEndLive() removes the local user's entry.
    private boolean connecting;
    private TextView countText;
    // Whether the list is open. It starts true and toggleExpanded() flips it. expand() and
    // onEndLive() force it to true.
    private boolean expanded;
    private RelativeLayout headerLayout;
    // Package-private so QueueAdapter can read it; reset() sets it back to null.
    ConnectStateListener listener;
    private String logTag;
    // Receives every message built by dispatchMessage(), with msg.what holding the action code and
    // msg.obj the parsed message, if any.
    @SuppressLint({"HandlerLeak"})
    private Handler messageHandler;
    private ListView listView;
    // Each path that ends the connection calls stopPlayback() and then sets it to null, so a
    // second end does not stop it twice.
    MobileLiveRoomMode stateMachine;
    // Its session id is replaced with a freshly created message id at the start of every
    // onEndLive() call.
    private ChatRoomInfo sender;

    /**
     * The popup of one room; sender carries the room's session for the queue messages.
     */
    public ConnectQueuePopup(Context context, ChatRoomInfo sender) {
        // The popup fills the width, takes its content's height, has a transparent background and
        // allows outside touches.
        super(context);
        this.context = context;
        this.sender = sender;
        this.logTag = ConnectQueuePopup.class.getSimpleName();
        View root = LayoutInflater.from(context).inflate(R.layout.kk_room_onlive_popupwindow_dialog, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        this.headerLayout = (RelativeLayout) root.findViewById(R.id.room_on_live_contorl);
        this.arrowIcon = (ImageView) root.findViewById(R.id.arrow_icon);
        this.countText = (TextView) root.findViewById(R.id.room_on_live_total_people);
        this.actionButton = (Button) root.findViewById(R.id.room_on_live_button);
        this.listView = (ListView) root.findViewById(R.id.room_on_live_list);
        // The adapter keeps a back reference to this popup, which it uses to read listener and to
        // build row holders.
        this.adapter = new QueueAdapter(context, this);
        this.listView.setAdapter(this.adapter);
        this.headerLayout.setOnClickListener(new QueueHeaderClickListener(this));
        this.messageHandler = new QueueMessageHandler(this);
        // The header starts at a count of 0, the button offers to start connecting, and the list
        // starts open.
        this.countText.setText(context.getString(R.string.onlive_total_number, Integer.valueOf(0)));
        this.actionButton.setText(R.string.onlive_start_connect);
        this.expanded = true;
    }

    // Only value 1 has an effect; every other value is ignored. It empties the queue and refreshes
    // the count to 0. It clears connecting and restores the start label and outside touch. Then it
    // stops and drops stateMachine and dismisses the popup.
    @Override
    public final void onValueChanged(int value) {
        if (value == 1) {
            this.adapter.getItems().clear();
            refreshQueueView();
            this.connecting = false;
            this.actionButton.setText(R.string.onlive_start_connect);
            setOutsideTouchable(true);
            // update() applies the changed outside-touch setting to the popup while it is showing.
            update();
            if (this.listener != null) {
                ConnectStateListener connectStateListener = this.listener;
                ConnectStateListener sameListener = this.listener;
            }
            if (this.stateMachine != null) {
                this.stateMachine.stopPlayback();
                this.stateMachine = null;
            }
            dismiss();
        }
    }

    // Asks before ending a connection. Confirm runs onEndLive() and then
    // callback.onResult(true). Cancel only closes the prompt.
    public final void showEndConnectDialog(ExitResultCallback callback) {
        DialogBuilder builder = new DialogBuilder(this.context);
        builder.setMessage(R.string.onlive_end_connect_tips);
        builder.setPositiveButton(R.string.kk_live_go_on, new ConnectConfirmListener(this, callback));
        builder.setNegativeButton(R.string.kk_cancel, new ConnectCancelListener(this));
        builder.setCancelable(Boolean.valueOf(false));
        builder.create().show();
    }

    // A restart of the push is allowed only while connecting is true.
    @Override
    public final boolean canRestartPush() {
        return this.connecting;
    }

    // Parses the JSON according to the action code and posts the result to messageHandler. Codes
    // 10010252, 10010253 and 10010254 get SendMessage, TextMessage and GiftTipMessage. The seven
    // listed codes from 10010257 to 10010294 get StatusMessage. Every path returns true.
    public final boolean dispatchMessage(int iAction, JSONObject json) {
        Logger.verbose(this.logTag, "onMsgHandled:" + json);
        Message msg = new Message();
        switch (iAction) {
            case 10010252:
                SendMessage sendMessage = new SendMessage(json);
                sendMessage.parse();
                msg.obj = sendMessage;
                msg.what = iAction;
                this.messageHandler.sendMessage(msg);
                return true;
            case 10010253:
                TextMessage textMessage = new TextMessage(json);
                textMessage.parse();
                msg.obj = textMessage;
                msg.what = iAction;
                this.messageHandler.sendMessage(msg);
                return true;
            case 10010254:
                GiftTipMessage giftTipMessage = new GiftTipMessage(json);
                giftTipMessage.parse();
                msg.obj = giftTipMessage;
                msg.what = iAction;
                this.messageHandler.sendMessage(msg);
                return true;
            case 10010257:
            case 10010258:
            case 10010259:
            case 10010260:
            case 10010262:
            case 10010293:
            case 10010294:
                StatusMessage statusMessage = new StatusMessage(json);
                statusMessage.parse();
                msg.obj = statusMessage;
                msg.what = iAction;
                this.messageHandler.sendMessage(msg);
                return true;
            default:
                // Codes not listed still reach the handler, but with msg.obj left null.
                msg.what = iAction;
                this.messageHandler.sendMessage(msg);
                return true;
        }
    }

    // Removes the local user's entry from the queue, after first giving sender a fresh session id.
    // The scan visits all entries, so if several match the local user id, the last match is the
    // one removed. Without a match, nothing else changes.
    @Override
    public final void onEndLive() {
        String sessionId = ChatMessageFactory.createMessageId();
        this.sender.setSessionId(sessionId);
        ChatSession ownEntry = null;
        if (this.adapter != null) {
            for (ChatSession chatSession : (List<ChatSession>) this.adapter.getItems()) {
                if (chatSession.getUserId() == UserSession.getInstance().getUserId()) {
                    ownEntry = chatSession;
                }
            }
            if (ownEntry != null && ownEntry != null) {
                if (ownEntry.getUserId() == UserSession.getInstance().getUserId()) {
                    // Ending the local user's own connection clears connecting, restores outside
                    // touch and the start label, and stops playback.
                    this.connecting = false;
                    setOutsideTouchable(true);
                    update();
                    this.actionButton.setText(R.string.onlive_start_connect);
                    if (this.stateMachine != null) {
                        this.stateMachine.stopPlayback();
                        this.stateMachine = null;
                    }
                }
                // Only this one entry is removed. The list then redraws and the header shows the
                // new size, for example 3 entries become 2.
                this.adapter.getItems().remove(ownEntry);
                this.adapter.refresh();
                this.countText.setText(this.context.getString(R.string.onlive_total_number, new Object[]{Integer.valueOf(this.adapter.getItems().size())}));
                if (ownEntry.getUserId() == UserSession.getInstance().getUserId()) {
                    // The popup stays open only when the list is expanded and the ChatRoom context
                    // is on tab 3; otherwise it is dismissed. The cast requires the context to be
                    // a ChatRoom.
                    if (!this.expanded || ((ChatRoom) this.context).getTabIndex() != 3) {
                        dismiss();
                    }
                    // Whether dismissed or not, the list is reset to its open look, so the next
                    // showing starts expanded.
                    this.arrowIcon.setImageResource(R.drawable.kk_room_arrow_icon_show);
                    this.listView.setVisibility(View.VISIBLE);
                    this.expanded = true;
                    this.headerLayout.setBackgroundColor(this.context.getResources().getColor(R.color.kk_background_white));
                    this.headerLayout.invalidate();
                }
            }
        }
    }

    // Switches between collapsed and expanded. Collapsed means the list is gone, the header has
    // the alternate white background and the close arrow shows. Expanded means the list is
    // visible, the header is white and the show arrow appears. Either way the header is redrawn.
    public final void toggleExpanded() {
        if (this.expanded) {
            this.headerLayout.setBackgroundColor(this.context.getResources().getColor(R.color.kk_background_ap_white));
            this.arrowIcon.setImageResource(R.drawable.kk_room_arrow_icon_close);
            this.listView.setVisibility(View.GONE);
            this.expanded = false;
        } else {
            this.headerLayout.setBackgroundColor(this.context.getResources().getColor(R.color.kk_background_white));
            this.arrowIcon.setImageResource(R.drawable.kk_room_arrow_icon_show);
            this.listView.setVisibility(View.VISIBLE);
            this.expanded = true;
        }
        this.headerLayout.invalidate();
    }

    // Call this after any change to the adapter's items, so both the rows and the header count
    // match the list size.
    final void refreshQueueView() {
        this.adapter.refresh();
        this.countText.setText(this.context.getString(R.string.onlive_total_number, Integer.valueOf(this.adapter.getItems().size())));
    }

    public final boolean isConnecting() {
        return this.connecting;
    }

    // Same as onEndLive().
    public final void refreshList() {
        onEndLive();
    }

    // Drops listener and stops and releases stateMachine. Connecting, the queue and the views stay
    // as they are.
    public final void reset() {
        if (this.listener != null) {
            this.listener = null;
        }
        if (this.stateMachine != null) {
            this.stateMachine.stopPlayback();
            this.stateMachine = null;
        }
    }

    // Sets only the flag; the arrow, list visibility and header color are left unchanged here.
    public final void expand() {
        this.expanded = true;
    }
}
