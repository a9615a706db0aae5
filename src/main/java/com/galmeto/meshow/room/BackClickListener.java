/*
 * Routes a click on its view to onBackPressed of the given RoomGroups, so the tap and the back
 * action share one code path.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final RoomGroups roomGroups;
    
    BackClickListener(RoomGroups roomGroups) {
        this.roomGroups = roomGroups;
    }
    
    @Override
    public final void onClick(View v) {
        roomGroups.onBackPressed();
    }

}
