/*
 * Callback that DispatchHandler runs with each event dispatched while the listener is registered.
 */
package com.galmeto.meshow.util;

public interface ResultListener {
    public abstract void onResult(MessageEvent event);
}
