/*
 * Builds the room's chat list panel and feeds typed chat messages into it. The constructor sizes
 * the panel from screen metrics, inflates the list layout and wraps it in a ChatHistoryView. Each
 * add method builds one message object, gives it the current name-click listener where it takes
 * one, and appends it to that view. User chat, gift and system lines are also written to
 * RoomMessageHistory.historyStore under the current room id. Call setLinkListener before adding
 * messages that carry links, because the welcome line and system lines capture linkListener when
 * they are built.
 */
package com.galmeto.meshow.room.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.txt2html.HtmlConverter;
import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

public class ChatPanel {

    private final static String TAG = ChatPanel.class.getSimpleName();

    private View view;
    private ChatHistoryView chatHistoryView;
    /**
     * Pixel height given to the list; setHdMode recomputes it.
     */
    private int historyHeight;
    private Context context;
    private NameClickListener listener;
    private HtmlLinkListener linkListener;
    /**
     * When set, setLinkListener and refresh append a welcome message, and history records are
     * tagged 0 instead of 1.
     */
    private boolean showHistory;

    public ChatPanel(Context context, boolean showHistory, View.OnClickListener unreadListener) {
        this.context = context;
        this.showHistory = showHistory;
        // The status bar height is cached in a global and measured only once. Without an Activity
        // it falls back to 25 dp.
        if (AppPaths.statusBarHeight == 0) {
            if (this.context != null && this.context instanceof Activity) {
                AppPaths.statusBarHeight = MeshowUtil
                        .getStatusBarHeight((Activity) this.context);
            } else {
                AppPaths.statusBarHeight = (int) (AppPaths.displayDensity * 25);
            }
        }
        Logger.verbose(TAG, "Global.statusBarHeight = " + AppPaths.statusBarHeight);
        // The video area is taken as 4:3 on the short screen side; for example, a width of 1080
        // gives 810 px.
        int videoHeight = (AppPaths.screenShortSide * 3) / 4;

        Logger.info(TAG, "Global.windowsHeight = " + AppPaths.screenLongSide);
        // The panel gets what is left of the long side after the video, the status bar and a fixed
        // 123 dp. At density 3 with a 1920 by 1080 screen and a 75 px status bar: 1920 - 810 - 75
        // - 369 = 666 px.
        historyHeight = (int) (AppPaths.screenLongSide
                - videoHeight
                - AppPaths.statusBarHeight - 123 * AppPaths.displayDensity);

        // In HD mode inside a ChatRoom only 79 dp is reserved, so the panel is 44 dp taller.
        if (context != null && context instanceof ChatRoom) {
            if (((ChatRoom) context).isHdMode()) {
                historyHeight = (int) (AppPaths.screenLongSide - videoHeight
                        - AppPaths.statusBarHeight - 79 * AppPaths.displayDensity);
            }
        }

        Logger.info(TAG, "webviewHeight = " + historyHeight);

        // The view is inflated without a parent, so its layout params are set explicitly below
        // from the computed height.
        view = LayoutInflater.from(this.context).inflate(
                R.layout.kk_room_chat_list, null);

        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                historyHeight);
        view.setLayoutParams(webViewLayoutParams);

