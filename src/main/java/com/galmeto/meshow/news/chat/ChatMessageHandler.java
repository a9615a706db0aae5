/*
 * Handler that applies changes to ChatAdapter's message list and refreshes its view. The what code
 * selects the change: 1 only redraws, 2 inserts or updates one message, 3 prepends an older page,
 * 4 clears, and 16 scrolls to a position, optionally showing a toast. Cases 2 and 3 set
 * adapter.count to the list size plus one extra row while hasMore is true. Case 2 also re-sorts by
 * timestamp with the adapter's comparator before markShowTime runs. Because each change runs
 * inside handleMessage, changes take effect in the order they are posted.
 */
package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息处理器
 */
final class ChatMessageHandler extends Handler {
    /**
     * 适配器的引用
     */
    final ChatAdapter adapter;

    /**
     * 构造器
     * @param chatAdapter 适配器
     */
    ChatMessageHandler(final ChatAdapter chatAdapter) {
        adapter = chatAdapter;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            // 更新列表
            adapter.notifyDataSetChanged();
            break;
        case 2:
            // 插入单条消息
            if (msg.obj != null && msg.obj instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) msg.obj;
                // arg1 == 1 forces the message to sort last: if the last item's timestamp is 5000,
                // this one gets 5001. An empty list keeps the message's own timestamp.
                if (msg.arg1 == 1) {
                    // 时间取列表最后一条+1
                    int size = adapter.msgList.size();
                    if (size > 0) {
                        message.setTimestamp(adapter.msgList.get(size - 1).getTimestamp() + 1);
                    }
                }
                // indexOf relies on ChatMessage.equals, so a message that is already listed is
                // updated in place instead of being added twice.
                int index = adapter.msgList.indexOf(message);
                Logger.info(ChatAdapter.TAG, "now msglist size:" + adapter.msgList.size());
                Logger.info(ChatAdapter.TAG, "at idx:" + index);
                if (index != -1) {
                    Logger.verbose(ChatAdapter.TAG, "sended msg received and update time,state");
                    // 更新本地已有消息
                    ChatMessage originMsg = adapter.msgList.get(index);
                    // The level is copied only when getSendTime() equals the session user id,
                    // which is the value sendTxt stores through setSendTime; the timestamp is
                    // copied on every match.
                    if (message.getSendTime() == UserSession.getInstance().getUserId()) {
                        originMsg.setLevel(message.getLevel());
                    }
                    originMsg.setTimestamp(message.getTimestamp());
                } else {
                    // 消息不存在，加入列表
                    adapter.msgList.add(message);
                    List<ChatMessage> insertList = new ArrayList<ChatMessage>();
                    insertList.add(message);
                    adapter.messageSource.addMessages(insertList);
                }

                // 列表按照时间排序
                Collections.sort(adapter.msgList, adapter.comparator);

                ChatAdapter.markShowTime(adapter.msgList);

                // With 10 messages and hasMore true, count is 11.
                if (adapter.hasMore) {
                    adapter.count = adapter.msgList.size() + 1;
                } else {
                    adapter.count = adapter.msgList.size();
                }
                adapter.notifyDataSetChanged();

                // A scroll to the last row is posted 50 ms later when the activity is on top or
                // the message was new; an in-place update while the activity is not on top does
                // not scroll.
                if (MeshowUtil.isActivityOnTop((Activity) adapter.context) || index == -1) {
                    // 移到最后一条
                    Message msgPos = this.obtainMessage(16);
                    // count - 1 is the last message's row in both cases, because the extra row
                    // sits before the messages (case 3 offsets by one for it).
                    msgPos.arg1 = adapter.count - 1;
                    this.sendMessageDelayed(msgPos, 50L);
                }
            }
            break;
        case 3:
            Logger.info(ChatAdapter.TAG, "MSG_INSERT_LIST:" + msg.obj);
            // obj must be a List of ChatMessage older than everything shown; it is prepended as
            // given, without sorting.
            if (msg.obj != null && msg.obj instanceof List) {
                @SuppressWarnings("unchecked")
                List<ChatMessage> list = (List<ChatMessage>) msg.obj;
                if (!list.isEmpty()) {
                    // 在头部插入消息
                    adapter.msgList.addAll(0, list);
                    Logger.info(ChatAdapter.TAG, "insertList after add size:" + list.size());

                    ChatAdapter.markShowTime(adapter.msgList);
                }
                // hasMore follows arg1 even for an empty page, so an empty page with arg1 0 drops
                // the extra row.
                adapter.hasMore = msg.arg1 == 1 ? true : false;

                if (adapter.hasMore) {
                    adapter.count = adapter.msgList.size() + 1;
                } else {
                    adapter.count = adapter.msgList.size();
                }

                Logger.info(ChatAdapter.TAG, "now count:" + adapter.count);

                adapter.notifyDataSetChanged();

                // 移到原位，此时实际位置是再多一条
                if (list != null) {
                    // Keeps the previously top message in view: 20 prepended messages with hasMore
                    // true give position 21, past the new messages and the extra row.
                    int pos = adapter.hasMore ? list.size() + 1 : list.size();
                    Logger.info(ChatAdapter.TAG, "set pos:" + pos);
                    adapter.listView.setSelection(pos);
                }
            }
            break;
        case 4:
            // 清空
            adapter.msgList.clear();
            adapter.count = 0;
            adapter.notifyDataSetChanged();
            break;
        case 16:
            int position = msg.arg1;
            Logger.verbose(ChatAdapter.TAG, "MSG_SET_POSITION : " + position + " , count = " + adapter.count);
            // arg2 optionally carries a string resource id to toast; 0 means no toast.
            if (msg.arg2 > 0) {
                MeshowUtil.showToastRes(adapter.context, msg.arg2);
            }
            // Out-of-range positions are ignored, such as -1 when count is 0; the -1 offset places
            // the row one pixel above the top edge.
            if (position >= 0 && position < adapter.count) {
                adapter.listView.setSelectionFromTop(position, -1);
            }
            break;
        }
    }

}
