package com.galmeto.meshow.widget.pick;

/**
 * Refills the value wheel when another group is chosen on the left wheel.
 */
final class GroupChangeListener implements android.widget.NumberPicker.OnValueChangeListener {
	final NumberPicker picker;

	GroupChangeListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onValueChange(android.widget.NumberPicker wheel, int oldVal, int newVal) {
		picker.showGroup(newVal);
	}
}
