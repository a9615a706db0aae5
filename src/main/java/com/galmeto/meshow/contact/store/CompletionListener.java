/*
 * Marker interface with no methods, held as the callback field of SaveNotificationsTask.
 */
package com.galmeto.meshow.contact.store;

public abstract interface CompletionListener {
}
