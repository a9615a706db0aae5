/*
 * Click handler for the gallery item of the avatar menu. It closes the menu first, then hands the
 * pick to the editor's pickGalleryAvatar.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.widget.ContextMenu;

/**
 * Avatar menu item: pick the new avatar from the gallery.
 */
final class GalleryListener implements View.OnClickListener {
    final MyNameCardEdit editor;
    final ContextMenu menu;

    GalleryListener(MyNameCardEdit editor, ContextMenu menu) {
        this.editor = editor;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        menu.dismiss();
        editor.pickGalleryAvatar();
    }
}
