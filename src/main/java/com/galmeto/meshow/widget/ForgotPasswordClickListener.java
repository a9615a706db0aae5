/*
 * Alert button handler that looks up the password-retrieval activity by class name and starts it
 * with phoneSmsType set. It dismisses the alert only after the start succeeds.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;
import android.content.Intent;

final class ForgotPasswordClickListener implements android.content.DialogInterface.OnClickListener {
    final PublishDialog dialog;

    ForgotPasswordClickListener(PublishDialog publishdialog) {
        dialog = publishdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        try {
            // If the class cannot be loaded or the activity cannot be started, the stack trace is
            // printed and the alert stays open.
            Class class1 = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
            Intent intent = new Intent(dialog.context, class1);
            intent.putExtra("phoneSmsType", 10001018);
            dialog.context.startActivity(intent);
            dialoginterface.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
