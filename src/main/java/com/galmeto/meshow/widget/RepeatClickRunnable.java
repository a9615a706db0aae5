/*
 * Animation step for SwitchButton: while the button's animating flag is set, it calls
 * SwitchButton.doAnimation and schedules itself again through FrameScheduler. Once the flag is
 * false, the loop ends.
 */
package com.galmeto.meshow.widget;

final class RepeatClickRunnable implements Runnable {
    final SwitchButton button;

    RepeatClickRunnable(SwitchButton switchButton, byte b) {
        this(switchButton);
    }

    private RepeatClickRunnable(SwitchButton switchButton) {
        this.button = switchButton;
    }

    @Override
    public final void run() {
        if (this.button.animating) {
            SwitchButton.doAnimation(this.button);
            FrameScheduler.schedule(this);
        }
    }
}
