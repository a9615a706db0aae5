/*
 * Host callbacks that end a live push or allow it to restart.
 */
package com.galmeto.meshow.room.mode;

public interface LiveRetryCallback {
    void onEndLive();

    boolean canRestartPush();

}
