/*
 * Reacts to option changes in the report form. Choosing other shows the text box and reruns the
 * length check. Any other option hides the box and restores an enabled submit button with normal
 * text color.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.R;

final class ReportOptionListener implements ToggleOptionListener {
    final ReportDialog owner;

    ReportOptionListener(ReportDialog reportDialog) {
        this.owner = reportDialog;
    }

    @Override
    public final void onOptionChecked(int checkedId) {
        if (checkedId == R.id.other) {
            this.owner.editText.setVisibility(View.VISIBLE);
            ReportDialog.updateSubmitButton(this.owner);
        } else {
            this.owner.editText.setVisibility(View.GONE);
            this.owner.reportButton.setEnabled(true);
            this.owner.reportButton.setText(R.string.kk_submit);
            this.owner.editText.setTextColor(this.owner.context.getResources().getColor(R.color.kk_room_text_black));
        }
    }
}
