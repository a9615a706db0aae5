/*
 * Routes each click on a GroupCard view to the matching GroupCard action by comparing the view id;
 * a click from any id not listed here does nothing.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * The clicks of GroupCard, told apart by view id.
 */
final class GroupCardClickListener implements View.OnClickListener {
	final GroupCard card;

	GroupCardClickListener(GroupCard card) {
		this.card = card;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_bt) {
			card.finish();
		} else if (id == R.id.group_icon) {
			card.pickPortrait();
		} else if (id == R.id.group_name) {
			// The three text edits share editText and differ only by the field number passed: the
			// name passes 1, the description 2 and the nick 0.
			card.editText(1);
		} else if (id == R.id.group_desc) {
			card.editText(2);
		} else if (id == R.id.chat_btn) {
			card.openChat();
		} else if (id == R.id.members_btn) {
			card.openMembers();
		} else if (id == R.id.notify_btn) {
			card.showNotifySetting();
		} else if (id == R.id.nick_btn) {
			card.editText(0);
		} else if (id == R.id.quit_btn) {
			card.confirmQuit();
		} else if (id == R.id.apply_btn) {
			card.openApply();
		}
	}
}
