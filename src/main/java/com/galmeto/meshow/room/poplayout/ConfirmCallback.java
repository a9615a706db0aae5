/*
 * Callback run with no arguments when an action is confirmed.
 */
package com.galmeto.meshow.room.poplayout;

public abstract interface ConfirmCallback {
        public abstract void onConfirm();
}
