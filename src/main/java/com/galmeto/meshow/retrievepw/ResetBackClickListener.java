package com.galmeto.meshow.retrievepw;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.MainActivity;

/**
 * Title-bar back of the new-password step: like the back key, it goes to the main screen.
 */
final class ResetBackClickListener implements View.OnClickListener {
    final ResetPassWordActivity activity;

    ResetBackClickListener(ResetPassWordActivity resetActivity) {
        this.activity = resetActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
