/*
 * Cancel counterpart of the menu's action button, which calls NameCard.onDialogCancel on the card
 * and then dismisses the context menu it was given.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.widget.ContextMenu;

final class DialogCancelActionListener implements View.OnClickListener {
    final NameCard nameCard;
    final ContextMenu dialog;

    DialogCancelActionListener(NameCard nameCard, ContextMenu dialog) {
        this.nameCard = nameCard;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NameCard.onDialogCancel(nameCard);
        dialog.dismiss();
    }
}
