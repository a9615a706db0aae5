package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class FeedBackSendClickListener implements View.OnClickListener {
    final FeedBack feedBack;

    FeedBackSendClickListener(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public final void onClick(View v) {
        FeedBack.access$2400(this.feedBack);
        // Hides the keyboard from the input field after access$2400 runs on the feedback screen.
        MeshowUtil.hideSoftInput(this.feedBack, this.feedBack.inputEdit);
    }
}
