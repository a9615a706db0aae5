/*
 * Adapts BindActionListener to BindActivity, so each onAction call runs the activity's cancelBind.
 */
package com.galmeto.meshow.main.more;

final class CancelBindCallback implements BindActionListener {
    final BindActivity activity;

    CancelBindCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.cancelBind();
    }
}
