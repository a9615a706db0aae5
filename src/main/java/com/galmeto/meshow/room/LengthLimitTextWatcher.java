package com.galmeto.meshow.room;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.galmeto.meshow.R;

/**
 * Limits input to 140 characters, and the counter shows text like " 37/140 ".
 */
final class LengthLimitTextWatcher implements TextWatcher{
	
	String previousText;
	int editStart;
	int editCount;
	int editAfter;
	final RoomPhotoPreView preview;
	LengthLimitTextWatcher(RoomPhotoPreView preview){
		this.preview = preview;
	}

	public final void afterTextChanged(Editable s) {
		preview.counterText.setText(" " + s.toString().length() + "/" + 140 + " ");
		
		if (s.toString().length() > 140) {
			// Over the limit, the text before the edit is kept and the new text is inserted
			// at the edit position only up to character 140. The cursor is placed at the end.
			int allowed = 140 - (previousText.length() - editCount);
			preview.inputField.setText(previousText.substring(0, editStart)
					+ s.toString().substring(editStart, editStart + allowed)
					+ previousText.substring(editStart + editCount));
			preview.counterText.setText(" " + 140 + "/" + 140 + " ");
			preview.inputField.setSelection(140);
			Toast.makeText(preview, R.string.kk_dynamic_news_length, Toast.LENGTH_SHORT).show();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// A copy of the text is taken before each edit for the trimming above.
		previousText = s.toString();
		editStart = start;
		editCount = count;
		editAfter = after;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
