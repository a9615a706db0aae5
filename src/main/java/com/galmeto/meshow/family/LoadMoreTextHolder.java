/*
 * Keeps the message text of the list's trailing row, which FamilyListAdapter sets to the loading
 * or load-failed string.
 */
package com.galmeto.meshow.family;

import android.widget.TextView;

/*
 * 加载更多文本项viewholder
 */
final class LoadMoreTextHolder {

	/**
	 * 提示文本
	 * */
	TextView	infoText;

	private LoadMoreTextHolder(FamilyListAdapter adapter) {
		this.adapter = adapter;
	}

	LoadMoreTextHolder(FamilyListAdapter adapter, byte b) {
		this(adapter);
	}

	final FamilyListAdapter	adapter;
}
