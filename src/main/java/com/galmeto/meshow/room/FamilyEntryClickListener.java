/*
 * Opens the family info screen for the family id stored as the clicked view's Integer tag, unless
 * the room intercepts the click.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FamilyEntryClickListener implements View.OnClickListener {

	final ChatRoom room;
	FamilyEntryClickListener(ChatRoom paramChatRoom) {
		super();
		this.room = paramChatRoom;
	}

	@Override
	public final void onClick(View paramView) {
		// Views with no tag are ignored, and a tag that is not an Integer fails the cast.
		if (paramView.getTag() != null) {
			int familyId=(Integer)paramView.getTag();
			// A true result means the room has taken the click through the callback holding the
			// id, and nothing opens here.
			if(room.interceptClick(new FamilyEntryCallback(this,familyId))) return;
			try {
				// The activity class is loaded by name; if it is absent, the exception is only
				// printed and nothing opens.
				Intent localIntent = new Intent(room,
						Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
				Bundle localBundle = new Bundle();
				localBundle.putInt("familyId", familyId);
				localIntent.putExtras(localBundle);
				room.startActivity(localIntent);
				room.videoChatLayout.setPlayerLandscape(true);
			} catch (ClassNotFoundException localClassNotFoundException) {
				localClassNotFoundException.printStackTrace();
			}
		}
	}

}
