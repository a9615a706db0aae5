/*
 * Shows or hides the message edit bar together with the soft keyboard. What 1 slides the bar in,
 * focuses it and forces the keyboard up, while what 2 hides the keyboard and slides the bar out.
 * Other what values are ignored, although the input manager is still fetched.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class SoftInputHandler extends Handler {
    final HdRoomController roomUi;
    
    SoftInputHandler(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void handleMessage(Message msg) {
        InputMethodManager imm = (InputMethodManager) roomUi.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (msg.what) {
        case 1://显示输入法
            // isShown is true only when the view and every ancestor are visible, so a bar that is
            // visible inside a hidden parent still goes through this branch.
            if (!roomUi.editSendLayout.isShown()) {
                roomUi.editSendLayout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils
                        .loadAnimation(roomUi.context, R.anim.kk_down_in);
                roomUi.editSendLayout.startAnimation(anim);
                roomUi.editSendLayout.requestFocus();
                // The bar is shown and focused first so the keyboard has a visible target, and the
                // top bars are then hidden.
                imm.showSoftInput(roomUi.editContent,
                        InputMethodManager.SHOW_FORCED);
                roomUi.hideTopBars();
            }
            break;
        case 2://隐藏输入法
            if (roomUi.editSendLayout.isShown()) {
                Logger.debug("RoomHDTopBarManager", "----------RoomHDTopBarManager隐藏过程");
                // The keyboard is hidden with editContent's window token before the bar is set
                // GONE and animated out.
                imm.hideSoftInputFromWindow(roomUi.editContent.getWindowToken(), 0);
                roomUi.editSendLayout.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(roomUi.context,
                        R.anim.kk_up_out);
                roomUi.editSendLayout.startAnimation(anim);
                Logger.debug("RoomHDTopBarManager", "----------RoomHDTopBarManager隐藏结束");
            }
            break;
        }
    }
}
