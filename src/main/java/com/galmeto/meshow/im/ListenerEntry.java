/*
 * Holds a listener together with the id it is registered under in its hub.
 */
package com.galmeto.meshow.im;

final class ListenerEntry
{
  String id;

  ImMessageListener listener;
  final ImMessageHub hub;
  
  ListenerEntry(ImMessageHub messagehub, String s, ImMessageListener xmppmessagelistener)
  {
    hub = messagehub;
    id = s;
    listener = xmppmessagelistener;
  }
}
