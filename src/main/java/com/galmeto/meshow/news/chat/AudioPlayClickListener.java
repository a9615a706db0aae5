/*
 * Turns a tap on a voice row into a call on the owner's shared VoicePlayer, choosing stop or play
 * by comparing the player's current key with the key AudioChatItem.apply set.
 */
package com.galmeto.meshow.news.chat;

import android.view.View;

final class AudioPlayClickListener implements View.OnClickListener
{
	private String key;
	private final AudioChatItem owner;

	AudioPlayClickListener(AudioChatItem owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void setKey(String k)
	{
		key = k;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(owner.audioPlayer!=null)
		{
			final PlayerState playState = owner.audioPlayer.getState();
			final String currKey = owner.audioPlayer.getCurrentKey();
			// Tapping the clip that is playing stops it, and tapping any other clip starts that
			// clip; PREPARING has no case, so taps while a clip loads do nothing.
			switch (playState)
			{
			case PLAYING:
			{
				if(currKey!=null && currKey.equals(key))
				{
					owner.audioPlayer.stop();
				}
				else
				{
					owner.audioPlayer.play(key);
				}
			}
				break;
			case COMPLETE:
			case READY:
			case ERROR:
			{
				owner.audioPlayer.play(key);
			}
				break;
			}
		}
	}
}
