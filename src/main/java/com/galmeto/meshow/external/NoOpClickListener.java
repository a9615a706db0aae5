/*
 * Dialog button handler with an empty body; the webview reference it stores is never read.
 */
package com.galmeto.meshow.external;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	private final OpenPlatformWebview webview;
	NoOpClickListener(OpenPlatformWebview webview) {
		this.webview = webview;
	}
	@Override
	public final void onClick(DialogInterface di, int which) {}
}
