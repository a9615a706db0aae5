package com.galmeto.meshow.news;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.liveroom.contacts.Contacts;

/**
 * The message box's title button: opens the contacts (friends, fans, follows, groups).
 */
final class ContactsOpenListener implements View.OnClickListener {
	final NewsActivity activity;

	ContactsOpenListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity.getActivity(), Contacts.class));
	}
}
