/*
 * Finishes the owning OpenCodePage when its error dialog is cancelled rather than answered with a
 * button.
 */
package com.galmeto.meshow.external;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	private final OpenCodePage page;
	FinishOnCancelListener(OpenCodePage page) {
		this.page = page;
	}
	@Override
	public final void onCancel(DialogInterface di) {
		page.finish();
	}
}
