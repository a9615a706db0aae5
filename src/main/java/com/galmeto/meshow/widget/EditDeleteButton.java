package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;

/**
 * Wraps an input field (child id edittext) and its delete button (child id btn_delete): the button
 * shows while the field holds text and clears it when tapped.
 */
public class EditDeleteButton extends LinearLayout {
	EditText editText;
	View deleteButton;

	public EditDeleteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		editText = (EditText) findViewById(R.id.edittext);
		deleteButton = findViewById(R.id.btn_delete);
		deleteButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
		editText.addTextChangedListener(new EditDeleteWatcher(this));
		deleteButton.setOnClickListener(new EditDeleteClearListener(this));
	}
}
