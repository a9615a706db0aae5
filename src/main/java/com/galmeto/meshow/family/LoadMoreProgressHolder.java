/*
 * Keeps the progress bar of the list's progress row so FamilyListAdapter can show or hide it on
 * each rebind.
 */
package com.galmeto.meshow.family;

import android.widget.ProgressBar;

final class LoadMoreProgressHolder {

	private LoadMoreProgressHolder(FamilyListAdapter adapter) {
		this.adapter = adapter;
	}

	LoadMoreProgressHolder(FamilyListAdapter adapter, byte b) {
		this(adapter);
	}

	/**
	 * 进度条
	 * */
	ProgressBar	progressBar;
	
	final FamilyListAdapter	adapter;
}
