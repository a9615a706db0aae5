/*
 * Shows a message from the page's game interface on the owner activity, either as a toast or as a
 * two-button dialog. The dialog's listeners use this task's url, param and action fields, then
 * report the choice back through loadErrorJs or close the activity.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

final class AlertDialogTask implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final String action;
    final String message;
    /**
     * A mode of 1 discards cancelLabel, so the negative button falls back to the default cancel
     * text.
     */
    final int mode;
    /**
     * A value of 1 makes the dialog non-cancelable; any other value lets it be cancelled, which
     * finishes the owner.
     */
    final int closable;
    final String cancelLabel;
    final String confirmLabel;
    final String title;
    final String url;
    final String param;

    AlertDialogTask(ActionWebview.GameInterface gameInterface, String action, String message, int mode, String cancelLabel, String confirmLabel, String title, String url, String param, int closable) {
        this.gameInterface = gameInterface;
        this.action = action;
        this.message = message;
        this.mode = mode;
        this.cancelLabel = cancelLabel;
        this.confirmLabel = confirmLabel;
        this.title = title;
        this.url = url;
        this.param = param;
        this.closable = closable;
    }

    public final void run() {
        // A null or empty action also takes the dialog path; only exactly "toast" shows a toast,
        // and a toast with an empty message shows nothing.
        if (TextUtils.isEmpty(action) || !action.equals("toast")) {
            String strContinue;
            String strOk;
            DialogBuilder dialogBuilder = new DialogBuilder(gameInterface.owner);
            dialogBuilder.disableCancelOnTouchOutside();
            dialogBuilder.setOnCancelListener(new AlertCancelListener(this));
            if (1 == mode) {
                strContinue = null;
            } else {
                strContinue = cancelLabel;
            }
            if (TextUtils.isEmpty(confirmLabel)) {
                strOk = gameInterface.owner.getString(R.string.kk_know);
            } else {
                strOk = confirmLabel;
            }
            // A negative button is always added: an empty label, including the null that mode 1
            // forces, becomes the kk_cancel string.
            if (TextUtils.isEmpty(strContinue)) {
                strContinue = gameInterface.owner.getString(R.string.kk_cancel);
            }
            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(message);
            dialogBuilder.setPositiveButton(strOk, new AlertPositiveListener(this));
            dialogBuilder.setNegativeButton(strContinue, new AlertNegativeListener(this));
            if (1 == closable) {
                dialogBuilder.setCancelable(Boolean.valueOf(false));
            } else {
                dialogBuilder.setCancelable(Boolean.valueOf(true));
            }
            dialogBuilder.create().show();
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            MeshowUtil.showToast(gameInterface.owner, message);
        }
    }
}
