/*
 * Feeds a list of RedPacketInfo entries to the details ListView, one row per entry with avatar,
 * nickname, received reward and time. setItems replaces the rows with a copy of the given list and
 * triggers a redraw. getView reuses row views through a DetailsViewHolder kept in each view's tag,
 * and loads avatars with the owning activity's imageLoader. release detaches the adapter from the
 * list view and drops the context and rows, and getCount then reports zero.
 */
package com.galmeto.meshow.room.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

final class DetailsAdapter extends BaseAdapter {
	private int itemCount = 0;
	private Context context;
	private ListView listView;
	private ArrayList items;
	final RedPacketDetailsActivity activity;

	public DetailsAdapter(RedPacketDetailsActivity redPacketDetailsActivity,
			Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		activity = redPacketDetailsActivity;
		items = new ArrayList();
	}

	public final void release() {
		context = null;
		itemCount = 0;
		listView.setAdapter(null);
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	/**
	 * The entries are copied into the adapter's own list rather than keeping the caller's
	 * reference, so later changes to the caller's list only show after another setItems call. A
	 * null argument is logged and leaves the current rows untouched.
	 */
	public final void setItems(ArrayList items) {
		if (items == null) {
			Logger.info(RedPacketDetailsActivity.logTag, "append RedPacketdata is null ");
			return;
		}
		Logger.info(RedPacketDetailsActivity.logTag, "RedPacket appendRedPacketData 5");
		// The list is recreated here because release sets it to null.
		if (this.items == null)
			this.items = new ArrayList();
		else
			this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Returns zero both after release, when items is null, and when the list is empty.
	 */
	public final int getCount() {
		if (items != null && items.size() != 0) {
			int size = items.size();
			itemCount = size;
			return size;
		} else {
			return 0;
		}
	}

	/**
	 * Returns null for every position; getView reads rows straight from items instead.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0l;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		DetailsViewHolder rpDetailsHolder;
		// A row is inflated only when the list has no view to reuse; its child views are looked up
		// once and cached in the holder stored as the tag.
		if (convertView == null) {
			rpDetailsHolder = new DetailsViewHolder((byte) 0);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kk_redpacket_details_item, null);
			rpDetailsHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.head);
			rpDetailsHolder.nameText = (TextView) convertView
					.findViewById(R.id.name);
			rpDetailsHolder.actionText = (TextView) convertView
					.findViewById(R.id.rob_what);
			rpDetailsHolder.timeText = (TextView) convertView
					.findViewById(R.id.time);
			convertView.setTag(rpDetailsHolder);
		} else {
			rpDetailsHolder = (DetailsViewHolder) convertView.getTag();
		}
		// A null entry leaves the reused row showing what it was last bound to.
		if (items != null && items.get(position) != null) {
			RedPacketInfo rpDetail = (RedPacketInfo) items.get(position);
			// An empty avatar URL skips loading, so a reused row keeps its previous image.
			if (!TextUtils.isEmpty(rpDetail.getAvatarUrl())) {
				activity.imageLoader.loadImage(rpDetail.getAvatarUrl(),
						rpDetailsHolder.avatarView);
			}
			if (!TextUtils.isEmpty(rpDetail.getNickname())) {
				rpDetailsHolder.nameText.setText(rpDetail.getNickname());
			} else {
				rpDetailsHolder.nameText.setText(null);
			}
			// The reward joins count, unit and name with no separator, so count 3, unit "pcs" and
			// name "Rose" give "3pcsRose". Without a count or unit only the name is shown, and
			// without a name a fixed placeholder is shown.
			if(rpDetail.getGiftCount() != 0 && !TextUtils.isEmpty(rpDetail.getGiftUnit()) && !TextUtils.isEmpty(rpDetail.getGiftName())){
				rpDetailsHolder.actionText.setText(String.valueOf(rpDetail.getGiftCount())+rpDetail.getGiftUnit()+rpDetail.getGiftName());
			}else if(!TextUtils.isEmpty(rpDetail.getGiftName())){
				rpDetailsHolder.actionText.setText(rpDetail.getGiftName());
			}else{
				rpDetailsHolder.actionText.setText("???");
			}
			// A rob time of zero is treated as no time, and the field is cleared instead of
			// formatted.
			if (rpDetail.getRobTime() != 0) {
				rpDetailsHolder.timeText.setText(MeshowUtil
						.formatDateRelative(context, rpDetail.getRobTime()));
			} else {
				rpDetailsHolder.timeText.setText(null);
			}
		}
		return convertView;
	}
}
