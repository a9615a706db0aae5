package com.galmeto.meshow.wxapi;

import android.view.View;

/**
 * The back button of the WeChat Pay screen.
 */
final class PayBackClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    PayBackClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
