/*
 * Passes a tap on a rank list row to the owner's callback as the row position, and does nothing
 * when no callback is set.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class RankItemClickListener implements View.OnClickListener {
   final int position;
   final RankListAdapter adapter;

   RankItemClickListener(RankListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      if(this.adapter.owner.callback != null) {
         this.adapter.owner.callback.onIndexChanged(this.position);
      }

   }
}
