/*
 * Callback run with no arguments when an action is cancelled.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface CancelCallback {
        public abstract void onCancel();
}
