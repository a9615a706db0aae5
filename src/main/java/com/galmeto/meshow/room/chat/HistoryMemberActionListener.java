/*
 * Handles an action picked in a member popup. It returns the action to the history activity's
 * caller as RESULT_OK, with action, user id, name and mystery-flag extras, then closes the
 * activity.
 */
package com.galmeto.meshow.room.chat;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.room.poplayout.MemberActionListener;

final class HistoryMemberActionListener
    implements MemberActionListener
{

    HistoryMemberActionListener()
    {
    }

    @Override
    public final void onMemberAction(int i, long l, String s, boolean flag)
    {
        // The only case skipped is action 0 on a mystery user, which leaves the activity open.
        if (!flag || i != 0)
        {
            Intent intent = new Intent();
            intent.putExtra("action", i);
            intent.putExtra("userid", l);
            intent.putExtra("name", s);
            intent.putExtra("ismys", flag);
            RoomMessageHistory.activity.setResult(Activity.RESULT_OK, intent);
            RoomMessageHistory.activity.finish();
        }
    }
}
