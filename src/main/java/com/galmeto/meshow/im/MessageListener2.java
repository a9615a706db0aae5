package com.galmeto.meshow.im;

import com.galmeto.meshow.chat.message.XmppMessage;

public interface MessageListener2 {
	
	void onMessage(XmppMessage source);
	
}
