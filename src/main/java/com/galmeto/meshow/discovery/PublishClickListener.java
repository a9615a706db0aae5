/*
 * Opens a new publish dialog bound to the activity's adapter, or shows the register dialog to
 * visitors.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.widget.PublishDialog;

final class PublishClickListener implements View.OnClickListener{
    final DynamicActivity activity;

    PublishClickListener(DynamicActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (UserSession.getInstance().isVisitor()){
            activity.showRegisterDialog();
        }else {
            // A dialog already showing blocks a second one, and this early return also skips
            // EventCodes.clear.
            if (activity.publishDialog != null && activity.publishDialog.isShowing()) return;
            activity.publishDialog = new PublishDialog(activity);
            activity.publishDialog.setAdapter(activity.adapter);
            activity.publishDialog.show();
        }

        // This line is reached for visitors too, unlike the comment and reward listeners, which
        // clear only for signed-in users.
        EventCodes.clear();
    }
}
