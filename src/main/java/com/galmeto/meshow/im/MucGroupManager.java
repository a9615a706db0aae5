/*
 * Runs group chat (multi-user chat) work for one XMPP connection: joining and leaving rooms, group
 * requests to the server, and tray notifications for group messages. The constructor registers
 * three long-lived packet listeners, and removeListeners detaches them. Most request methods share
 * one pattern: build an IQ, register a listener filtered on that IQ's packet id, then send. If
 * sending throws IllegalStateException, the listener is removed and the callback gets -100. Kick,
 * enter, send, group-info change and group-info fetch are queued on a background task thread
 * instead. joinedChats holds successfully joined rooms keyed by group id and is shared with the
 * listener classes; leaveAllGroups resets it along with the group cache and push settings.
 */
package com.galmeto.meshow.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.contact.store.GroupCache;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.chat.message.ChatSystemMessage;
import com.galmeto.meshow.chat.message.ChatTxtMessage;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.group.packet.GroupJoinDenyIQ;
import com.galmeto.meshow.group.packet.GroupJoinIQ;
import com.galmeto.meshow.group.packet.GroupJoinOkIQ;
import com.galmeto.meshow.group.packet.GroupSearchIQ;
import com.galmeto.meshow.group.packet.GroupSearchResult;
import com.galmeto.meshow.group.packet.NickNameIQ;
import com.galmeto.meshow.group.packet.PushTypeIQ;
import com.galmeto.meshow.group.packet.QuitGroupIQ;
import com.galmeto.meshow.group.packet.ReceivedMessageIQ;
import com.galmeto.meshow.group.packet.RecommendGroupIQ;
import com.galmeto.meshow.group.packet.RefreshMessageIQ;
import com.galmeto.meshow.group.packet.RoomInfoQueryIQ;
import com.galmeto.meshow.group.packet.RoomMembersIQ;
import com.galmeto.meshow.group.packet.UniqueRoomIQ;
import com.galmeto.meshow.group.packet.UserDiscoverIQ;
import com.galmeto.meshow.room.ChatDatabase;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.BackgroundTaskThread;
import com.galmeto.meshow.util.Logger;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.UserStatusListener;

public class MucGroupManager {
    /**
     * Also used as the log tag by GroupUserStatusListener.
     */
    static final String TAG = MucGroupManager.class.getSimpleName();

    /**
     * Queue that runs the kick, enter, send, set-info and fetch-info tasks off the caller's
     * thread.
     */
    private BackgroundTaskThread taskExecutor = new BackgroundTaskThread();


    /**
     * 保存当前加入的群
     */
    Map  joinedChats = new ConcurrentHashMap();
    /**
     * One MultiUserChat per room for this connection: Smack 3.2.1 drops a room's listener when any
     * instance for that room is collected, so a failed join's instance is kept and used again.
     */
    private Map rooms = new ConcurrentHashMap();
    /**
     * Emptied in leaveAllGroups together with the joined rooms and the group cache.
     */
    ConcurrentHashMap groupPushSettings = new ConcurrentHashMap();
    /**
     * A single instance, added to every room that joinGroup joins.
     */
    ParticipantStatusListener participantStatusListener = new ParticipantStatusHandler(this);

    /**
     * 群信息缓存
     */
    GroupCache groupInfoCache= new GroupCache();
    /**
     * Used for the foreground check, string resources, system services and notification intents.
     */
    Context context;
    private PacketListener generalListener = new GeneralPacketListener(this);

    XMPPConnection connection;
    private PacketListener groupMessageListener=new GroupMessagePacketListener(this);


    private PacketListener inviteListener = new ChatPacketListener(this);



    /**
     * The connection must be set up before this runs, since listeners are attached here; call
     * removeListeners to detach these three when the manager is dropped.
     */
    public MucGroupManager(Context context, XMPPConnection connection) {
        this.context = context;
        this.connection = connection;
        connection.addPacketListener(inviteListener, new MessageWithBodyFilter(this));
        // Group-chat messages reach groupMessageListener only if ConfigChangeFilter also accepts
        // them.
        connection.addPacketListener(groupMessageListener, new AndFilter(new MessageTypeFilter(Message.Type.groupchat),new ConfigChangeFilter(this)));
        connection.addPacketListener(generalListener, new MucRoomStatusFilter(this));
    }


