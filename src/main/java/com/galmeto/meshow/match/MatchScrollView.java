package com.galmeto.meshow.match;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galmeto.meshow.family.OnIndexSelectedListener;

/**
 * A ScrollView that reports its vertical offset, so the match screen can return to it after the
 * rank list is redrawn.
 */
public class MatchScrollView extends ScrollView {
	private OnIndexSelectedListener scrollListener;

	public MatchScrollView(Context context) {
		super(context);
	}

	public MatchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onIndexSelected(t);
		}
	}
}
