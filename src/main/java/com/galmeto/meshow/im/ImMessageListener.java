/*
 * A receiver of XmppMessage events, called once per message.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.XmppMessage;

public interface ImMessageListener {
	
	void onMessage(XmppMessage source);
	
}
