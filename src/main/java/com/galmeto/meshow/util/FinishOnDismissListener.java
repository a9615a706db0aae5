/*
 * Closes the clicked dialog, then finishes the context passed at construction if it is an
 * Activity; for a null or non-Activity context only the dialog closes.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnDismissListener  implements android.content.DialogInterface.OnClickListener {

    final Context context;
    
    FinishOnDismissListener(Context cntxt) {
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
