/*
 * Filters the phone field after each edit. onTextChanged keeps the changed text, and
 * afterTextChanged reads its length and the field's selection. A rejected character is removed by
 * deleting from one before the selection start to the selection end. The text is then written back
 * and the saved cursor restored.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class PhoneNumberWatcher implements TextWatcher {
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    final ForgotPassWordActivity activity;

    PhoneNumberWatcher(ForgotPassWordActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    /**
     * The pattern also matches the empty string, so an empty field counts as digits only.
     */
    private static boolean isDigitsOnly(String text) {
        return Pattern.compile("[0-9]*").matcher(text).matches();
    }

    // Keeps the input to at most 11 digits; Next is enabled only at exactly 11
    @Override
    public final void afterTextChanged(Editable editable) {
        this.selectionStart = activity.phoneInput.getSelectionStart();
        this.selectionEnd = activity.phoneInput.getSelectionEnd();
        if(this.lastText.length() > 11) {
            // Example: typing a 12th digit at the end leaves the cursor at 12, so delete(11, 12)
            // removes that digit and 11 remain.
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            int cursor = this.selectionStart;
            // setText runs this watcher again on the shortened text, so the new length is judged
            // by a fresh pass.
            activity.phoneInput.setText(editable);
            activity.phoneInput.setSelection(cursor);
        } else if(this.lastText.length() == 11) {
            activity.nextButton.setEnabled(true);
            if(!isDigitsOnly(editable.toString()) && editable.length() > 0) {
                editable.delete(this.selectionStart - 1, this.selectionEnd);
                int cursor = this.selectionStart;
                activity.phoneInput.setText(editable);
                activity.phoneInput.setSelection(cursor);
            }
        } else {
            activity.nextButton.setEnabled(false);
            if(!isDigitsOnly(editable.toString()) && editable.length() > 0) {
                editable.delete(this.selectionStart - 1, this.selectionEnd);
                int cursor = this.selectionStart;
                activity.phoneInput.setText(editable);
                activity.phoneInput.setSelection(cursor);
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Holds the text after the change; afterTextChanged depends on this having run first,
        // which TextWatcher's call order provides.
        this.lastText = sequence;
    }
}
