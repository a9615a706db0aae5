/*
 * Click handler that passes every tap on its view to NameCard.performAction for the card given at
 * construction.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final NameCard nameCard;

    ActionClickListener(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public final void onClick(View v) {
        NameCard.performAction(nameCard);
    }
}
