/*
 * Receives an index selection and stores it in the activity's selectedIndex, which UpdateHandler
 * later uses as the rank list's scroll offset.
 */
package com.galmeto.meshow.match;

import com.galmeto.meshow.family.OnIndexSelectedListener;

final class FamilyCallbackListener implements OnIndexSelectedListener {
    final MatchInfoActivity activity;

    FamilyCallbackListener(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int index) {
        this.activity.selectedIndex = index;
    }
}
