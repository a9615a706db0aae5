/*
 * Runs a search for the word shown in a SearchWordTextView when it is tapped. This happens only if
 * that view's context is a SearchActivity: the word is searched, saved in UserSession and the
 * input is hidden. Otherwise a warning is logged.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

/**
 * 搜索词点击事件监听器
 * 
 */
final class SearchWordClickListener implements View.OnClickListener {

	/**
	 * 创建一个新的实例 OnClickListener.
	 * 
	 * @param searchWordTextView
	 */
	SearchWordClickListener(SearchWordTextView searchWordTextView) {
		this.textView = searchWordTextView;
	}

	private final SearchWordTextView textView;

	@Override
	public void onClick(View v) {
		if (textView.context != null
				&& textView.context instanceof SearchActivity) {
			// 搜索
			SearchActivity searchActivity = (SearchActivity) textView.context;
			String searchWord = textView.getText().toString();
			searchActivity.search(searchWord);
			// 保存搜索词
			UserSession session = UserSession.getInstance();
			session.saveSearchWord(searchWord);
			searchActivity.hideInput();
		} else {
			Logger.warn("SearchWordTextView",
					"The mContext of SearchWordTextView is null");
		}
	}
}
