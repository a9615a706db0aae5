/*
 * Click handler that closes the family rank screen by calling finish() on the FamilyRankList it
 * was built with.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final FamilyRankList list;

    BackClickListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        list.finish();
    }
}
