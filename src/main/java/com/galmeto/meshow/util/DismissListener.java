/*
 * Callback that FirstPaymentDialog.dismiss runs after it closes a showing dialog.
 */
package com.galmeto.meshow.util;

public interface DismissListener {
    void onDismiss();
}
