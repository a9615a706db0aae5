/*
 * Retry button handler for OpenCodePage's error dialog that shows the progress dialog again and
 * resends the open code request.
 */
package com.galmeto.meshow.external;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	private final OpenCodePage page;
	RetryClickListener(OpenCodePage page) {
		this.page = page;
	}
	@Override
	public final void onClick(DialogInterface di, int which) {
		page.requestOpenCode();
	}
}
