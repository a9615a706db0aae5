/*
 * Handles a menu item: it dismisses its ContextMenu, then starts the given activity class.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.widget.ContextMenu;

/**
 * A discovery menu item: closes the menu and opens its screen.
 */
final class OpenScreenListener implements View.OnClickListener {
    final ContextMenu menu;
    final Class screen;

    OpenScreenListener(ContextMenu menu, Class screen) {
        this.menu = menu;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        menu.dismiss();
        // Uses the tapped view's context, so no activity reference is kept here.
        v.getContext().startActivity(new Intent(v.getContext(), screen));
    }
}
