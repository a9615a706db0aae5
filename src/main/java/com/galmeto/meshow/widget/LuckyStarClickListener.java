/*
 * On click, opens a new LuckyStarTipDialog and stores it in bar.tipDialog.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.R;

final class LuckyStarClickListener implements View.OnClickListener {

    final LuckyStarProgressBar bar;

    LuckyStarClickListener(LuckyStarProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        bar.tipDialog = new LuckyStarTipDialog(bar.getContext());
        bar.tipDialog.show();
        // This call must follow show, which creates the text view that setText writes to; made
        // earlier it would do nothing.
        bar.tipDialog.setText(R.string.kk_news_luckystar_tip);
    }

}
