/*
 * Cancel-button handler of ReportDialog; it dismisses the dialog without sending a report.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ReportCancelListener implements View.OnClickListener {
    final ReportDialog owner;

    ReportCancelListener(ReportDialog reportDialog) {
        this.owner = reportDialog;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
    }
}
