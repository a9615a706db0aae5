package com.galmeto.meshow.wxapi;

import android.view.View;

/**
 * The pay button of the WeChat Pay screen.
 */
final class WeChatPayClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    WeChatPayClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.pay();
    }
}