    /**
     * Posts nothing while the app is in the foreground. Text depends on the message type: 10 is a
     * system event read by its reason, 21 is text, 22 a picture and 23 audio; any other type gives
     * empty text. Throughout, getSendTime is passed as the sender's user id and getRecvTime as the
     * group id.
     */
    static void showNotification(MucGroupManager manager, ChatMessage message) {
        Logger.info(TAG, "showNotification");
        // Only logged; the current chat does not decide whether a notification is shown.
        long currentChat = XmppManager.getInstance().getCurrentChatId();
        Logger.info(TAG, "curchat = " + currentChat);
        if (MeshowUtil.isAppInForeground(manager.context)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) manager.context.getSystemService("notification");
        AudioManager audioManager = (AudioManager) manager.context.getSystemService("audio");
        StringBuilder builder = new StringBuilder();
        switch (message.getMsgType()) {
            case 10: {
                ChatSystemMessage event = (ChatSystemMessage) message;
                String action = event.getReason();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("destroy")) {
                        builder.append(manager.context.getString(R.string.kk_group_destroyed));
                    } else if (action.equals("in")) {
                        // When the user in the event is the local user, the first-person string is
                        // used instead of a named one.
                        if (message.getSendTime() == UserSession.getInstance().getUserId()) {
                            builder.append(manager.context.getString(R.string.kk_group_mem_in_me));
                        } else {
                            builder.append(manager.context.getString(R.string.kk_group_mem_in,
                                    resolveName(message.getSendTime(), message.getRecvTime())));
                        }
                    } else if (action.equals("kick")) {
                        if (message.getSendTime() == UserSession.getInstance().getUserId()) {
                            builder.append(manager.context.getString(R.string.kk_group_mem_out_kicked));
                        } else {
                            builder.append(manager.context.getString(R.string.kk_group_mem_out_kick,
                                    resolveName(message.getSendTime(), message.getRecvTime()),
                                    resolveName(event.getActor(), message.getRecvTime())));
                        }
                    } else if (action.equals("quit")) {
                        builder.append(manager.context.getString(R.string.kk_group_mem_quit,
                                resolveName(message.getSendTime(), message.getRecvTime())));
                    }
                }
                // A reason other than destroy, in, kick or quit leaves the text empty.
                break;
            }
            case 21: {
                ChatTxtMessage textMessage = (ChatTxtMessage) message;
                builder.append(resolveName(message.getSendTime(), message.getRecvTime()) + ":"
                        + ChatDatabase.formatText(manager.context, textMessage.getText()));
                break;
            }
            case 22:
                builder.append(resolveName(message.getSendTime(), message.getRecvTime()) + ":"
                        + manager.context.getString(R.string.kk_group_msg_pic));
                break;
            case 23:
                builder.append(resolveName(message.getSendTime(), message.getRecvTime()) + ":"
                        + manager.context.getString(R.string.kk_group_msg_audio));
                break;
            default:
                break;
        }
        String text = builder.toString();
        // Title is the cached group name, or the bare group id when the group is not cached.
        GroupInfo groupInfo = manager.groupInfoCache.findById(message.getRecvTime());
        String title;
        if (groupInfo != null) {
            title = groupInfo.getGroupName();
        } else {
            title = String.valueOf(message.getRecvTime());
        }
        Intent intent;
        try {
            // The chat screen is looked up by class name; if it cannot be found, no notification
            // is posted.
            intent = new Intent(manager.context, Class.forName("com.galmeto.meshow.news.chat.MulChat"));
            intent.putExtra("id", message.getRecvTime());
            intent.putExtra("name", (CharSequence) title);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Each call takes a new request code, so PendingIntents for different groups stay distinct
        // and FLAG_UPDATE_CURRENT does not overwrite another group's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(manager.context, requestCode++, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String idStr = String.valueOf(message.getRecvTime());
        Logger.info(TAG, "idstr = " + idStr);
        // Id is derived only from the group id, so under tag "immsg" a newer message for the same
        // group replaces that group's earlier notification.
        int notifyId = idStr.hashCode();
        Logger.info(TAG, "id = " + notifyId);
        Notification notification = new Notification(R.drawable.app_icon, text, System.currentTimeMillis());
        notification.setLatestEventInfo(manager.context, title, text, pendingIntent);
        // Sound also needs the ringer in normal mode; vibration below depends only on the user
        // setting.
        boolean ringerNormal = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (UserSession.getInstance().isVibrateEnabled()) {
            notification.vibrate = new long[]{100L, 250L, 100L, 500L};
        }
        if (UserSession.getInstance().isSoundEnabled() && ringerNormal) {
            notification.sound = Uri.fromFile(new File(AppPaths.soundDir + "notification.aac"));
        }
        // The notification is removed when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify("immsg", notifyId, notification);
    }


    /**
     * Falls back to the user id as text when the contacts store has no entry for the user.
     */
    private static String resolveName(long userId, long groupId) {

        ChatUserInfo user = ContactManager.getInstance().getContact(userId, null);
        if (user != null) {
            return user.getNickInGroup(groupId);
        }
        return String.valueOf(userId);
    }


    /**
     * Result arrives asynchronously in GetJoinedGroupsListener, matched by the request's packet
     * id. If sending fails, the listener is removed so it does not linger, and the callback gets
     * -100.
     */
    private void getJoinedGroups(long userId, ResultCallback callback) {
        Logger.info(TAG, "getJoinedGroups:" + userId);
        final UserDiscoverIQ req = new UserDiscoverIQ(connection, userId);
        GetJoinedGroupsListener getJoinedGroupsListener = new GetJoinedGroupsListener(this, callback);
        PacketFilter packetFilter = new PacketIDFilter(req.getPacketID());
        connection.addPacketListener(getJoinedGroupsListener, packetFilter);

        try {
            connection.sendPacket(req);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(getJoinedGroupsListener);
            if (callback != null) {
                // -100 marks a failure to send locally, as in the other request methods below.
                callback.onResult(ImMessageType.receivedMessage, -100);
            }
        }
    }

    /**
     * 加入群聊
     */
    final int joinGroup(final long groupId, long lastTimeStamp) {
        // Returns 0 at once when the group is already joined. Otherwise it blocks for up to the
        // packet reply timeout. It returns 0 on success, the XMPP error code or -1 when the server
        // rejects the join, and -100 on IllegalStateException.
        Logger.info(TAG, "enterGroup:" + groupId);
        if (joinedChats.get(groupId) != null) {
            return 0;
        }
        String roomName = MessageParser.getMucAddress(groupId);
        String myId = String.valueOf(UserSession.getInstance().getUserId());
        MultiUserChat room = (MultiUserChat) rooms.get(groupId);
        if (room == null) {
            room = new MultiUserChat(connection, roomName);
            rooms.put(groupId, room);
        }
        final MultiUserChat chat = room;
        int errorCode = 0;
        try {
            // Asks the room to replay at most one stanza sent since lastTimeStamp.
            DiscussionHistory history = new DiscussionHistory();
            history.setMaxStanzas(1);
            history.setSince(new java.util.Date(lastTimeStamp));
            chat.join(myId, null, history, SmackConfiguration.getPacketReplyTimeout());
            // Always 0 here, so setUnread receives 0 and min(1, 0) = 0, which resets the group's
            // unread state on every join.
            int unreadMessage = 0;
            Logger.info(TAG, "join ok,unreadMessage:" + unreadMessage);
            XmppManager.getInstance().getStore().getMessageDatabase(groupId).setUnread(unreadMessage, Math.min(1, unreadMessage));
            // The status listener is keyed by room address, from which it later parses the group
            // id.
            chat.addUserStatusListener(new GroupUserStatusListener(this, roomName));
            chat.addParticipantStatusListener(participantStatusListener);
            // Recorded only after a successful join, so a failed group stays out of joinedChats
            // and can be joined again.
            joinedChats.put(groupId, chat);
        } catch (XMPPException e) {
            e.printStackTrace();

            errorCode = -1;
            Logger.error(TAG, "join XMPPException:" + e.getXMPPError());
            if (e.getXMPPError() != null) {

                // The XMPP error code replaces -1 only when the exception carries an error.
                errorCode = e.getXMPPError().getCode();
            }

        } catch (IllegalStateException e) {
            Logger.error(TAG, "join Exception:" + e.getMessage());
            errorCode=-100;
        }
        return errorCode;

    }

    /**
     * Synchronous: waits up to the packet reply timeout for the reply with this request's packet
     * id. A missing reply and an IllegalStateException both surface as remote_server_timeout; an
     * error reply is rethrown as its own error.
     */
    public final GroupSearchResult getMessageBefore(long groupId, long date, int count) throws XMPPException {
        Logger.info(TAG, "getMessageBefore:" + groupId + " date:" + date);
        RefreshMessageIQ refreshMessageIQ = new RefreshMessageIQ(connection, groupId, date, count);
        PacketFilter filter = new PacketIDFilter(refreshMessageIQ.getPacketID());
        PacketCollector collector = null;

        try {
            collector = connection.createPacketCollector(filter);
            connection.sendPacket(refreshMessageIQ);
            GroupSearchResult result = (GroupSearchResult) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            if (result == null) {

                throw new XMPPException(new XMPPError(XMPPError.Condition.remote_server_timeout));
            }
            if (result.getError() != null) {
                throw new XMPPException(result.getError());
            }
            return result;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new XMPPException(new XMPPError(XMPPError.Condition.remote_server_timeout));
        } finally {
            if (collector != null) {
                // The collector is cancelled on every path so it stops gathering packets for this
                // id.
                collector.cancel();
            }
        }

    }



    public final MultiUserChat getChat(long groupId){
        // Returns null for a group that is not currently joined.
        return (MultiUserChat) joinedChats.get(groupId);
    }



    /**
     * Detaches only the three listeners added in the constructor; per-request listeners are not
     * touched here.
     */
    final void removeListeners() {
        if (connection != null) {
            connection.removePacketListener(groupMessageListener);
            connection.removePacketListener(inviteListener);
            connection.removePacketListener(generalListener);
        }
    }


    /**
     * 踢人出群
     */
    public final void kickParticipant(long groupId, int userId, ResultCallback callback) {
        Logger.info(TAG, "kickParticipant,groupid:" + groupId + ",userid:" + userId);
        KickUserTask task = new KickUserTask(this,groupId, userId, callback);
        taskExecutor.addTask(task);
    }
    /**
     * 加入群聊
     */
    public final void enterGroup(long groupId, long lastTimeStamp, ResultCallback callback) {
        // Reports success right away when already joined. Otherwise it queues an EnterGroupTask,
        // unless containsTask reports an equal task already queued, in which case this callback is
        // not queued at all.
        Logger.info(TAG, "enterGroup:" + groupId);
        if (joinedChats.get(groupId) != null) {
            if(callback!=null){
                callback.onResult(ImMessageType.enterGroup,0);
            }
        } else {
            EnterGroupTask task = new EnterGroupTask(this,groupId, lastTimeStamp, callback);
            if (!taskExecutor.containsTask(task)) {
                taskExecutor.addTask(task);
            } else {
                Logger.info(TAG, "already has EnterGroupTask");
            }

        }

    }

    public final void agreeGroupJoin(long groupId, long userId, String reason, ResultCallback callback) {
        // The failure callback also gets the user and group ids, so the caller can tell which
        // request failed.
        GroupJoinOkIQ mGroupJoinOkIQ = new GroupJoinOkIQ(groupId, userId, reason, connection);
        AgreeGroupJoinListener agreeGroupJoinListener = new AgreeGroupJoinListener(this,callback, userId, groupId);
        PacketFilter filter = new PacketIDFilter(mGroupJoinOkIQ.getPacketID());
        connection.addPacketListener(agreeGroupJoinListener, filter);
        try {
            connection.sendPacket(mGroupJoinOkIQ);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(agreeGroupJoinListener);
            if (callback != null) {
                callback.onResult(ImMessageType.agreeGroupJoin, -100, userId, groupId);
            }
        }
    }



    public final void getUserJoinedGroups(long userId, ResultCallback callback) {
        Logger.info(TAG, "getUserJoinedGroups:" + userId);
        // The caller's callback is wrapped before being passed to the shared joined-groups
        // request.
        getJoinedGroups(userId, new JoinedGroupsCallback( this, callback));
    }

    public final void sendMessage(final long groupId, ChatMessage message, ResultCallback callback) {
        // Builds the message XML just for the log before the send is queued.
        Logger.info(TAG, "sendMessage:" + groupId + " " + message.toXml());
        SendMessageTask task = new SendMessageTask(this, groupId, message, callback);
        taskExecutor.addTask(task);
    }



    /**
     * Synchronized on this manager, as is createGroup.
     */
    public final synchronized void applyGroup(long groupId, String reason, ResultCallback callback) {
        Logger.info(TAG, "applyGroup: " + groupId + ",reason = " + reason);
        GroupJoinIQ iq = new GroupJoinIQ(groupId, reason, connection);
        org.jivesoftware.smack.PacketListener listener = new ApplyGroupListener(this,callback);
        PacketFilter filter = new PacketIDFilter(iq.getPacketID());
        connection.addPacketListener(listener, filter);
        try {
            this.connection.sendPacket(iq);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(listener);
            if (callback != null) {
                callback.onResult(ImMessageType.applyJoinGroup, -100);
            }
        }

    }

    public final void changeGroupInfo(long groupId, String name, String groupIconUrl, String desc, ResultCallback callback) {
        Logger.info(TAG, "changeGroupInfo,groupid:" + groupId + ",name:" + name + ",groupIconUrl:" + groupIconUrl + ",desc:" + desc);
        // Queued like kick and send; the callback runs from the task.
        SetGroupInfoTask task = new SetGroupInfoTask(this,groupId, name, groupIconUrl, desc, callback);
        taskExecutor.addTask(task);

    }



    /**
     * 异步查询群列表
     */
    public final void getMyJoinedGroups(ResultCallback callback) {
        Logger.info(TAG, ">>getMyJoinedGroup");
         // Same request as getUserJoinedGroups, but for the signed-in user and with a different
         // callback wrapper.
         getJoinedGroups(UserSession.getInstance().getUserId(), new MyJoinedGroupsCallback(this,callback));

    }


    public final void getRecommendGroups(ResultCallback callback, int page) {

        Logger.info(TAG, "getRecommendGroups");
        // page selects which page of recommendations the server returns.
        RecommendGroupIQ recommendGroupIQ = new RecommendGroupIQ(connection, page);
        RecommendGroupsListener recommendGroupsListener = new RecommendGroupsListener(this,callback);
        PacketFilter packetFilter = new PacketIDFilter(recommendGroupIQ.getPacketID());
        connection.addPacketListener(recommendGroupsListener, packetFilter);
        try {
            connection.sendPacket(recommendGroupIQ);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(recommendGroupsListener);
            if (callback != null) {
                callback.onResult(ImMessageType.recommemdGroup, -100);
            }
        }
    }

    /**
     * 设置群通知
     */
    public final void setGroupNotify(ResultCallback callback, long groupId, int pushType) {

        Logger.info(TAG, "getRecommendGroups");
        // The failure callback also gets the requested push type.
        final PushTypeIQ iq = new PushTypeIQ(connection, groupId, pushType);
        final SetGroupNotifyListener listener = new SetGroupNotifyListener(this,groupId, pushType, callback);
        PacketFilter packetFilter = new PacketIDFilter(iq.getPacketID());
        connection.addPacketListener(listener, packetFilter);
        try {
            connection.sendPacket(iq);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(listener);
            if (callback != null) {
                callback.onResult(ImMessageType.setGroupNotofy, -100, pushType);
            }
        }
    }
    public final void searchGroup(String keyWord, ResultCallback callback){
        Logger.info(TAG,"searchGroup:"+keyWord);
       // The keyword is passed as-is to the search IQ.
       final GroupSearchIQ iq=new GroupSearchIQ(keyWord,connection);

       final SearchGroupListener searchGroupListener=new SearchGroupListener(this,callback);
       PacketFilter filter=new PacketIDFilter(iq.getPacketID());
       connection.addPacketListener(searchGroupListener,filter);
        try {
            connection.sendPacket(iq);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(searchGroupListener);
            if (callback != null) {
                callback.onResult(ImMessageType.searchGroup, -100);
            }
        }
    }

    final void leaveAllGroups() {
        for (MultiUserChat chat : (Collection<MultiUserChat>) joinedChats.values()) {
            // Rooms are left only while the connection is up; local state below is cleared either
            // way.
            if(connection.isConnected()){
                chat.leave();
            }
        }

        // Runs before joinedChats.clear(), because the group ids to clear come from its keys.
        for (long groupId : (Set<Long>) joinedChats.keySet()) {
            XmppManager.getInstance().getStore().getMessageDatabase(groupId).clear();
        }
        joinedChats.clear();
        // The rooms map is not cleared, so the same MultiUserChat instances are used again on a
        // later join.
        groupInfoCache.clear();
        //清除先前的等待状态
        this.groupPushSettings.clear();

    }


    public final void removeChat(long groupId) {
        // Only drops the joined-room entry; the group cache and message store are left as they
        // are.
        joinedChats.remove(groupId);

    }

    public final void denyGroupJoin(long groupId, long userId, String reason, ResultCallback callback) {
        // Mirrors agreeGroupJoin with a deny IQ and a deny listener.
        GroupJoinDenyIQ mGroupJoinDenyIQ = new GroupJoinDenyIQ(groupId, userId, reason, connection);
        DenyGroupJoinListener denyGroupJoinListener = new DenyGroupJoinListener(this, callback, userId, groupId);
        PacketFilter filter = new PacketIDFilter(mGroupJoinDenyIQ.getPacketID());
        connection.addPacketListener(denyGroupJoinListener, filter);
        try {
            connection.sendPacket(mGroupJoinDenyIQ);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(denyGroupJoinListener);
            if (callback != null) {
                callback.onResult(ImMessageType.denyGroupJoin, -100, userId, groupId);
            }
        }

    }

    public final void getGroupCardInfo(long groupId, ResultCallback callback) {
        Logger.info(TAG,"getGroupCardInfo:"+groupId);
        // Addressed to the room's own address, from the connected user.
        RoomInfoQueryIQ iq=new RoomInfoQueryIQ();
        iq.setTo(MessageParser.getMucAddress(groupId));
        iq.setFrom(connection.getUser());
        GroupCardInfoListener groupCardInfoListener=new GroupCardInfoListener(this,callback,groupId);
        PacketFilter filter=new PacketIDFilter(iq.getPacketID());
        connection.addPacketListener(groupCardInfoListener,filter);
        try{
            connection.sendPacket(iq);
        }catch (IllegalStateException e){
            e.printStackTrace();
            connection.removePacketListener(groupCardInfoListener);
            if(callback!=null){
                callback.onResult(ImMessageType.getGroupCardInfo,-100);
            }
        }

    }

    public final void changeGroupNick(long groupId, String nickName, ResultCallback callback) {
        Logger.info(TAG,"changeGroupNick:"+groupId+" -> "+nickName);
       NickNameIQ iq=new NickNameIQ(connection,groupId,nickName);
       // The new nickname is also passed to the listener, and to the callback on failure.
       ChangeGroupNickListener changeGroupNickListener=new ChangeGroupNickListener(this,callback,nickName);
       PacketFilter filter=new PacketIDFilter(iq.getPacketID());
       connection.addPacketListener(changeGroupNickListener,filter);
        try {
            this.connection.sendPacket(iq);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(changeGroupNickListener);
            if (callback != null) {
                callback.onResult(ImMessageType.changeGroupNick, -100, nickName);
            }
        }

    }


    public final GroupCache getGroupCache(){
        // Returns the live cache shared with the listeners, not a copy.
        return groupInfoCache;
    }

    public final void notifyMessageReceived(long groupId){
        Logger.info(TAG,"notifyMessageReceived:"+groupId);
       ReceivedMessageIQ reveivedIQ=new ReceivedMessageIQ(connection,groupId);
       // This request has no callback; on a send failure the listener is just removed.
       NotifyMessageListener notifyMessageListener=new NotifyMessageListener(this);
       PacketFilter filter=new PacketIDFilter(reveivedIQ.getPacketID());
        connection.addPacketListener(notifyMessageListener,filter);
        try {
            this.connection.sendPacket(reveivedIQ);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(notifyMessageListener);

        }

    }

    public final void fetchGroupInfo(long groupId, ResultCallback callback) {
        // Queued; the task reports through the callback.
        FetchGroupInfoTask task = new FetchGroupInfoTask(this,groupId, callback);
        taskExecutor.addTask(task);

    }

    /**
     * Static, so every manager instance and every notification shares one increasing sequence.
     */
    static int requestCode = 0;

    public synchronized void createGroup(String groupName, String
            topic, String portraitId, ResultCallback callback) {


        Logger.info(TAG, "createGroup: " + groupName + "," + topic + "," + portraitId);
        UniqueRoomIQ iq = new UniqueRoomIQ();
        iq.setFrom(connection.getUser());
        iq.setName(groupName);
        iq.setDesc(topic);
        iq.setPortrait(portraitId);
        CreateGroupListener listener = new CreateGroupListener(this, groupName, topic, portraitId, callback);

        PacketFilter filter = new PacketIDFilter(iq.getPacketID());
        connection.addPacketListener(listener, filter);
        try {
            connection.sendPacket(iq);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(listener);
            if (callback != null) {
                // Failure passes -1 as the extra value.
                callback.onResult(ImMessageType.createGroup, -100, -1);
            }
        }


    }


    /**
     * 获取聊天室成员信息
     */
    public final void getGroupMembers(long groupId, ResultCallback callback) {
        Logger.info(TAG, "getGroupMembers:" + groupId);
        RoomMembersIQ roomMembersIQ = new RoomMembersIQ(connection, groupId);
        // Members arrive asynchronously in GroupMembersListener.
        GroupMembersListener groupMembersListener = new GroupMembersListener(this, callback);
        PacketFilter packetFilter = new PacketIDFilter(roomMembersIQ.getPacketID());
        connection.addPacketListener(groupMembersListener, packetFilter);
        try {
            connection.sendPacket(roomMembersIQ);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(groupMembersListener);
            if (callback != null) {
                callback.onResult(ImMessageType.getGroupMembers, -100);
            }
        }

    }



    /**
     * 异步退出群聊
     */
    public final void quitGroup(long groupId, ResultCallback callback) {
        Logger.info(TAG, "quitGroup:" + groupId);
        // Sends the quit request only; nothing here removes the group from joinedChats or the
        // cache.
        QuitGroupIQ iq = new QuitGroupIQ(connection, groupId);
        QuitGroupListener quitGroupListener = new QuitGroupListener(this, callback);
        PacketFilter packetFilter = new PacketIDFilter(iq.getPacketID());

        connection.addPacketListener(quitGroupListener, packetFilter);
        try {
            connection.sendPacket(iq);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection.removePacketListener(quitGroupListener);
            if (callback != null) {
                callback.onResult(ImMessageType.quitGroup, -100);
            }
        }


    }





}
