package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.meshow.util.Logger;

/**
 * Back on the loading dialog only closes it; the answer already sent still arrives.
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	final NewsGroupNotify activity;

	LoadingCancelListener(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Logger.info(activity.tag, "loading canceled");
	}
}
