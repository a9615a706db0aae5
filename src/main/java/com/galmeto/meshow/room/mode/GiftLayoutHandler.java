/*
 * Runs UI updates for an HDVideoGiftLayout on the thread whose Looper created this handler, keyed
 * by message what. 1 hides the loading spinner and reports loading finished, 2 hides the layout if
 * it is shown, and 3 refreshes the money text from the user session; other values are ignored.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;

final class GiftLayoutHandler extends Handler {
    final HDVideoGiftLayout layout;

    GiftLayoutHandler(HDVideoGiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.layout.contentView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                HDVideoGiftLayout.onLoadingFinished(this.layout);
                break;
            case 2:
                if (this.layout.isShown()) {
                    this.layout.setVisibility(View.GONE);
                }
                break;
            case 3:
                this.layout.moneyText.setText(this.layout.context.getString(R.string.kk_userinfo_money) + com.galmeto.meshow.util.MeshowUtil.formatLongNumber(UserSession.getInstance().getMoney()));
                break;
        }

    }
}
