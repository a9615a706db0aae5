/*
 * Holds an image chat message: thumbnail, large and original URLs, a display size and a sequence
 * number. parseFromMap reads the fields and rescales width and height for display before storing
 * them, so getBodyXml sends the scaled size, not the size that arrived.
 */
package com.galmeto.meshow.chat.message;

import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;

import java.util.Map;

public class ChatImageMessage extends ChatMessage implements ChatSequenced{

	/**缩略图*/
	private String thumbUrl;
	/**大图*/
	private String largeUrl;
    /** 原图 */
    private String originalUrl;
	/**图片宽度*/
	private int width;
	/**图片高度*/
	private int height;
	/**消息序列*/
	private int sequence;
	
	public ChatImageMessage(){
		
	}
	
	/**
	 * Copies every image field after the base fields, including a size that may already be scaled.
	 */
	public ChatImageMessage(ChatImageMessage other){
		super(other);
		if(other != null){
			this.largeUrl = other.largeUrl;
			this.originalUrl = other.originalUrl;
			this.thumbUrl = other.thumbUrl;
			this.sequence = other.sequence;
			this.width = other.width;
			this.height = other.height;
		}
	}

	@Override
	public final void parseFromMap(Map map) {
		this.thumbUrl = (String)map.get("thumburl");
		this.largeUrl = (String)map.get("largeurl");
        this.originalUrl = (String) map.get("originalurl");
		String widthStr = (String)map.get("width");
		// A non-numeric width or height throws NumberFormatException out of parseFromMap; only a
		// missing or empty value is skipped.
		if(!TextUtils.isEmpty(widthStr))
			this.width = Integer.parseInt(widthStr);
		
		String heightStr = (String)map.get("height");
		if(!TextUtils.isEmpty(heightStr))
			this.height = Integer.parseInt(heightStr);
		
		//图片大小适配：长边缩放到固定尺寸，短边按比例缩放
		if(this.width > 0 && this.height > 0){
			// With displayDensity 2 the long edge becomes (2 / 2) * 200 = 200.
			int MAX_EDGESIZE = (int) ((AppPaths.displayDensity / 2) * 200);
			// A landscape 800 x 400 image gives k = 200 / 800 = 0.25 and becomes 200 x 100; a
			// portrait 300 x 900 image becomes 66 x 200, the short edge truncated by the int cast.
			// Small images are scaled up the same way, so 100 x 50 becomes 200 x 100.
			if(this.width >= this.height){
				float k = (float) MAX_EDGESIZE / this.width;
				this.width = MAX_EDGESIZE;
				this.height = (int)(this.height * k);
			}else{
				float k = (float) MAX_EDGESIZE / this.height;
				this.height = MAX_EDGESIZE;
				this.width = (int)(this.width * k);
			}
		}
	}

	@Override
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setLargeUrl(String largeUrl) {
		this.largeUrl = largeUrl;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
	
	@Override
	public int getMsgType() {
		return 22;
	}

	@Override
	public final String getBodyXml() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<thumburl>").append(this.thumbUrl).append("</thumburl>");
		// Only the large URL is optional here; a null thumbnail or original URL is written as the
		// text null.
		if(this.largeUrl != null)
			sb.append("<largeurl>").append(this.largeUrl).append("</largeurl>");
		
		sb.append("<width>").append(this.width).append("</width>");
		sb.append("<height>").append(this.height).append("</height>");
		sb.append("<originalurl>").append(this.originalUrl).append("</originalurl>");

		return sb.toString();
	}

	public final void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public final int getWidth() {
		return width;
	}

	@Override
	public final int getSequence() {
		return sequence;
	}

	public final int getHeight() {
		return height;
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	public final String getLargeUrl() {
		return largeUrl;
	}

	public final String getOriginalUrl() {
		return originalUrl;
	}
	
	@Override
	public String toString() {
		if(this.getSendTime() == UserSession.getInstance().getUserId())
			return this.thumbUrl + "right";
		
		return this.thumbUrl + "left";
	}
}
