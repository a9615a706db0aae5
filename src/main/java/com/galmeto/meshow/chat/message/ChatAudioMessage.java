/*
 * Holds an audio chat message: the recorded clip's URL and duration, plus a sequence number
 * through ChatSequenced. parseFromMap fills it from a parsed field map, and getBodyXml writes
 * those two fields back as XML tags for ChatMessage.toXml.
 */
package com.galmeto.meshow.chat.message;

import android.text.TextUtils;

import java.util.Map;

public final class ChatAudioMessage extends ChatMessage implements ChatSequenced{

	/**录制音频的地址*/
	private String audioUrl;
	/**录制音频的时长*/
	private long duration;
	/**消息序列*/
	private int sequence;
	
	public ChatAudioMessage(){
		
	}
	
	/**
	 * Copies the base fields through ChatMessage's copy constructor, then the audio fields; a null
	 * source leaves them at their defaults.
	 */
	public ChatAudioMessage(ChatAudioMessage other){
		super(other);
		if(other != null){
			this.audioUrl = other.audioUrl;
			this.duration = other.duration;
			this.sequence = other.sequence;
		}
	}
	
	@Override
	public final void parseFromMap(Map map) {
		this.audioUrl = (String)map.get("audiourl");
		// A missing, empty or non-numeric duration keeps the earlier value, which is 0 for a fresh
		// message.
		String durationStr = (String)map.get("duration");
		if(!TextUtils.isEmpty(durationStr)){
			try{
				duration = Long.parseLong(durationStr);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
			
	}

	@Override
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public final int getMsgType() {
		return 23;
	}

	@Override
	public final String getBodyXml() {
		// Values go in unescaped, so url "a.amr" with duration 5 gives
		// <audiourl>a.amr</audiourl><duration>5</duration>.
		String audioTag = "<audiourl>" + this.audioUrl + "</audiourl>";
		String durationTag = "<duration>" + this.duration + "</duration>";
		
		return audioTag + durationTag;
	}

	public final String getAudioUrl() {
		return audioUrl;
	}

	@Override
	public final int getSequence() {
		return sequence;
	}

	public final long getDuration() {
		return duration;
	}
	
	@Override
	public final String toString() {
		return "[ChatAudioMessage:" + this.getTimestamp() + "]";
	}

}
