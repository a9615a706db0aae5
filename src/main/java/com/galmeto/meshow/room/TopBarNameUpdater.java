/*
 * Runnable that sets the top bar's name text to the stored card info's name. It touches a view, so
 * it must run on the UI thread.
 */
package com.galmeto.meshow.room;

import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.UserCardInfo;

final class TopBarNameUpdater implements Runnable {
    final RoomTopBarController owner;
    final UserCardInfo info;

    TopBarNameUpdater(RoomTopBarController control, UserCardInfo roomInfo) {
        this.owner = control;
        this.info = roomInfo;
    }

    @Override
    public final void run() {
        ((TextView) this.owner.topBar.findViewById(R.id.top_bar_name)).setText(this.info.getName());
    }
}
