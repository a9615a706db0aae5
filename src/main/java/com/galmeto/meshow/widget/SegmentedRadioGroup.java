package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.meshow.R;

/**
 * Row of radio buttons drawn as one segmented control: the checked segment's text turns blue and
 * the select listener gets its view id.
 */
public class SegmentedRadioGroup extends RadioGroup {
	SegmentSelectListener selectListener;

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (i == 0) {
				child.setBackgroundResource(R.drawable.kk_segment_radio_left);
			} else if (i == count - 1) {
				child.setBackgroundResource(R.drawable.kk_segment_radio_right);
			} else {
				child.setBackgroundResource(R.drawable.kk_segment_radio_mid);
			}
		}
		setOnCheckedChangeListener(new SegmentedCheckListener(this));
	}

	public void setOnSegmentSelectListener(SegmentSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Puts every segment back to the unselected text colour.
	 */
	public void clearSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(getResources().getColor(R.color.kk_room_text_gray));
			}
		}
	}
}
