package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.poplayout.HDGiftScroller;
import com.galmeto.meshow.util.MeshowUtil;

final class GiftSendClickListener implements View.OnClickListener {
    final HDVideoGiftLayout layout;

    GiftSendClickListener(HDVideoGiftLayout giftLayout) {
        this.layout = giftLayout;
    }

    @Override
    public final void onClick(View view) {
        // This is read before the login check, so targetUser must be non-null even on the
        // visitor branch.
        long targetId = this.layout.targetUser.userId;
        if (!UserSession.getInstance().isLogin()) {
            this.layout.controller.showLoginPopupFromGift();
            this.layout.handler.sendEmptyMessage(2);
        } else if (targetId <= 0) {
            MeshowUtil.showToastRes(this.layout.context, R.string.kk_send_to_who);
        } else if (HDGiftScroller.getSelectedGift() == null) {
            MeshowUtil.showToastRes(this.layout.context, R.string.kk_select_a_gift);
            this.layout.dismissPopup();
        } else if (this.layout.sendListener != null) {
            // The count sent is the static HDVideoGiftLayout.selectedCount, which all instances
            // share. The selection is cleared once the gift is on its way.
            this.layout.sendListener.send(HDGiftScroller.getSelectedGift(), this.layout.targetUser, HDVideoGiftLayout.selectedCount);
            this.layout.clearSelection();
        }
    }
}
