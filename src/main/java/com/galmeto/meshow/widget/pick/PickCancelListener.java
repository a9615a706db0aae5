/*
 * Closes the picker's dialog when the cancel button is tapped, without reporting any selection.
 */
package com.galmeto.meshow.widget.pick;

import android.view.View;

final class PickCancelListener implements View.OnClickListener {
	final NumberPicker picker;

	PickCancelListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.dismiss();
	}
}
