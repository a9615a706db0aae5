/*
 * Hands the confirm button's tap to the picker, which calls its listener or dismisses.
 */
package com.galmeto.meshow.widget.pick;

import android.view.View;

final class PickConfirmListener implements View.OnClickListener {
	final NumberPicker picker;

	PickConfirmListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.confirm(v);
	}
}
