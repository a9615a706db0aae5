/*
 * Click handler that dismisses the RoomPopper given at construction, whichever view is clicked.
 */
package com.galmeto.meshow.util;

import android.view.View;

import com.galmeto.meshow.room.poplayout.RoomPopper;

final class PopLayoutClickListener implements View.OnClickListener {
  final RoomPopper popLayout;
  
  PopLayoutClickListener(RoomPopper popLayout1) {
    popLayout = popLayout1;
  }
  
  @Override
  public final void onClick(View v) {
      popLayout.dismiss();
  }
}
