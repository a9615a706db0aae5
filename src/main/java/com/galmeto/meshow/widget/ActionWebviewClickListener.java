/*
 * Dialog button handler that dismisses the clicked alert and starts ActionWebview, passing the URL
 * from ApiUrls.getApplyActorUrl() and the localized my_liveroom_request title as extras. It then
 * dismisses the publish dialog's own window if one exists.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ApiUrls;
import com.galmeto.meshow.main.ActionWebview;

final class ActionWebviewClickListener implements android.content.DialogInterface.OnClickListener {
    final PublishDialog dialog;

    ActionWebviewClickListener(PublishDialog publishdialog) {
        dialog = publishdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        Intent intent = new Intent(dialog.context, ActionWebview.class);
        intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", ApiUrls.getApplyActorUrl());
        intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", dialog.context.getString(R.string.my_liveroom_request));
        dialog.context.startActivity(intent);
        ((Activity) dialog.context).overridePendingTransition(R.anim.kk_in_from_right, R.anim.kk_stay_here);
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
        }
    }
}
