/*
 * Reacts to a tapped user name in the history list. Nothing happens for the current user's own id
 * when the click is not a mystery one, for the current user's mystery id when it is, or for a
 * negative id. Otherwise, pick mode returns the user to the caller and closes the activity, and
 * normal mode opens a MemberPopup wired to RoomMessageHistory.actionListener.
 */
package com.galmeto.meshow.room.chat;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.poplayout.MemberPopup;

final class HistoryNameClickListener implements NameClickListener
{

    HistoryNameClickListener()
    {
    }

    @Override
    public final void onNameClick(String nickName, long userId, boolean isMystery)
    {
        long selfId = UserSession.getInstance().getUserId();
        // For example, a non-mystery click on your own id stops here.
        if (isMystery || selfId != userId)
        {
            // A mystery click on the current user's own mystery id is ignored, as is any negative
            // id.
            if ((!isMystery || userId != UserSession.getInstance().getMysteryId()) && userId >= 0L)
            {
                // Pick mode returns the chosen user to the caller as RESULT_OK with action 0;
                // otherwise a member popup opens.
                if (RoomMessageHistory.pickMode)
                {
                    Intent intent = new Intent();
                    intent.putExtra("action", 0);
                    intent.putExtra("userid", userId);
                    intent.putExtra("name", nickName);
                    intent.putExtra("ismys", isMystery);
                    RoomMessageHistory.activity.setResult(Activity.RESULT_OK, intent);
                    RoomMessageHistory.activity.finish();
                    return;
                } else
                {
                    MemberPopup memberpopup = new MemberPopup(RoomMessageHistory.activity, nickName, userId, isMystery);
                    memberpopup.setActionListener(RoomMessageHistory.actionListener);
                    memberpopup.show();
                    return;
                }
            }
        }
    }
}
