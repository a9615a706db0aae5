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
        this.feedBack.send();
        // Hides the keyboard from the input field after send runs on the feedback screen.
        MeshowUtil.hideKeyboard(this.feedBack, this.feedBack.inputEdit);
    }
}
