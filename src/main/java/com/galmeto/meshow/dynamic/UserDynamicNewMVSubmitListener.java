/*
 * Submit handler for UserDynamicNewMV. It hides the soft keyboard, packs the video path, the
 * attached audio's duration and the typed text into a result Intent, and finishes the activity
 * with RESULT_OK.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class UserDynamicNewMVSubmitListener implements View.OnClickListener
{
    final UserDynamicNewMV activity;

    UserDynamicNewMVSubmitListener(UserDynamicNewMV activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.countText.getWindowToken(), 0);

        // Duration of the attached audio, 0 when there is none
        int audioDur = 0;
        if (this.activity.audioPlayer != null && this.activity.audioPlayer.getCurrentAudio() != null) {
            audioDur = this.activity.audioPlayer.getCurrentAudio().getDuration();
        }

        Intent intent = new Intent();
        intent.putExtra("videoPath", this.activity.videoPath);
        intent.putExtra("audioDur", audioDur);
        intent.putExtra("content", this.activity.contentEdit.getText().toString());
        // The draft travels in the videoPath, audioDur and content extras.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
