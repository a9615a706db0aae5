/*
 * On click, calls card.feedSubmit() and then card.setFollowStateView(false), in that order, on the
 * NameCard it was built with.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class NameCardFollowClickListener implements View.OnClickListener {

    final NameCard card;

    NameCardFollowClickListener(NameCard card) {
        super();
        this.card = card;
    }

    @Override
    public final void onClick(final View v) {
        card.feedSubmit();
        card.setFollowStateView(false);
    }

}
