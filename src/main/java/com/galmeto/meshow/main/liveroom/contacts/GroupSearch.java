/*
 * Searches groups by a typed keyword and lists recommended groups under the search box. onCreate
 * wires up the box, its clear and search buttons and a spinning loading icon, then asks for
 * recommendations when logged in. search sends the keyword while a loading dialog shows. onResult
 * hands search results to SearchResultRunnable on the UI thread and puts recommendations straight
 * into the adapter.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Group search: a keyword (a group id or a name) is searched on the group service, and the
 * recommended groups are listed below the search box. A tap on a recommended group opens its card.
 */
public class GroupSearch extends Activity implements ResultCallback {
	static final String TAG = GroupSearch.class.getSimpleName();

	LoadingDialog progressDialog;
	EditText searchEdit;
	View clearButton;
	Button searchButton;
	ListView recommendListView;
	/**
	 * Set to true when the recommendation result arrives, when no request is made, and on destroy;
	 * nothing here sets it back to false.
	 */
	boolean loadingStopped;
	ImageView loadingIcon;
	private RecommendGroupAdapter recommendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_search);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_group_search);
		findViewById(R.id.left_bt).setOnClickListener(new SearchBackClickListener(this));
		searchEdit = (EditText) findViewById(R.id.search_edit);
		clearButton = findViewById(R.id.clear_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		// The box is empty at start, so the clear button starts hidden and the search button
		// disabled.
		clearButton.setVisibility(View.INVISIBLE);
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(new SearchGroupClickListener(this));

		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getString(R.string.kk_loading));
		progressDialog.setOnCancelListener(new SearchCancelListener(this));

		recommendListView = (ListView) findViewById(R.id.recommend_list);
		recommendAdapter = new RecommendGroupAdapter(this, this);
		recommendListView.setAdapter(recommendAdapter);

		loadingIcon = (ImageView) findViewById(R.id.loading_icon);
		// Turns the icon 0 to 360 degrees around its centre, one turn every 800 ms, without end
		// and at a constant speed.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(800);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setAnimationListener(new RotateAnimationListener(this, rotate));
		loadingIcon.startAnimation(rotate);

		if (XmppManager.getInstance().isLogined()) {
			XmppManager.getInstance().getGroupManager().getRecommendGroups(this, 1);
		} else {
			loadingStopped = true;
		}
	}

	/**
	 * Starts a search for the typed keyword.
	 */
	final void search() {
		String keyword = searchEdit.getText().toString().trim();
		// An all-space keyword trims to empty and is ignored without a message.
		if (keyword.length() == 0) {
			return;
		}
		if (!XmppManager.getInstance().isLogined()) {
			MeshowUtil.showToastRes(this, R.string.payment_get_order_failed_network);
			return;
		}
		// The keyboard is hidden and the loading dialog shown before the request; cancelling the
		// dialog goes to SearchCancelListener.
		MeshowUtil.hideKeyboard(this, searchEdit);
		progressDialog.show();
		XmppManager.getInstance().getGroupManager().searchGroup(keyword, this);
	}

	final void showNotFound() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(R.string.kk_group_search_not_found);
		builder.setPositiveButton(R.string.kk_ok, new SearchFocusDialogListener(this));
		builder.create().show();
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	public final void onResult(ImMessageType type, int code, Object... results) {
		Logger.info(TAG, "onResult " + type + " rc:" + code);
		if (type == ImMessageType.searchGroup) {
			// A result with no group at all counts as not found.
			Object[] found = results;
			// On code 0 the first result has to be a Map, or the cast fails.
			if (code == 0 && results.length > 0 && ((java.util.Map) results[0]).isEmpty()) {
				found = new Object[0];
			}
			// A not-found search reaches the runnable as an empty array with code 0.
			runOnUiThread(new SearchResultRunnable(this, code, found));
		} else if (type == ImMessageType.recommemdGroup) {
			loadingStopped = true;
			if (code == 0 && results.length > 0) {
				// The recommendation list is set inside this callback itself; on an error code or
				// with no results, the adapter keeps what it had.
				recommendAdapter.setData((List) results[0]);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		loadingStopped = true;
		recommendAdapter.clear();
		// A dialog still showing when the activity goes away would leak its window, so it is
		// dismissed first.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
