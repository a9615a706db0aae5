/*
 * On a dialog click, dismisses the dialog and finishes the stored context when it is an Activity
 * instance; the instanceof test also rules out null.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnDismissOtherListener  implements android.content.DialogInterface.OnClickListener {

    final Context context;
    
    FinishOnDismissOtherListener(Context cntxt) {
        context = cntxt;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
