package com.galmeto.meshow.util.widget;

/**
 * Told when a two-state view changes state.
 */
public interface ToggleListener {
    void onStateChanged(boolean on);
}
