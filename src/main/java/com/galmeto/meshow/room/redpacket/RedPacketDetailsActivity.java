/*
 * Shows the details screen for one red packet, taken from the "redPacket" intent extra. The
 * handler is created before the extra is checked because both outcomes go through it: message 2
 * for a missing packet, and message 1 carrying the packet's rob list. The sender's avatar URL is
 * kept in the static headUrl, which every instance shares.
 */
package com.galmeto.meshow.room.redpacket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Who robbed the packet of the extra "redPacket" and what each got, with the sender's avatar on
 * top.
 */
public class RedPacketDetailsActivity extends Activity {
	static final String logTag = RedPacketDetailsActivity.class.getSimpleName();
	static String headUrl;
	ImageLoader imageLoader;
	ArrayList robList;
	View loadingView;
	View emptyView;
	ListView listView;
	ImageView headView;
	DetailsAdapter adapter;
	DetailsHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_redpacket_details);
		RedPacketInfo packet = (RedPacketInfo) getIntent().getSerializableExtra("redPacket");
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_redpacket_details);
		findViewById(R.id.left_bt).setOnClickListener(new DetailsCloseClickListener(this));
		loadingView = findViewById(R.id.loading_view);
		emptyView = findViewById(R.id.empty_text);
		listView = (ListView) findViewById(R.id.listview);
		headView = (ImageView) findViewById(R.id.head);
		imageLoader = new ImageLoader(this, (int) (40 * AppPaths.displayDensity));
		adapter = new DetailsAdapter(this, this, listView);
		listView.setAdapter(adapter);
		handler = new DetailsHandler(this);
		if (packet == null) {
			handler.sendEmptyMessage(2);
			return;
		}
		if (packet.getOwnerName() != null) {
			((TextView) findViewById(R.id.name)).setText(getString(R.string.kk_whos_redpacket, packet.getOwnerName()));
		}
		headUrl = packet.getAvatarUrl();
		// getRobList hands back a copy, so grabs that arrive later do not change the list shown
		// here.
		handler.sendMessage(handler.obtainMessage(1, RedPacketActivity.getRobList(packet.getId())));
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped first, so none is handled after the adapter and image
		// loader are released.
		handler.removeCallbacksAndMessages(null);
		adapter.release();
		imageLoader.release();
		super.onDestroy();
	}
}
