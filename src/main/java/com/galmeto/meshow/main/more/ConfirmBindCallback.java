/*
 * Adapts BindActionListener to BindActivity, so each onAction call runs the activity's
 * confirmBind.
 */
package com.galmeto.meshow.main.more;

final class ConfirmBindCallback implements BindActionListener {
    final BindActivity activity;

    ConfirmBindCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.confirmBind();
    }
}