        chatHistoryView = new ChatHistoryView(this.context, view, unreadListener);
    }

    /**
     * Each fetch of the view also scrolls the list to the newest message.
     */
    public final View getView() {
        if (chatHistoryView != null)
            chatHistoryView.scrollToBottom();
        return view;
    }

    /**
     * The listener must be stored first, because the welcome message built here captures it.
     */
    public final void setLinkListener(HtmlLinkListener l) {
        linkListener = l;
        if (showHistory)
            addWelcomeMessage();
    }

    private void addWelcomeMessage() {
        // The session setting chooses between a plain text welcome and the room welcome message;
        // both get the link listener.
        if (UserSession.getInstance().useTextWelcome()) {
            chatHistoryView.addMessage(new TextChatMessage(context, linkListener));
        } else {
            chatHistoryView.addMessage(new RoomWelcomeMessage(context, linkListener));
        }
    }

    /**
     * Only messages added after this call get the new listener; messages already shown keep the
     * old one.
     */
    public final void setListener(NameClickListener l) {
        listener = l;
    }

    public final void addChatMessage(RoomMember from, boolean first, RoomMember to,
            CharSequence text) {
        Logger.verbose(TAG, "addChatMessage isFirst=" + first);
        // A missing sender throws here, whereas addCarMessage silently skips a missing sender.
        if (from == null)
            throw new NullPointerException("msg send from who?");

        UserChatMessage msg = new UserChatMessage(context, from, first, to,
                HtmlConverter.convertEmoticons(context, text));
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
        // The second argument is 0 for user chat, 1 for gifts and 2 for system lines. The first is
        // 0 when showHistory is set and 1 otherwise.
        HistoryRecord record = new HistoryRecord(showHistory ? 0 : 1, 0);
        record.from = from;
        record.first = first;
        record.to = to;
        record.text = HtmlConverter.convertEmoticons(context, text);
        // The record is stored under whatever room id is current at call time.
        RoomMessageHistory.historyStore.add(ChatMessageFactory.getRoomId(), record);
    }

    /**
     * Appends prebuilt messages in list order, setting the current listener on each one first. An
     * element that is not a ChatMessage throws ClassCastException.
     */
    public final void addChatMessageList(ArrayList msgs) {
        Logger.verbose(TAG, "addChatMessageList " + msgs);
        int size = msgs.size();
        for (int i = 0; i < size; i++) {
            ChatMessage msg = (ChatMessage) msgs.get(i);
            msg.setListener(listener);
            chatHistoryView.addMessage(msg);
        }
    }

    public final void addCarMessage(RoomMember from, boolean first, Car car) {
        // A car message with no sender is dropped without error.
        if (from == null)
            return;
        CarMessage msg = new CarMessage(context, from, car, first);
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
    }

    public final void addGuestPrivateMessage() {
        // This message gets the link listener rather than the name-click listener.
        GuestPrivateMessage msg = new GuestPrivateMessage(context, linkListener);
        chatHistoryView.addMessage(msg);
    }

    /**
     * 警告信息
     */
    public final void addWarningMessage(RoomMember from, RoomMember to, CharSequence text) {
        // Warnings are drawn in red; addRemindMessage reuses the same type with REMIND_COLOR.
        WarningMessage msg = new WarningMessage(context, from, to, text, Color.RED);
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
    }

    /** 温馨提示信息 */
    public final void addRemindMessage(RoomMember from, RoomMember to, CharSequence text) {
        WarningMessage msg = new WarningMessage(context, from, to, text, WarningMessage.REMIND_COLOR);
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
    }

    /** 踢人公告 */
    public final void addKickOutMessage(RoomMember from, RoomMember to, String target, int duration) {
        // Both the sender and the target are required; if either is null, it throws.
        if (from == null || to == null) {
            throw new NullPointerException("msg send from who?");
        }
        KickOutMessage msg = new KickOutMessage(context, from, to, target, duration);
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
    }

    /**
     * 送给谁礼物
     */
    public final void addSendToMessage(RoomMember from, RoomMember to, int amount, String unit,
            String gift, String giftUrl) {
        if (from == null || to == null)
            throw new NullPointerException();

        SendToMessage msg = new SendToMessage(context, from, to, amount, unit, gift, giftUrl);
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
        // Gift records keep the amount, unit, gift name and image URL alongside both members.
        HistoryRecord record = new HistoryRecord(showHistory ? 0 : 1, 1);
        record.from = from;
        record.to = to;
        record.amount = amount;
        record.unit = unit;
        record.gift = gift;
        record.url = giftUrl;
        RoomMessageHistory.historyStore.add(ChatMessageFactory.getRoomId(), record);
    }

    /**
     * 广播红包
     */
    public final void addRedPacketMessage(long senderId, String senderName, long packetId,
            int number) {
        // A zero packet id is rejected the same way as a null name, with NullPointerException.
        if (senderName == null || packetId == 0)
            throw new NullPointerException();

        RedPacketMessage msg = new RedPacketMessage(context, senderId, senderName, packetId, number);
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
    }

    /**
     * 广播红包
     */
    public final void addRedPacketMessage(long senderId, String senderName, long packetId,
            String title, int packetCount, String detailStr, String hintStr) {
        // Only the strings are checked here; packetId is not checked in this overload.
        if (senderName == null || title == null || detailStr == null || hintStr == null)
            throw new NullPointerException();
        RedPacketMessage msg = new RedPacketMessage(context, senderId, senderName, packetId, title,
                packetCount,
                detailStr, hintStr);
        msg.setListener(listener);
        chatHistoryView.addMessage(msg);
    }

    public final void addLuckyStarWinMessage(String winnerName, String prizeName) {
        if (winnerName == null || prizeName == null)
            throw new NullPointerException();
        // No name-click listener is set on this message.
        LuckyStarWinMessage msg = new LuckyStarWinMessage(context, winnerName, prizeName);
        chatHistoryView.addMessage(msg);
    }

    public final void addPrizeMessage(RoomMember from, String content, int prizeType, long time) {
        // The sender is not null-checked here, and no listener is set.
        PrizeChatMessage msg = new PrizeChatMessage(context, from, content, prizeType, time);
        chatHistoryView.addMessage(msg);
    }

    public final void addSystemMessage(String text) {
        Logger.verbose(TAG, "addSystemMessage " + text);
        // The text is parsed as HTML with links routed to linkListener, and this converted line is
        // both shown and stored.
        CharSequence line = HtmlConverter.convert(text, linkListener);
        ChatColors msg = new ChatColors(context, line);
        chatHistoryView.addMessage(msg);
        HistoryRecord record = new HistoryRecord(showHistory ? 0 : 1, 2);
        record.text = line;
        RoomMessageHistory.historyStore.add(ChatMessageFactory.getRoomId(), record);
    }

    public final void setHdMode(boolean flag) {
        // Uses the same height formula as the constructor, but applies it whatever the context
        // type.
        int videoHeight = (AppPaths.screenShortSide * 3) / 4;
        if (flag) {
            historyHeight = (int) (AppPaths.screenLongSide - videoHeight
                    - AppPaths.statusBarHeight - 79 * AppPaths.displayDensity);
        } else {
            historyHeight = (int) (AppPaths.screenLongSide - videoHeight
                    - AppPaths.statusBarHeight - 123 * AppPaths.displayDensity);
        }
        if (chatHistoryView != null)
            chatHistoryView.setPanelHeight(historyHeight, flag, linkListener);
    }

    public final ChatHistoryView getChatHistoryView() {
        if (chatHistoryView != null) {
            return chatHistoryView;
        } else {
            return null;
        }
    }

    /**
     * Returns null when there is no history view.
     */
    public final ChatMessage getLastMessage() {
        if (chatHistoryView != null) {
            return chatHistoryView.getLastMessage();
        } else {
            return null;
        }
    }

    /** 刷新数据 */
    public final void refresh() {
        if (chatHistoryView != null) {
            chatHistoryView.refresh();
        }
        // After a refresh, the welcome line is appended again when showHistory is set.
        if (showHistory)
            addWelcomeMessage();
    }

    public final void release() {
        // Listeners are cleared, so messages added after release get null listeners.
        listener = null;
        linkListener = null;
        if (chatHistoryView != null) {
            chatHistoryView.release();
        }
    }
}
