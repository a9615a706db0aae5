/*
 * Closes MyLoveActivity from its title bar back button with the same stay-here and
 * slide-out-to-right transition that the activity's onBackPressed uses.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

final class BackClickListener implements View.OnClickListener {

    final MyLoveActivity activity;

    BackClickListener(MyLoveActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.kk_stay_here,
        		R.anim.kk_out_to_right);
    }

}
