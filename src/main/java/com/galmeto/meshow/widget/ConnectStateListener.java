/*
 * Marker interface with no methods; the popup stores one as listener and reset() clears it.
 */
package com.galmeto.meshow.widget;

public interface ConnectStateListener {
}
