package com.galmeto.meshow.match;

import android.content.Intent;
import android.view.View;


final class SignUpClickListener implements View.OnClickListener {

    final MatchInfoActivity activity;

    SignUpClickListener(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A user not yet signed up for this match opens the sign-up screen; one already signed up
        // is told so when sign-up is no longer open.
        if (!this.activity.signedUp) {
            Intent intent = new Intent(this.activity, MatchSignUpActivity.class);
            // Start time, end time and title are sent only once match info has loaded; matchId is
            // always sent.
            if (this.activity.matchInfo != null) {
                intent.putExtra("startTime", this.activity.matchInfo.getStartTime());
                intent.putExtra("endTime", this.activity.matchInfo.getEndTime());
                if (this.activity.matchInfo.getTitle() != null) {
                    intent.putExtra("title", this.activity.matchInfo.getTitle());
                }
            }
            intent.putExtra("matchId", this.activity.matchId);
            // The result comes back to the activity's onActivityResult with request code 1.
            this.activity.startActivityForResult(intent, 1);
        } else {
            if (!this.activity.signUpChecker.isSignUpEnabled()) {
                this.activity.notifySignUAlearyed();
            }
        }

    }
}
