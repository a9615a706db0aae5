/*
 * Dialog button handler that closes the owning OpenCodePage; it serves as the negative button of
 * its error dialog.
 */
package com.galmeto.meshow.external;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private final OpenCodePage page;
	CancelClickListener(OpenCodePage page) {
		this.page = page;
	}
	@Override
	public final void onClick(DialogInterface di, int which) {
		page.finish();
	}
}
