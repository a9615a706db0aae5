package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat list. When it shrinks (the keyboard or a panel opens) while its last row was in view,
 * ChatListHandler selects the last row again so the newest message stays visible.
 */
public class ChatListView extends ListView {
    private final ChatListHandler handler = new ChatListHandler(this);

    public ChatListView(Context context) {
        super(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        boolean atEnd = getLastVisiblePosition() >= getCount() - 1;
        super.onSizeChanged(w, h, oldw, oldh);
        if (h < oldh && atEnd && getCount() > 0) {
            handler.sendMessage(handler.obtainMessage(1, getCount() - 1, 0));
        }
    }
}
