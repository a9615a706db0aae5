/*
 * Keeps the new-password step's submit button in line with what has been typed. After each edit,
 * the button is enabled only when the text has at least six characters, and the other two
 * callbacks do nothing.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The submit button of the new-password step needs at least six characters.
 */
final class ResetPasswordWatcher implements TextWatcher {
    final ResetPassWordActivity activity;

    ResetPasswordWatcher(ResetPassWordActivity resetActivity) {
        this.activity = resetActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // For example, five characters leave the button disabled and six enable it. Clearing the
        // field (length 0) disables it again.
        this.activity.submitButton.setEnabled(editable.length() >= 6);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
