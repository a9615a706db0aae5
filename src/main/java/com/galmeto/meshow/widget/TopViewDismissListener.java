/*
 * Closes the context menu's dialog when its topview area is clicked, and does nothing if the
 * dialog is absent or already hidden.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class TopViewDismissListener implements View.OnClickListener {

    final ContextMenu menu;

    TopViewDismissListener(ContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        if (menu.dialog != null && menu.dialog.isShowing())
            menu.dialog.dismiss();
    }

}
