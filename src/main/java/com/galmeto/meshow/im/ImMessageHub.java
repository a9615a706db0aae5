/*
 * Process-wide hub that fans IM events out to registered listeners. Each listener is stored under
 * a random 32-hex-digit id from generateId. post wraps an XmppMessage in an Android Message for
 * DispatchHandler, which later calls every listener on the handler's thread. The listener map and
 * each change to it are guarded by lock, which the dispatch loop also holds.
 */
package com.galmeto.meshow.im;

import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import com.galmeto.meshow.chat.message.XmppMessage;

public final class ImMessageHub
{
  private static ImMessageHub instance = null;

  HashMap<String, ImMessageListener> listeners = null;

  Object lock = new Object();
  
  private Handler handler;
  
  private final int messageWhat = 1;

  public static ImMessageHub getInstance()
  {
    if (instance == null)
      instance = new ImMessageHub();
    return instance;
  }

  private ImMessageHub()
  {
    listeners = new HashMap<String, ImMessageListener>();

    // The handler is built with no Looper argument, so it binds to the Looper of the thread that
    // first calls getInstance; listeners run on that thread, and that thread must have a Looper.
    handler = new DispatchHandler(this);
  }

  /**
   * Builds a 32-hex-digit id grouped 8-4-4-4-12 by dashes, added after the 8th, 12th, 16th and
   * 20th digits.
   */
  private static String generateId()
  {
    Random random = new Random(new Date().getTime());
    String result = "";
    
    for(int i = 0; i < 32; ++ i)
    {
    	// Each value 0 to 15 maps to '0'-'9' or 'a'-'f'; for example 11 becomes 11 + 'a' - 10 =
    	// 'b'.
    	char ch = (char) random.nextInt(16);
    	
    	// 如果以 10 为界限的话，0-9 本应该是数字，10 - 15 的需要转成 十六进制
    	if(ch < 10)
    		ch += '0';
    	else 
    		ch = (char)(ch + 'a' - 10);
    	
    	result += ch;
    	
    	
    	if(i == 7 || i == 11 || i == 15 || i == 19)
    		result += '-';
    }
    
    return result;
  }

  /**
   * 发送消息，通知所有注册的监听者
   * @return 发送时的结果，一般没有意义
   */
  public final int post(XmppMessage msg)
  {
  	synchronized (lock)
  	{
  		// what is 1, the code DispatchHandler checks before dispatching.
  		Message message = handler.obtainMessage(messageWhat);
  		message.what = messageWhat;
  		message.obj = msg;
  		if(handler != null)
    		handler.sendMessage(message);
  	}
  	
    return 0;
  }
  
  /**
   * 注册消息监听者
   * @return 注册的id
   */
  public final String addListener(ImMessageListener l)
  {
    synchronized (lock) {
	  String id = "";
	  // Ids are regenerated until one is not already a key, so no two listeners share an id.
	  do
	  	id = generateId();
      while (listeners.containsKey(id));

      ListenerEntry entry = new ListenerEntry(this, id, l);
      // Only the id and the listener are kept in the map; the entry object itself is not stored.
      listeners.put(entry.id, entry.listener);
      return id;
    }
  }

  /**
   * 移除消息监听者，如果不存在，没有任何影响
   */
  public final void removeListener(String id)
  {
    synchronized (lock)
    {
      if ((listeners != null) && (listeners.size() > 0))
        listeners.remove(id);
    }
  }
}
