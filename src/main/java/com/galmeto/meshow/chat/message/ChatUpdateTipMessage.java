/*
 * Image message of type 24 whose XML also reads as a text message. toXml writes msgtype 21 and the
 * resource tip text first, then the real type under msgtype2, then the image body. The context
 * must be non-null before toXml runs.
 */
package com.galmeto.meshow.chat.message;

import android.content.Context;

import com.galmeto.meshow.R;

public final class ChatUpdateTipMessage extends ChatImageMessage {
	
	private Context context;
	
	public ChatUpdateTipMessage(Context context){
		this.context = context;
	}

    @Override
    public final int getMsgType() {
        return 24;
    }
	
	@Override
    public final String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<msgtype>").append(21).append("</msgtype>");
        sb.append("<msgid>").append(this.getMsgId()).append("</msgid>") ;
        
        ChatTxtMessage txtMessage = new ChatTxtMessage();
        txtMessage.setText(context.getString(R.string.kk_im_chat_txt_update_tip));
        sb.append(txtMessage.getBodyXml());
        sb.append("<msgtype2>").append(this.getMsgType()).append("</msgtype2>");
        String bodyXml = this.getBodyXml();
        if(bodyXml != null)
            sb.append(bodyXml);
        return sb.toString();
    }

}
