/*
 * List adapter that builds the rows of the publish dialog from entry codes in the app
 * configuration. Each row's code string is parsed as an integer, which picks the icon, the label
 * and a click listener that calls back into PublishDialog. The MV row also reflects download
 * progress: a value set through setSelectedPosition is shown as a percentage, and 100 switches the
 * row to the ready icon.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.List;

public final class PublishItemAdapter extends BaseAdapter {

	/**
	 * -1 means there is no progress to show; the MV row treats 0 to 100 as a download percentage.
	 */
	private int selectedPosition = -1;
	Context context;
	private int count;
	/**
	 * Entry codes kept as strings, for example "1" for pictures or "6" for MV, in configuration
	 * order.
	 */
	private List items;
	private AppConfig publishConfig;
	final PublishDialog dialog;

    public PublishItemAdapter(PublishDialog publishdialog, Context context1) {
        super();
        TYPE_PIC = 1;
        TYPE_CAMERA = 2;
        TYPE_SHUOSHUO = 3;
        TYPE_SONG = 4;
        TYPE_LIVE = 5;
        TYPE_MV = 6;
        TYPE_LOCAL_MV = 7;
        dialog = publishdialog;
        selectedPosition = -1;
        context = context1;
        items = new ArrayList();
        publishConfig = UserSession.getInstance().getAppConfig();
        List list = null;
        // When MeshowUtil.getVersionCode returns 43 or more, the newer switch list is read;
        // otherwise the original list is read.
        if (MeshowUtil.getVersionCode(context) >= 43)
            list = publishConfig.getPublishSwitchNew();
        else
            list = publishConfig.getPublishSwitch();
        if (list != null && list != null && list.size() != 0) {
            items.addAll(list);
            // Codes "3" and "4" are removed by value through List.remove(Object), so those rows
            // never appear even if configured, and count is taken after removal. For example,
            // ["1","3","6"] becomes ["1","6"] with count 2.
            items.remove("3");
            items.remove("4");
            count = items.size();
            notifyDataSetChanged();
        }
    }
	
	private final int TYPE_PIC;
    private final int TYPE_CAMERA;
    private final int TYPE_SHUOSHUO;
    private final int TYPE_SONG;
    private final int TYPE_LIVE;
    private final int TYPE_MV;
    private final int TYPE_LOCAL_MV;

	public void clearSelection() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder holder;
		// View-holder pattern: a new row is inflated and its child views are looked up once, then
		// reused from the tag when convertView is recycled.
		if (convertView == null) {
			holder = new ItemViewHolder(this, (byte)0);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kk_publish_item, null);
			holder.rootView = convertView.findViewById(R.id.root);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.progress);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.down_icon);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Visibility is reset because a recycled row may have been hidden earlier by the default
		// case.
		convertView.setVisibility(View.VISIBLE);
		// Integer.valueOf throws NumberFormatException for a non-numeric code. Numeric codes
		// outside 1 to 7 hide the row.
		switch (Integer.valueOf((String) items.get(position))) {
		default:
			convertView.setVisibility(View.GONE);
			break;
		case 1:
			holder.iconView
					.setImageResource(R.drawable.kk_publish_pic);
			holder.arrowView.setVisibility(View.GONE);
			holder.subtitleView.setText(R.string.kk_discovery_pic);
			holder.rootView.setOnClickListener(new PicClickListener(this));
			break;
		case 2:
			holder.iconView.setImageResource(R.drawable.kk_publish_camera);
			holder.arrowView.setVisibility(View.GONE);
			holder.subtitleView.setText(R.string.kk_discovery_camera);
			holder.rootView.setOnClickListener(new CameraClickListener(this));
			break;
		case 3:
			holder.iconView
					.setImageResource(R.drawable.kk_publish_shuoshuo);
			holder.arrowView.setVisibility(View.GONE);
			holder.subtitleView.setText(R.string.kk_discovery_shuoshuo);
			holder.rootView.setOnClickListener(new ShuoshuoClickListener(this));
			break;
		case 4:
			holder.iconView
					.setImageResource(R.drawable.kk_publish_song);
			holder.arrowView.setVisibility(View.GONE);
			holder.subtitleView.setText(R.string.kk_discovery_ksong);
			break;
		case 5:
			holder.iconView
					.setImageResource(R.drawable.kk_publish_live);
			holder.arrowView.setVisibility(View.GONE);
			holder.subtitleView.setText(R.string.kk_discovery_live);
			holder.rootView.setOnClickListener(new LiveRoomClickListener(this));
			break;
		case 6:
			holder.subtitleView.setText(R.string.kk_discovery_mv);
			
			// When MV is not available, the row shows a grey icon with a download arrow and, if a
			// download is recorded, its progress.
			if (!dialog.isMvAvailable()) {
				holder.iconView
						.setImageResource(R.drawable.kk_publish_mv_grey);
				
				long downloadId = UserSession.getInstance().getDownloadId();
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.titleView.setVisibility(View.GONE);
				if (downloadId > 0) {
					// Keep refreshing the progress while the download runs
					switch (PublishDialog.getDownloadState(dialog, downloadId)) {
					case 2:
						Message msg = dialog.handler.obtainMessage(1);
						dialog.handler.sendMessage(msg);
						break;
					default:
						break;
					}
				}
				// A selectedPosition from 0 to 99 shows the grey download icon and the percentage
				// text, so 42 shows "42%". Exactly 100 hides the text and shows the normal MV
				// icon.
				if (selectedPosition >= 0) {
					holder.iconView
							.setImageResource(R.drawable.kk_publish_download_grey);
					holder.arrowView.setVisibility(View.GONE);
					holder.titleView.setVisibility(View.VISIBLE);
					holder.titleView.setText(selectedPosition + "%");
					if (selectedPosition == 100) {
						holder.titleView.setVisibility(View.GONE);
						holder.iconView
								.setImageResource(R.drawable.kk_publish_mv);
						holder.arrowView.setVisibility(View.GONE);
					}
				} else {
					holder.titleView.setVisibility(View.GONE);
				}
			} else {
				holder.arrowView.setVisibility(View.GONE);
				holder.iconView.setImageResource(R.drawable.kk_publish_mv);
			}
			// Every MV row gets the same PickVideoClickListener, whether MV is available or not.
			holder.rootView.setOnClickListener(new PickVideoClickListener(this));
			break;
		case 7:
			holder.iconView
					.setImageResource(R.drawable.kk_publish_local_mv);
			holder.arrowView.setVisibility(View.GONE);
			holder.subtitleView.setText(R.string.kk_discovery_local_mv);
			holder.rootView.setOnClickListener(new NameClickListener(this));
			break;
		}
		return convertView;
	}
}
