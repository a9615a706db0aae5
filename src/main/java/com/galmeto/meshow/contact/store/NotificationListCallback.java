/*
 * Receives one page of loaded notifications. The list may be null, and a non-null list is cleared
 * after onLoaded returns.
 */
package com.galmeto.meshow.contact.store;

import java.util.List;

public abstract interface NotificationListCallback {
    public abstract void onLoaded(List list);
}
