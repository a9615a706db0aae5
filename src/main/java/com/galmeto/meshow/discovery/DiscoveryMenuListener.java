/*
 * Builds a new ContextMenu from the tapped view's context on each click, adds four blue items for
 * dynamics, families, ranks and matches, and shows it. Each item gets an OpenScreenListener that
 * holds this same menu, so tapping one dismisses the menu and then starts that screen.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.family.FamilyActivity;
import com.galmeto.meshow.main.rank.RankActivity;
import com.galmeto.meshow.match.MatchActivity;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * The discovery menu of the home title: dynamics, families, ranks and matches.
 */
public final class DiscoveryMenuListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // A new menu per click, so no state carries over between openings.
        ContextMenu menu = new ContextMenu(v.getContext());
        menu.addItem(R.string.kk_discovery_dynamic, R.color.kk_standard_blue,
                new OpenScreenListener(menu, DynamicActivity.class));
        menu.addItem(R.string.kk_discovery_family, R.color.kk_standard_blue,
                new OpenScreenListener(menu, FamilyActivity.class));
        menu.addItem(R.string.kk_discovery_rank, R.color.kk_standard_blue,
                new OpenScreenListener(menu, RankActivity.class));
        menu.addItem(R.string.kk_discovery_match, R.color.kk_standard_blue,
                new OpenScreenListener(menu, MatchActivity.class));
        menu.show();
    }
}
