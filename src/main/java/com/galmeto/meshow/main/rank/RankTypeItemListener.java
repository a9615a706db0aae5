/*
 * Turns a popup index into a rank type for the rank screen: it updates the title and popup label,
 * calls the matching selector on RankActivity, then dismisses the screen's tipLayer.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.poplayout.ColorSelectListener;
import com.galmeto.meshow.room.poplayout.RankColorPopup;

/**
 * Applies a rank type chosen in the popup: 0 star, 1 rich, 2 and 3 the weekly gift lists. The
 * title takes the chosen entry's text; every index closes the popup.
 */
final class RankTypeItemListener implements ColorSelectListener {
    final RankActivity activity;
    final TextView title;
    final View arrowView;
    final RankColorPopup popup;

    RankTypeItemListener(RankActivity activity, TextView title, View arrowView, RankColorPopup popup) {
        this.activity = activity;
        this.title = title;
        this.arrowView = arrowView;
        this.popup = popup;
    }

    @Override
    public final void onIndexChanged(int index) {
        String[] names = activity.getResources().getStringArray(R.array.kk_rank_list_string);
        // Guards the string array, so an index the array lacks leaves the title and label as they
        // were while the switch below still runs.
        if (index >= 0 && index < names.length) {
            title.setText(names[index]);
            popup.setLabel(names[index]);
        }
        // An index outside 0 to 3 selects no type but still reaches the dismiss below.
        switch (index) {
            case 0:
                activity.selectRankTypeZero();
                break;
            case 1:
                activity.selectRankTypeOne();
                break;
            case 2:
                activity.selectRankTypeTwo();
                break;
            case 3:
                activity.selectRankTypeThree();
                break;
        }
        activity.tipLayer.dismiss();
    }
}
