/*
 * Tints a rank row while it is pressed and clears the tint when the touch ends, as visual feedback
 * only.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class RankItemTouchListener implements View.OnTouchListener {
   final TextView textView;
   final RankListAdapter adapter;

   RankItemTouchListener(RankListAdapter adapter, TextView textView) {
      this.adapter = adapter;
      this.textView = textView;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int action = event.getAction();
      Logger.verbose(RankColorPopup.TAG, "getAction " + action);
      // ACTION_DOWN (0) and ACTION_MOVE (2) tint the row; ACTION_UP (1) and ACTION_CANCEL (3)
      // restore transparency; other actions leave it as it is.
      switch(action) {
         case 0:
         case 2:
            this.textView.setBackgroundResource(R.color.kk_black_10);
            break;
         case 1:
         case 3:
            this.textView.setBackgroundResource(android.R.color.transparent);
      }

      // Returning false leaves the event unconsumed, so the row's click listener still fires.
      return false;
   }
}
