/*
 * Touch handler for history rows that schedules a redraw 150 ms after a finger lifts or a gesture
 * is cancelled.
 */
package com.galmeto.meshow.room.chat;

import android.view.MotionEvent;
import android.view.View;

final class HistoryItemTouchListener
    implements android.view.View.OnTouchListener
{

    final HistoryAdapter adapter;

    HistoryItemTouchListener(HistoryAdapter historyadapter)
    {
        adapter = historyadapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            return false;

        // 1 is ACTION_UP and 3 is ACTION_CANCEL; every other action returns immediately.
        case 1:
        case 3:
            break;
        }
        view.postInvalidateDelayed(150L);
        // Returning false lets the text view still handle the touch itself, including link clicks.
        return false;
    }
}
