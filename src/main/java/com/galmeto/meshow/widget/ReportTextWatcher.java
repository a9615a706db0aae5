/*
 * Text watcher for the report box that reruns ReportDialog.updateSubmitButton() after each edit,
 * so the submit button follows the current length; the other two callbacks do nothing.
 */
package com.galmeto.meshow.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class ReportTextWatcher implements TextWatcher {
    final ReportDialog owner;

    ReportTextWatcher(ReportDialog reportDialog) {
        this.owner = reportDialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ReportDialog.updateSubmitButton(this.owner);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
