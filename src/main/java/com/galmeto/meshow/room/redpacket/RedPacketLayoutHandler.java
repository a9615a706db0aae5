/*
 * Runs the red-packet overlay's message-driven steps on the handler's thread. Code 1 waits 800 ms
 * before code 2 when packets are queued. Code 2 sets state 0, and code 5 runs processQueue. Code 3
 * hides the overlay only while the state is still 0. Code 4 either acts on RedPacketActivity being
 * on top or sets state 1 and processes the queue.
 */
package com.galmeto.meshow.room.redpacket;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.Logger;

import java.util.List;

final class RedPacketLayoutHandler extends Handler {

    final RedPacketLayout layout;

    RedPacketLayoutHandler(RedPacketLayout layout) {
        this.layout = layout;
    }

    public final void dispatchMessage(Message msg) {
    switch(msg.what) {
        // Nothing is scheduled when the queue is null or empty.
        case 1: {
            synchronized(RedPacketLayout.dataLock) {
                if(this.layout.redPacketList != null && this.layout.redPacketList.size() > 0) {
                    this.layout.handler.sendEmptyMessageDelayed(2, 800);
                }
            }

            return;
        }
        // State 0 is what lets RedPacketLayoutClickListener accept a tap; processing then runs
        // through code 5 as a separate message.
        case 2: {
            this.layout.state = 0;
            this.layout.handler.sendEmptyMessage(5);
            return;
        }
        case 3: {
            synchronized(RedPacketLayout.dataLock) {
                if(this.layout.state == 0) {
                    this.layout.hideLayout();
                }
            }

            return;
        }
        // getRunningTasks(1) returns at most the top task, and its top activity's class name is
        // compared.
        case 4: {
            synchronized(RedPacketLayout.dataLock) {
                // Check whether RedPacketActivity is the task's top activity
                List tasks = ((ActivityManager)this.layout.getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                if(!tasks.isEmpty() && ((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity
                        .getClassName().equals(RedPacketActivity.class.getName())) {
                    Logger.info(this.layout.logTag, "RedPacket top is RedPacketActivity");
                    // arg1 is a queue index: 0 hides the overlay, and otherwise that entry is
                    // removed if it exists. With arg1 2, a 3-entry queue loses its third entry,
                    // and a 2-entry queue is unchanged.
                    if(msg.arg1 == 0) {
                        this.layout.hideLayout();
                    } else if(this.layout.redPacketList.size() > msg.arg1) {
                        this.layout.redPacketList.remove(msg.arg1);
                    }
                } else {
                    // With another activity on top, the state becomes 1 and the queue is processed
                    // again.
                    this.layout.state = 1;
                    this.layout.handler.sendEmptyMessage(5);
                }
            }

            return;
        }
        case 5: {
            this.layout.processQueue();
            return;
        }
    }
    }
}
