/*
 * Forwards a phone unbind request to BindActivity, asking it to show the confirm dialog with type
 * code -4.
 */
package com.galmeto.meshow.main.more;

final class PhoneUnbindCallback implements PhoneUnbindListener {
    final BindActivity activity;

    PhoneUnbindCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPhoneUnbind() {
        this.activity.showUnbindConfirmDialog(-4);
    }
}
