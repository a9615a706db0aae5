/*
 * Delivers hub messages on the handler's thread: for a message whose what is 1, it hands the
 * carried XmppMessage to each registered listener in turn, holding the hub's lock for the whole
 * loop so other threads cannot add or remove listeners meanwhile; other codes are ignored.
 */
package com.galmeto.meshow.im;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Map;

import com.galmeto.meshow.chat.message.XmppMessage;

final class DispatchHandler extends Handler
{
  final ImMessageHub hub;
  
  DispatchHandler(ImMessageHub messagehub)
  {
    hub = messagehub;
  }

  @Override
  public final void dispatchMessage(Message msg)
  {
    if (msg.what == 1)
    {
      synchronized (hub.lock)
      {
        if (!hub.listeners.isEmpty())
        {
          Iterator iterator = hub.listeners.entrySet().iterator();
          while (iterator.hasNext())
          {
          	Map.Entry entry = (Map.Entry)iterator.next();
           	((ImMessageListener)entry.getValue()).onMessage((XmppMessage)msg.obj);
          }
        }
      }
    }
  }
}
