/*
 * Backs the detail screen's list: an optional header view at row 0, then the loaded comments, then
 * a trailing load-more row whenever fewer comments are held than the server's total. Binding that
 * row asks for the next page through the activity's commentDataCache. setComments later merges the
 * answer, clearing the list first when the request started at 0. Tapping a comment row switches
 * the input to a reply to its writer.
 */
package com.galmeto.meshow.dynamic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.IDynamicItemData;
import com.galmeto.meshow.model.MessageItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail list: row 0 is the dynamic itself, then its comments, 20 a page, with a load-more
 * row while the server has more. A tap on a comment replies to its writer.
 */
final class CommentAdapter extends BaseAdapter {
	static final int PAGE_SIZE = 20;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_COMMENT = 1;
	private static final int TYPE_MORE = 2;

	final MessageDetailedImage activity;
	final IDynamicItemData dynamic;
	final EditText inputText;
	final Button publishButton;
	final EditText commitInput;
	private View headerView;
	private List rewardList;
	private final ArrayList comments = new ArrayList();
	private int total;
	/**
	 * Starts true, so the load-more row asks for nothing until setComments has delivered a first
	 * page.
	 */
	private boolean loading = true;
	/** The first comment the outstanding page request asked for. */
	private int requestedStart;
	/** The writer of the comment being replied to. */
	long replyUserId;
	private ImageLoader avatarLoader;

	CommentAdapter(MessageDetailedImage activity, IDynamicItemData dynamic, EditText inputText,
			Button publishButton, EditText commitInput) {
		this.activity = activity;
		this.dynamic = dynamic;
		this.inputText = inputText;
		this.publishButton = publishButton;
		this.commitInput = commitInput;
		// The avatar size is 40 times AppPaths.displayDensity, for example 80 px when it is 2,
		// with the default head as the placeholder.
		avatarLoader = new ImageLoader(activity, (int) (40 * AppPaths.displayDensity));
		ImageCacheConfig cache = new ImageCacheConfig("picture");
		cache.cacheDir = ImageCacheFactory.getCacheDir(activity);
		avatarLoader.setImageDisplayer(new ImageDisplayer(activity, cache));
		avatarLoader.setLoadingImage(R.drawable.kk_default_head_bg);
	}

	final void setHeaderView(View view) {
		headerView = view;
		notifyDataSetChanged();
	}

	final void setRewardList(List list) {
		rewardList = list;
	}

	/**
	 * A page of comments arrived; the first page replaces what is shown.
	 */
	final void setComments(List page, int total) {
		// A page requested from 0 replaces the list, as after reload(); later pages are appended.
		if (requestedStart == 0) {
			comments.clear();
		}
		if (page != null) {
			comments.addAll(page);
		}
		this.total = total;
		loading = false;
		notifyDataSetChanged();
	}

	/**
	 * Asks for the comments again from the first page (after a new comment).
	 */
	final void reload() {
		requestPage(0);
	}

	private void requestPage(int start) {
		// Set before enqueuing so the load-more row cannot send a duplicate request while this one
		// is out.
		loading = true;
		requestedStart = start;
		ServerTask task = HttpManager.getInstance().buildDynamicCommentListRequest(dynamic.getDynamicId(), start);
		if (task != null) {
			activity.commentDataCache.enqueue(task);
		}
	}

	/**
	 * Switches the input to a reply to item's writer.
	 */
	final void replyTo(MessageItem item) {
		replyUserId = item.getUserId();
		// Hides the commit input and shows the reply box, with a hint made of the reply label plus
		// the writer's nickname.
		commitInput.setVisibility(View.GONE);
		inputText.setVisibility(View.VISIBLE);
		inputText.setText("");
		inputText.setHint(activity.getString(R.string.kk_dynamic_reply) + " " + item.getNickname());
		inputText.requestFocus();
		publishButton.setEnabled(true);
	}

	final void release() {
		comments.clear();
		if (rewardList != null) {
			rewardList = null;
		}
		if (avatarLoader != null) {
			// Clears the avatar image cache and drops the loader along with the comment list.
			avatarLoader.getImageDisplayer().clearCache();
			avatarLoader = null;
		}
	}

	private boolean hasMore() {
		return comments.size() < total;
	}

	@Override
	public final int getCount() {
		// Example: with a header and 20 of 45 loaded, 1 + 20 + 1 = 22 rows; at 45 of 45 the last
		// row goes away.
		return (headerView == null ? 0 : 1) + comments.size() + (hasMore() ? 1 : 0);
	}

	@Override
	public final Object getItem(int position) {
		// Shifts by one when a header occupies row 0; positions past the comments, meaning the
		// load-more row, yield null.
		int index = position - (headerView == null ? 0 : 1);
		return index >= 0 && index < comments.size() ? comments.get(index) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// One per TYPE constant; ListView needs every getItemViewType result to be below this
		// count.
		return 3;
	}

	@Override
	public final int getItemViewType(int position) {
		if (headerView != null && position == 0) {
			return TYPE_HEADER;
		}
		// The load-more row is recognised by getItem returning null for it.
		return getItem(position) != null ? TYPE_COMMENT : TYPE_MORE;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_HEADER) {
			return headerView;
		}
		if (type == TYPE_MORE) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.kk_room_list_loadmore, null);
			}
			((TextView) convertView.findViewById(R.id.loading_more_info)).setText(R.string.kk_loading);
			// With 20 of 45 loaded, binding this row asks for start 20; while a request is out,
			// nothing more is sent.
			if (!loading) {
				requestPage(comments.size());
			}
			return convertView;
		}
		CommentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kk_dynamic_comment_item, null);
			holder = new CommentHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		MessageItem item = (MessageItem) getItem(position);
		holder.name.setText(item.getNickname());
		holder.time.setText(MeshowUtil.formatTimeAgo(activity, item.getTime()));
		// The content goes through the activity's dynamicHelper at a size of 30 times
		// displayDensity; null content becomes empty.
		holder.content.setText(activity.dynamicHelper.toSpannable(
				(int) (30 * AppPaths.displayDensity), item.getContent() == null ? "" : item.getContent()));
		if (TextUtils.isEmpty(item.getThumb())) {
			holder.avatar.setImageResource(R.drawable.kk_default_head_bg);
		} else {
			avatarLoader.loadImage(item.getThumb(), holder.avatar);
		}
		// A new listener on each bind, because a recycled row would otherwise keep an earlier
		// comment.
		convertView.setOnClickListener(new CommentReplyClickListener(this, item));
		return convertView;
	}
}
