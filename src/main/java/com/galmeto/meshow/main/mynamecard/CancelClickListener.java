/*
 * Sets the editor's selectedSex to -1, then dismisses the dialog it was given; nothing else on the
 * editor is changed here.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Dialog;
import android.view.View;

/**
 * Sex dialog cancelled: the card keeps its sex.
 */
final class CancelClickListener implements View.OnClickListener {
    final MyNameCardEdit editor;
    final Dialog dialog;

    CancelClickListener(MyNameCardEdit editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        editor.selectedSex = -1;
        dialog.dismiss();
    }
}
