/*
 * Click handler for a context menu action that runs the card's confirm step first and then
 * dismisses that menu.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.widget.ContextMenu;

final class DialogActionListener implements View.OnClickListener {
    final NameCard nameCard;
    final ContextMenu dialog;

    DialogActionListener(NameCard nameCard, ContextMenu dialog) {
        this.nameCard = nameCard;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NameCard.onDialogConfirm(nameCard);
        dialog.dismiss();
    }
}
