/*
 * Timer body that toggles the soft keyboard through InputMethodManager, using the context given at
 * construction, with 0 as showFlags and HIDE_NOT_ALWAYS as hideFlags.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ToggleInputTask extends TimerTask {
    final Context context;
    
    ToggleInputTask(Context cntxt) {
        context = cntxt;
    }

    @Override
    public final void run() {

        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        m.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
