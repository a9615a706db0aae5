/*
 * Clickable text span that fetches the next page of a user's dynamics. It shows the loading state,
 * then queues a server request for page pageIndex with 20 items.
 */
package com.galmeto.meshow.dynamic;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;

final class LoadMoreSpan extends ClickableSpan {
    LoadMoreSpan(UserDynamicList activity) {
        this.activity = activity;
    }

    final UserDynamicList activity;
    @Override
    public final void onClick(View view) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.statusText.setText(R.string.kk_loading);
		activity.adapter.showLoadingMore();
		// The request is queued only when one is built, but the loading state has already been
		// shown either way.
		ServerTask newRequestTask = HttpManager.getInstance().newUserRequest(MeshowUtil.getVersionCode(activity), activity.userInfo.getUserId(), 	activity.pageIndex, 20, false);
		if (newRequestTask != null)
		activity.taskQueue.enqueue(newRequestTask);
	}
}
