package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.widget.ContextMenu;

/**
 * Avatar menu item: take the new avatar with the camera.
 */
final class CameraListener implements View.OnClickListener {
    final MyNameCardEdit editor;
    final ContextMenu menu;

    CameraListener(MyNameCardEdit editor, ContextMenu menu) {
        this.editor = editor;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        menu.dismiss();
        editor.pickCameraAvatar();
    }
}
