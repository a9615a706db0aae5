/*
 * Runnable that calls performClick() on the SwitchButton given at construction, so a click can be
 * queued and run later.
 */
package com.galmeto.meshow.widget;

final class ButtonClickRunnable implements Runnable {
    final SwitchButton button;

    ButtonClickRunnable(SwitchButton switchButton, byte b) {
        this(switchButton);
    }

    private ButtonClickRunnable(SwitchButton switchButton) {
        this.button = switchButton;
    }

    @Override
    public final void run() {
        this.button.performClick();
    }
}
