/*
 * Runnable that shows the photo layout, loads groups into the card's adapter with tips tied to
 * edit mode, and resizes the member list to fit them.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;

import java.util.List;

final class LayoutUpdater implements Runnable {
    final NameCard nameCard;
    final List list;

    LayoutUpdater(NameCard nameCard, List list) {
        this.nameCard = nameCard;
        this.list = list;
    }

    @Override
    public final void run() {
        nameCard.photoLayout.setVisibility(View.VISIBLE);
        nameCard.groupAdapter.setShowTip(nameCard.editable);
        nameCard.groupAdapter.appendData(list);
        RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) nameCard.memberView
                .getLayoutParams();
        // The height is 12 dp plus 80 dp per group, truncated to an int: at density 2 with 3
        // groups, 24 + 480 = 504 px.
        p.height = (int) (12.0f * AppPaths.displayDensity + 80
                * AppPaths.displayDensity * list.size());
        nameCard.memberView.setLayoutParams(p);
    }
}
