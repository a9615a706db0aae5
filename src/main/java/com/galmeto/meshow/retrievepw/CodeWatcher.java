/*
 * Attached to the code field, it enables VerifyCodeActivity's next button whenever the field holds
 * at least one character and disables it when the field is empty.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The code step's next button needs a code.
 */
final class CodeWatcher implements TextWatcher {
    final VerifyCodeActivity activity;

    CodeWatcher(VerifyCodeActivity verifyActivity) {
        this.activity = verifyActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Checked after every edit, so typing, pasting and deleting all update the button.
        this.activity.nextButton.setEnabled(editable.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
