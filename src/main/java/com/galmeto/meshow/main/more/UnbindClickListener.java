/*
 * Handles the confirm tap in BindActivity's unbind confirm dialog. It reads the typed code, sends
 * the request that matches unbindType, dismisses the confirm dialog, and stores a progress dialog
 * in the activity's unbindingDialog.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;

final class UnbindClickListener implements View.OnClickListener {
    final int unbindType;
    final BindActivity activity;

    UnbindClickListener(BindActivity activity, int type) {
        this.activity = activity;
        this.unbindType = type;
    }

    @Override
    public final void onClick(View v) {
        // The code is read and trimmed for every type, but it is only sent for -4 and for
        // unmatched types.
        String code = this.activity.codeInput.getText().toString().trim();
        // Types 1, 2 and -4 match the codes the QQ, Weibo and phone callbacks pass to
        // showUnbindConfirmDialog. Any other value falls back to the same request as -4.
        switch (unbindType) {
            case 1:
                HttpManager.getInstance().buildPollRequest();
                this.activity.confirmDialog.dismiss();
                break;
            case 2:
                HttpManager.getInstance().buildGuardRequest();
                this.activity.confirmDialog.dismiss();
                break;
            case -4:
                HttpManager.getInstance().buildUnbindRequest(code);
                this.activity.confirmDialog.dismiss();
                break;
            default:
                HttpManager.getInstance().buildUnbindRequest(code);
                this.activity.confirmDialog.dismiss();
                break;
        }
        activity.unbindingDialog = MeshowUtil.showProgressDialog(this.activity, this.activity.getString(R.string.more_count_unbinding), false);
    }
}
