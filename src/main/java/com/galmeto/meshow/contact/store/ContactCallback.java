/*
 * Callback told which user id's contact info has just been cached.
 */
package com.galmeto.meshow.contact.store;

public abstract interface ContactCallback
{
  public abstract void onContactLoaded(long userId);
}
