package com.galmeto.meshow.main;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import com.galmeto.meshow.model.RoomStats;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Button of a live row. Rooms whose getCount() is 1 or 2 ask first when the network is not Wi-Fi;
 * all other cases enter directly.
 */
final class ForeshowEnterClickListener implements View.OnClickListener {
    final ForeshowAdapter adapter;
    final RoomStats item;
    
    ForeshowEnterClickListener(ForeshowAdapter adapter, RoomStats item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        if (item.getCount() == 1 || item.getCount() == 2) {
            if (MeshowUtil.getNetworkType(adapter.context) != ConnectivityManager.TYPE_WIFI) {
                MeshowUtil.showGpsDialog((Activity)adapter.context, new ForeshowEnterDismissListener(this), new ForeshowEnterConfirmListener(this));
            } else {
                ForeshowAdapter.enterRoom(adapter, item);
            }
        } else {
            ForeshowAdapter.enterRoom(adapter, item);
        }
    }
}
