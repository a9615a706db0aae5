package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * OK on a GroupCard text dialog sends the new text of its field.
 */
final class GroupCardEditListener implements DialogInterface.OnClickListener {
	final GroupCard card;
	final EditText edit;
	final int field;

	GroupCardEditListener(GroupCard card, EditText edit, int field) {
		this.card = card;
		this.edit = edit;
		this.field = field;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String text = edit.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			card.applyText(field, text);
		}
	}
}
