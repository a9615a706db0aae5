package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;

/**
 * Input field (id edt_input) with a clear button (id btn_delete) that shows while it holds text.
 */
public class EditInputLayout extends LinearLayout {
	EditText editText;
	View clearButton;

	public EditInputLayout(Context context) {
		super(context);
		init(context);
	}

	public EditInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.kk_edit_input_layout, this, true);
		editText = (EditText) findViewById(R.id.edt_input);
		clearButton = findViewById(R.id.btn_delete);
		clearButton.setVisibility(View.GONE);
		editText.addTextChangedListener(new EditInputWatcher(this));
		clearButton.setOnClickListener(new EditInputClearListener(this));
	}
}
