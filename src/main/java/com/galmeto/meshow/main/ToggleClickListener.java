/*
 * Click handler that switches the card into edit mode by calling NameCard.toggleEditMode with
 * true.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final NameCard nameCard;

    ToggleClickListener(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public final void onClick(View v) {
        NameCard.toggleEditMode(nameCard, true);
    }
}
