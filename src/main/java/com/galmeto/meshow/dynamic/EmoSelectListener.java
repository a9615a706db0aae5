package com.galmeto.meshow.dynamic;

import android.widget.EditText;

import com.galmeto.meshow.AppPaths;

/**
 * An emoticon picked in the panel goes into the visible input at the cursor, drawn as its picture.
 */
final class EmoSelectListener implements com.galmeto.meshow.room.EmoSelectListener {
	final MessageDetailedImage activity;

	EmoSelectListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onEmoSelected(String fileName) {
		EditText input = activity.inputText.isShown() ? activity.inputText : activity.commitInput;
		String tag = DynamicEmoManager.toEmoTag(fileName);
		if (tag == null) {
			return;
		}
		int start = Math.max(input.getSelectionStart(), 0);
		CharSequence emo = activity.dynamicHelper.toSpannable((int) (input.getLineHeight() + 10 * AppPaths.displayDensity), tag);
		input.getText().insert(start, emo);
	}
}
