/*
 * Binds NewsGroupNotify's notifyList into rows, reading the list through the activity each time so
 * the count and rows follow whatever the activity holds. The four listeners are set from outside
 * and attached at every bind, and updateState changes a row's status in place before the
 * activity's handler redraws the list. Avatars go through an ImageLoader whose cache release()
 * clears.
 */
package com.galmeto.meshow.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.chat.message.ChatConversation;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

/**
 * Rows of NewsGroupNotify's notifyList: one join application each, with accept and deny buttons
 * while it is pending (state 0) and the decision text after (1 accepted, 2 denied). Buttons and
 * rows carry their ChatConversation as tag.
 */
final class NotifyAdapter extends BaseAdapter {
	final NewsGroupNotify activity;
	private ImageLoader imageLoader;
	private View.OnClickListener acceptListener;
	private View.OnClickListener denyListener;
	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	NotifyAdapter(NewsGroupNotify activity) {
		this.activity = activity;
		// Avatar size is 50 scaled by display density and truncated to int, for example 50 * 1.5
		// gives 75 pixels.
		imageLoader = new ImageLoader(activity, (int) (50 * AppPaths.displayDensity));
		ImageCacheConfig config = new ImageCacheConfig("picture");
		config.cacheDir = ImageCacheFactory.getCacheDir(activity);
		imageLoader.setImageDisplayer(new ImageDisplayer(activity, config));
	}

	/**
	 * Listeners are only attached when rows are bound, so a listener set after rows show reaches
	 * them on their next bind.
	 */
	final void setAcceptListener(View.OnClickListener listener) {
		acceptListener = listener;
	}

	final void setDenyListener(View.OnClickListener listener) {
		denyListener = listener;
	}

	final void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	final void setItemLongClickListener(View.OnLongClickListener listener) {
		itemLongClickListener = listener;
	}

	/**
	 * Shows the decision on the matching pending row.
	 */
	final void updateState(long groupId, long userId, int state) {
		// Marks every pending row matching both the group and the user, not only the first; rows
		// already decided keep their status.
		for (Object item : activity.notifyList) {
			ChatConversation c = (ChatConversation) item;
			if (c.getSessionId() == groupId && c.getPeerId() == userId && c.getStatus() == 0) {
				c.setStatus(state);
			}
		}
		// Sent even when nothing matched, so the list is redrawn either way.
		activity.uiHandler.sendEmptyMessage(2);
	}

	final void resume() {
		notifyDataSetChanged();
	}

	final void release() {
		if (imageLoader.getImageDisplayer() != null) {
			imageLoader.getImageDisplayer().clearCache();
		}
	}

	@Override
	public int getCount() {
		return activity.notifyList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.notifyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change as rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so every field, visibility, tag and listener
		// below is set on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kk_im_group_notify_item, parent, false);
		}
		ChatConversation c = (ChatConversation) activity.notifyList.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView group = (TextView) convertView.findViewById(R.id.group_name);
		TextView reason = (TextView) convertView.findViewById(R.id.reason);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		Button accept = (Button) convertView.findViewById(R.id.accept_btn);
		Button deny = (Button) convertView.findViewById(R.id.deny_btn);
		TextView state = (TextView) convertView.findViewById(R.id.state);

		imageLoader.loadImage(c.getTitle(), R.drawable.kk_head_avatar_men, avatar);
		// A missing peer name shows the peer id instead.
		name.setText(c.getPeerName() != null ? c.getPeerName() : String.valueOf(c.getPeerId()));
		// With no group manager, or no cached group, the session id is shown as the group name.
		GroupInfo info = XmppManager.getInstance().getGroupManager() == null ? null
				: XmppManager.getInstance().getGroupManager().getGroupCache().findById(c.getSessionId());
		group.setText(activity.getString(R.string.kk_group_apply_to,
				info != null ? info.getGroupName() : String.valueOf(c.getSessionId())));
		reason.setText(c.getAvatar());
		time.setText(MeshowUtil.formatTimeAgo(activity, c.getUpdateTime()));
		if (c.getStatus() == 0) {
			accept.setVisibility(View.VISIBLE);
			deny.setVisibility(View.VISIBLE);
			state.setVisibility(View.GONE);
		} else {
			accept.setVisibility(View.GONE);
			deny.setVisibility(View.GONE);
			state.setVisibility(View.VISIBLE);
			// Any decided status other than 1 reads as denied.
			state.setText(c.getStatus() == 1 ? R.string.kk_group_apply_agreed : R.string.kk_group_apply_denied);
		}
		// Tags are reset on each bind so a recycled row's buttons act on this conversation, not
		// the one it showed before.
		accept.setTag(c);
		deny.setTag(c);
		convertView.setTag(c);
		accept.setOnClickListener(acceptListener);
		deny.setOnClickListener(denyListener);
		convertView.setOnClickListener(itemClickListener);
		convertView.setOnLongClickListener(itemLongClickListener);
		return convertView;
	}
}
