/*
 * Shows the EditInputLayout's clear button while the watched text is non-empty. When the text
 * becomes empty, the button is set to GONE so it takes no layout space. Only afterTextChanged
 * acts, and it runs once per edit. The other two callbacks are empty.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EditInputWatcher implements TextWatcher {

    final EditInputLayout layout;

    EditInputWatcher(EditInputLayout layout) {
        this.layout = layout;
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
            layout.clearButton.setVisibility(View.VISIBLE);
        } else {
            layout.clearButton.setVisibility(View.GONE);
        }
    }
}
