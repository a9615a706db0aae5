/*
 * Holds the picker's data and wheel references across a fixed call order: show() builds a new
 * dialog and finds both wheels, then initWheel() fills them and initButtons() wires confirm and
 * cancel. Changing the left wheel calls showGroup, which refills the right wheel from values and
 * reapplies the stored index. A confirm with no listener set just dismisses the dialog.
 */
package com.galmeto.meshow.widget.pick;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;

/**
 * Picker dialog with two wheels: the left one chooses a group (labels), the right one a value of
 * that group (values[group]). With a single group the left wheel is hidden. The selection is the
 * right wheel's index and text.
 */
public class NumberPicker {
	private final Context context;
	private final String[] labels;
	private final String[][] values;
	private Dialog dialog;
	private android.widget.NumberPicker leftWheel;
	private android.widget.NumberPicker rightWheel;
	private View.OnClickListener confirmListener;
	/**
	 * Index asked for before the wheels exist; showGroup applies it only when the group has that
	 * many entries.
	 */
	private int selectedIndex;
	private boolean submitting;

	public NumberPicker(Context context, String[] labels, String[][] values) {
		this.context = context;
		this.labels = labels;
		this.values = values;
	}

	public void show() {
		dialog = new Dialog(context, R.style.Theme_PickDialog);
		dialog.setContentView(R.layout.kk_pick_dialog);
		dialog.setCanceledOnTouchOutside(true);
		leftWheel = (android.widget.NumberPicker) dialog.findViewById(R.id.left_wheelview);
		rightWheel = (android.widget.NumberPicker) dialog.findViewById(R.id.right_wheelview);
		dialog.show();
	}

	/**
	 * Fills the wheels; call after show().
	 */
	public void initWheel() {
		// Blocking descendant focus keeps the wheels' text fields from taking focus and opening
		// the keyboard.
		leftWheel.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		rightWheel.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		if (labels.length > 1) {
			setWheelValues(leftWheel, labels);
			leftWheel.setOnValueChangedListener(new GroupChangeListener(this));
		} else {
			leftWheel.setVisibility(View.GONE);
		}
		showGroup(0);
	}

	void showGroup(int group) {
		// A group beyond values gets an empty list, which setWheelValues turns into one blank row.
		String[] groupValues = group < values.length ? values[group] : new String[0];
		setWheelValues(rightWheel, groupValues);
		if (selectedIndex < groupValues.length) {
			rightWheel.setValue(selectedIndex);
		}
	}

	private static void setWheelValues(android.widget.NumberPicker wheel, String[] items) {
		// The wheel always gets at least one row, with null items shown blank: {"a", null} becomes
		// rows 0..1 showing "a" and "", and {} becomes a single blank row 0.
		String[] shown = new String[Math.max(items.length, 1)];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = i < items.length && items[i] != null ? items[i] : "";
		}
		// Old labels are cleared before the range changes so the previous array, which may be
		// shorter than the new range, is not read against it.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(shown.length - 1);
		wheel.setDisplayedValues(shown);
		wheel.setWrapSelectorWheel(false);
	}

	/**
	 * Wires the confirm and cancel buttons; call after show().
	 */
	public void initButtons() {
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new PickConfirmListener(this));
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new PickCancelListener(this));
	}

	void confirm(View v) {
		if (confirmListener != null) {
			confirmListener.onClick(v);
		} else {
			dismiss();
		}
	}

	public void setTitle(String title) {
		((TextView) dialog.findViewById(R.id.title)).setText(title);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// Before show() and initWheel() only the stored index changes; an index past the wheel's
		// range is not applied.
		if (rightWheel != null && index <= rightWheel.getMaxValue()) {
			rightWheel.setValue(index);
		}
	}

	public int getSelectedIndex() {
		return rightWheel != null ? rightWheel.getValue() : selectedIndex;
	}

	public String getSelectedText() {
		// With the left wheel hidden the group is 0; an index with no entry, as on an empty
		// group's blank row, gives an empty string.
		int group = leftWheel != null && leftWheel.getVisibility() == View.VISIBLE ? leftWheel.getValue() : 0;
		int index = getSelectedIndex();
		return group < values.length && index < values[group].length ? values[group][index] : "";
	}

	public boolean isSubmitting() {
		return submitting;
	}

	public void markSubmitting() {
		submitting = true;
	}

	public void hide() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
