/*
 * Back button handler for UserDynamicNewMV. When the text field, ignoring surrounding whitespace,
 * or the video path is non-empty, it asks for confirmation through the activity's dialog;
 * otherwise it finishes at once.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;

final class UserDynamicNewMVBackListener implements View.OnClickListener
{
    final UserDynamicNewMV activity;

    UserDynamicNewMVBackListener(UserDynamicNewMV activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Ask before leaving when there is text or an attached video
        if (!this.activity.contentEdit.getText().toString().trim().equals("") || !this.activity.videoPath.trim().equals("")) {
            this.activity.showConfirmDialog(this.activity, R.string.kk_dynamic_news_tishi,
                    R.string.kk_dynamic_news_dialog_cancal,
                    R.string.kk_dynamic_news_dialog_true, R.string.kk_dynamic_news_dialog_false);
        } else {
            this.activity.finish();
        }
    }
}
