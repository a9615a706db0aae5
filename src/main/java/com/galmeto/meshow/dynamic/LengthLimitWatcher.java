package com.galmeto.meshow.dynamic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.galmeto.meshow.R;

final class LengthLimitWatcher implements TextWatcher {
    LengthLimitWatcher(UserDynamicNew activity) {
        this.activity = activity;
    }

    final UserDynamicNew activity;
	/**
	 * Text before the current edit, recorded in beforeTextChanged.
	 */
	String previousText;
	/**
	 * Position and length of the text inserted by the current edit, recorded in onTextChanged.
	 */
	int insertStart;
	int insertCount;
	@Override
	public final void afterTextChanged(Editable s) {
		activity.lengthCounter.setText(" "+s.toString().length()+"/140 ");
		// Cut the text back to 140 characters
		if (s.toString().length() > 140) {			
			// Keeps the earlier text plus the start of the new input, wherever it was inserted, up to
			// 140. E.g. 130 chars plus a 20-char paste keeps the paste's first 10. The setText runs
			// this watcher again at 140, which passes.
			int keepEnd = insertStart + insertCount - (s.length() - 140);
			activity.inputText.setText(s.subSequence(0, keepEnd).toString() + s.subSequence(insertStart + insertCount, s.length()));
			activity.lengthCounter.setText(" 140/140 ");
			activity.inputText.setSelection(140);
			Toast.makeText(activity,R.string.kk_dynamic_news_length,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
			previousText = s.toString();
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
			insertStart = start;
			insertCount = count;
			
	
	}

}
