/*
 * Shows the EditDeleteButton's delete button while the watched text is non-empty. When the text
 * becomes empty, the button is set to GONE so it takes no layout space. Only afterTextChanged
 * acts, and it runs once per edit. The other two callbacks are empty.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EditDeleteWatcher implements TextWatcher {

    final EditDeleteButton button;

    EditDeleteWatcher(EditDeleteButton button) {
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            button.deleteButton.setVisibility(View.VISIBLE);
        } else {
            button.deleteButton.setVisibility(View.GONE);
        }
    }
}
