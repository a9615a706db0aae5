package com.galmeto.meshow.main.mynamecard;

import android.view.View;

/**
 * Title-bar back of the card editor: sends what changed, then closes.
 */
final class CardBackListener implements View.OnClickListener {
    final MyNameCardEdit editor;

    CardBackListener(MyNameCardEdit editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        editor.saveChanges();
        editor.finish();
    }
}
