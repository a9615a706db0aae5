package com.galmeto.meshow.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A search word (hot or recent) shown on the search screen; a tap searches for its text.
 */
public class SearchWordTextView extends TextView {

	public Context context;

	public SearchWordTextView(Context context) {
		super(context);
		init(context);
	}

	public SearchWordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOnClickListener(new SearchWordClickListener(this));
	}
}
