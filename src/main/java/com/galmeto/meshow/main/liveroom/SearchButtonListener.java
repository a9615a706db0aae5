/*
 * Search button handler. It starts a keyword search when the input differs from the last searched
 * keyword. It resets the result screen to its searching state, hides the keyboard and queues the
 * request that HttpManager builds on the result adapter.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;

final class SearchButtonListener implements View.OnClickListener {

	final SearchActivity search;

	SearchButtonListener(SearchActivity searchActivity) {
		search = searchActivity;
	}

	public final void onClick(View v) {
		// Empty input does nothing.
		if (search.searchInput.getText().length() <=0) {
			return;
		}
		String search_word = search.searchInput.getText().toString();
		// Repeating the current keyword is ignored, so pressing search twice sends no second
		// request.
		if (!TextUtils.isEmpty(search_word) && !search_word.equals(search.keyword)) {
			search.keyword = search_word;
			//初始化界面
			search.resultList.setVisibility(View.GONE);
			search.emptyView.setVisibility(View.GONE);
			// The title reads the search_title string followed by the keyword in curly quotes.
			search.titleView.setText(search.getString(R.string.search_title) + "“" + search.keyword + "”");
			search.progressView.setVisibility(View.VISIBLE);
			search.statusView.setVisibility(View.VISIBLE);
			search.statusView.setText(R.string.searching);
			MeshowUtil.hideKeyboard(search, search.searchInput);
			//开始搜索
			ServerTask task = HttpManager.getInstance().buildKeywordRequest(search.keyword);
			if (null != task) {
				search.resultAdapter.enqueue(task);
			}
		}
	}
}
