/*
 * Applies changes in the shared static red packet list to RedPacketActivity's views and reports
 * rob results. Message 1 shows the empty view or the list and pushes the list into the adapter.
 * Message 4 sorts the list by its natural order and then posts message 1 through
 * RedPacketActivity.uiHandler to redraw. Message 2 reports the outcome of a rob carried in
 * msg.obj. Both list messages hold RedPacketActivity.dataLock while they read or sort
 * redPacketList.
 */
package com.galmeto.meshow.room.redpacket;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

import java.util.Collections;

final class RedPacketHandler extends Handler
{
    final RedPacketActivity activity;

    RedPacketHandler(RedPacketActivity redPacketActivity)
    {
        activity = redPacketActivity;
    }

    @Override
    public final void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1: // '\001'
                // The adapter copies the list while the lock is held, so the rows it keeps are one
                // consistent snapshot.
                synchronized (RedPacketActivity.dataLock)
                {
                    // An empty list shows the empty view and hides the list view.
                    if (RedPacketActivity.redPacketList.size() == 0)
                    {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                        if (activity.adapter != null)
                            activity.adapter.setItems(RedPacketActivity.redPacketList);
                    } else
                    {
                        activity.emptyView.setVisibility(View.GONE);
                        if (activity.listView.getVisibility() != View.VISIBLE)
                            activity.listView.setVisibility(View.VISIBLE);
                        if (activity.adapter != null)
                            activity.adapter.setItems(RedPacketActivity.redPacketList);
                    }
                    return;
                }

            case 2: // '\002'
            {
            	final RedPacketInfo redpacketInfo = (RedPacketInfo) msg.obj;
                // A message without a packet is ignored.
                if (redpacketInfo != null)
                {
                    // The rob counts as this user's only when the winner id matches the logged-in
                    // user. In that case a dialog shows the reward as count, unit and name joined,
                    // so 2, "pcs" and "Rose" give "2pcsRose". Otherwise a toast with the
                    // kk_rob_redpacket_faild_late text is shown.
                    if (redpacketInfo.getRobUserId() == UserSession.getInstance().getUserId())
                    {
                        DialogBuilder dialog = new DialogBuilder(activity);
                        dialog.setMessage(activity.getString(R.string.kk_rob_redpacket_ok,
                        		redpacketInfo.getGiftCount() + redpacketInfo.getGiftUnit()
        		                + redpacketInfo.getGiftName()))
        		                .setPositiveButton(R.string.kk_know,null);
                		dialog.create().show();
                    } else
                    {
                        MeshowUtil.showToast(activity, activity.getString(R.string.kk_rob_redpacket_faild_late));
                    }
                }
                return;
            }

            case 4: // '\004'
            {
                synchronized (RedPacketActivity.dataLock)
                {
                    // A null or empty list is left unsorted, and no redraw is posted.
                    if (RedPacketActivity.redPacketList != null && RedPacketActivity.redPacketList.size() > 0)
                    {
                        // Collections.sort requires the list's elements to be mutually Comparable.
                        Collections.sort(RedPacketActivity.redPacketList);
                        // The redraw is posted as its own message and takes the lock again when it
                        // runs.
                        RedPacketActivity.uiHandler.sendEmptyMessage(1);
                    }
                   return;
                }
            }

            default:
                return;
        }
    }
}
