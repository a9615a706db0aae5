/*
 * One instance per row view handles taps on the whole row. Live rows (level 1), and rows with an
 * empty title but a positive user id, enter the room. For room modes 1 and 2 off Wi-Fi, a dialog
 * asks first: ForeshowConfirmListener enters and ForeshowDialogDismissListener cancels. Other rows
 * with a non-empty title open ActionWebview, with the title as the url and the nickname as the
 * page title. Rows with neither do nothing.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Row click. It enters the room or opens a web page, based on the ActivityPreview kept in the row's tag.
 */
final class ForeshowItemClickListener implements View.OnClickListener {
    final ForeshowAdapter adapter;
    
    ForeshowItemClickListener(ForeshowAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(final View v) {
        // Footer rows and rows not yet bound carry no ActivityPreview tag and are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof ActivityPreview)) {
            Logger.verbose(ForeshowActivity.TAG, "error data");
            return;
        }
        ActivityPreview room = (ActivityPreview) v.getTag();
        boolean play = room.getLevel() == 1;
        // getTitle() is treated as a link here: a non-empty title marks the row as a web page.
        boolean hasUrl = !TextUtils.isEmpty(room.getTitle());
        
        // A live row enters the room even when it also has a title.
        if (play || (!hasUrl && room.getUserId() > 0)) {
            if (room.getRoomMode() == 1 || room.getRoomMode() == 2) {
                if (MeshowUtil.getNetworkType(adapter.context) != ConnectivityManager.TYPE_WIFI) {
                    MeshowUtil.showGpsDialog((Activity)adapter.context, new ForeshowDialogDismissListener(this), new ForeshowConfirmListener(this, room));
                } else {
                    ForeshowAdapter.enterRoom(adapter, room);
                }
            } else {
                ForeshowAdapter.enterRoom(adapter, room);
            }
        } else {
            if (hasUrl) {
                Intent webView = new Intent(adapter.context, ActionWebview.class);
                webView.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", room.getTitle());
                webView.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", room.getNickname());
                adapter.context.startActivity(webView); 
            }
        }
    }
}
