/*
 * Dialog button handler that dismisses the dialog and, when the stored context is an Activity,
 * finishes it; a null or non-Activity context only gets the dismissal.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnDismissAltListener  implements android.content.DialogInterface.OnClickListener {

    final Context context;
    
    FinishOnDismissAltListener(Context cntxt) {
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
