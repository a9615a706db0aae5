/*
 * Runnable that applies a stored checked state to a SwitchButton when run, so the setChecked call
 * can be deferred.
 */
package com.galmeto.meshow.widget;

final class SetCheckedRunnable implements Runnable {
    final SwitchButton button;
    final boolean checked;

    SetCheckedRunnable(SwitchButton switchButton, boolean checked) {
        this.button = switchButton;
        this.checked = checked;
    }

    @Override
    public final void run() {
        this.button.setChecked(this.checked);
    }
}
