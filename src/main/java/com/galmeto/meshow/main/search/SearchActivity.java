/*
 * Runs the search screen: onCreate wires the input's listeners, builds a hidden SearchResultView
 * and queues the hot-word request on wordLoader. Every reply reaches onResult, which keeps events
 * of type 10002045 for the hot-word list and passes all others to resultView. search and showWords
 * switch between the words panel and the result panel; the input's watcher calls showWords when
 * the text is emptied. onDestroy unregisters from MessageDispatcher, flushes both request buffers
 * and releases the result view.
 */
package com.galmeto.meshow.main.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Searches rooms and users by name or id. Before a search it shows the hot search words; the
 * results are shown by SearchResultView, which gets this screen's replies.
 */
public class SearchActivity extends Activity implements ResultListener {

	public EditText searchInput;
	public View clearButton;
	View searchButton;
	private ViewGroup wordsLayout;
	private View wordsPanel;
	private SearchResultView resultView;
	private final StatsBuffer wordLoader = new StatsBuffer();
	private String callbackKey;
	/** The main.liveroom search helpers read these; this screen's own search runs in resultView. */
	public String keyword;
	public View resultList, emptyView, progressView;
	public TextView titleView, statusView;
	public final StatsBuffer resultAdapter = new StatsBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_search);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		searchInput = (EditText) findViewById(R.id.search_input);
		clearButton = findViewById(R.id.search_clear);
		searchButton = findViewById(R.id.search_btn);
		// The input starts empty, so the clear button starts hidden; SearchInputWatcher shows it
		// once text is typed.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearClickListener(this));
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		searchInput.addTextChangedListener(new SearchInputWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorListener(this));
		wordsPanel = findViewById(R.id.search_words_panel);
		wordsLayout = (ViewGroup) findViewById(R.id.search_words);
		resultView = new SearchResultView(this, findViewById(R.id.search_result_root));
		// The result panel stays hidden until the first search, leaving the words panel in view.
		resultView.hide();
		resultList = findViewById(R.id.search_result_list);
		emptyView = findViewById(R.id.searchresult_no_data);
		progressView = findViewById(R.id.progress);
		statusView = (TextView) findViewById(R.id.error_info);
		callbackKey = MessageDispatcher.getInstance().register(this);
		ServerTask task = HttpManager.getInstance().buildFansRequest();
		if (task != null)
			wordLoader.enqueue(task);
	}

	/**
	 * Shows the result panel and searches for keyword.
	 */
	final void search(String keyword) {
		// Only a differing keyword is written back, since setText fires SearchInputWatcher; the
		// cursor is then put after the last character. For a tapped word "abc" while the input is
		// empty, the input becomes "abc" with the cursor at 3.
		if (!keyword.equals(searchInput.getText().toString())) {
			searchInput.setText(keyword);
			searchInput.setSelection(keyword.length());
		}
		wordsPanel.setVisibility(View.GONE);
		resultView.show();
		resultView.search(keyword);
	}

	final void hideInput() {
		MeshowUtil.hideKeyboard(this, searchInput);
	}

	/**
	 * Back to the search words, leaving any search that is still out.
	 */
	final void showWords() {
		if (resultView.isShown()) {
			resultView.hide();
		}
		wordsPanel.setVisibility(View.VISIBLE);
	}

	private void setHotWords(ArrayList words) {
		// Old word views are removed first, so a repeated reply replaces the list rather than
		// adding to it.
		wordsLayout.removeAllViews();
		for (int i = 0; i < words.size(); i++) {
			SearchWordTextView word = new SearchWordTextView(this);
			// String.valueOf turns a null entry into the text null rather than failing.
			word.setText(String.valueOf(words.get(i)));
			int padding = MeshowUtil.dp2px(this, 8);
			word.setPadding(padding, padding, padding, padding);
			wordsLayout.addView(word, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (event.getType() == 10002045) {
			// A failed or data-less hot-word reply is dropped and the words already shown stay.
			if (event.getResultCode() == 0 && event.getData() != null) {
				setHotWords((ArrayList) event.getData());
			}
			return;
		}
		resultView.onMessage(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDispatcher.getInstance().unregister(callbackKey);
		wordLoader.flush();
		resultAdapter.flush();
		resultView.hide();
		resultView.release();
	}
}
