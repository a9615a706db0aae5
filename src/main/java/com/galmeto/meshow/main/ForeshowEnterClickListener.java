package com.galmeto.meshow.main;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Button of a live row. Rooms whose getRoomMode() is 1 or 2 ask first when the network is not Wi-Fi;
 * all other cases enter directly.
 */
final class ForeshowEnterClickListener implements View.OnClickListener {
    final ForeshowAdapter adapter;
    final ActivityPreview item;
    
    ForeshowEnterClickListener(ForeshowAdapter adapter, ActivityPreview item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        if (item.getRoomMode() == 1 || item.getRoomMode() == 2) {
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
