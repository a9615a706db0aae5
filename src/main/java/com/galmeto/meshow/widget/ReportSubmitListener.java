/*
 * Submit handler of ReportDialog. It takes the reason from the visible text box, or else from the
 * checked option's label. It sends a report request only when that reason is non-empty, and it
 * closes the dialog in every case.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.galmeto.meshow.http.HttpManager;

final class ReportSubmitListener implements View.OnClickListener {
    final ReportDialog owner;

    ReportSubmitListener(ReportDialog reportDialog) {
        this.owner = reportDialog;
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public final void onClick(View v) {
        // isShown() is true only while the box is visible, which ReportOptionListener ties to the
        // other option.
        if (this.owner.editText.isShown()) {
            this.owner.reason = this.owner.editText.getText().toString();
        } else if (this.owner.radioGroup.getCheckedId() != -1) {
            this.owner.reason = (String) ((RadioButton) this.owner.radioGroup.findViewById(this.owner.radioGroup.getCheckedId())).getText();
        }
        if (!TextUtils.isEmpty(this.owner.reason)) {
            HttpManager.getInstance().buildNickRequest(this.owner.targetId, this.owner.targetType, this.owner.reason);
        }
        this.owner.dismiss();
    }
}
