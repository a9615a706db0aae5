/*
 * Reacts to a choice in the rank colour popup by switching the family screen between its two
 * rankings: it updates the tab title, clears the current lists, shows the chosen ranking and
 * copies the same title into the popup label.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.poplayout.ColorSelectListener;
import com.galmeto.meshow.room.poplayout.RankColorPopup;

final class FamilyTabSwitchListener implements ColorSelectListener {
    final FamilyRankList list;
    final TextView tabTitle;
    final View tabView;
    final RankColorPopup popupLayout;

    FamilyTabSwitchListener(FamilyRankList list, TextView tabTitle, View tabView, RankColorPopup popupLayout) {
        this.list = list;
        this.tabTitle = tabTitle;
        this.tabView = tabView;
        this.popupLayout = popupLayout;
    }

    @Override
    public final void onIndexChanged(int index) {
        // Only indices 0 and 1 are handled; any other index changes nothing except closing the
        // menu below.
        switch (index) {
            case 0:{
                tabTitle.setText(R.string.tab_title_family_startop);
                // Lists are reset before the new ranking is shown so rows from the previous
                // ranking do not remain.
                list.resetRankLists();
                list.showStarRank();
                popupLayout.setLabel(list.getString(R.string.tab_title_family_startop));
                break;
            }
            case 1:{
                tabTitle.setText(R.string.tab_title_family_richtop);
                list.resetRankLists();
                list.showRichRank();
                popupLayout.setLabel(list.getString(R.string.tab_title_family_richtop));
                break;
            }


        }
        // Runs for every index, so the menu always closes after a selection.
        list.tabMenu.dismiss();
    }
}
