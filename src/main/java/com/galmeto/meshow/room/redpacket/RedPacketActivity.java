package com.galmeto.meshow.room.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The red packets sent in the room since it was entered, newest first, each with a rob button or
 * what was robbed. A row opens who robbed it. The room hands in every packet (addRedPacket) and
 * every grab (onRobResult), also while this screen is closed.
 */
public class RedPacketActivity extends Activity {
	static final String logTag = RedPacketActivity.class.getSimpleName();
	static final Object dataLock = new Object();
	static ArrayList<RedPacketInfo> redPacketList = new ArrayList<RedPacketInfo>();
	/** Who robbed what, by packet id, in the order the grabs came. */
	static final HashMap<String, ArrayList<RedPacketInfo>> robLists = new HashMap<String, ArrayList<RedPacketInfo>>();
	static RedPacketHandler uiHandler;

	View emptyView;
	ListView listView;
	RedPacketAdapter adapter;

	/** A packet was sent in the room. */
	public static void addRedPacket(RedPacketInfo info) {
		if (info == null || TextUtils.isEmpty(info.getId())) {
			return;
		}
		if (TextUtils.isEmpty(info.getOwnerName())) {
			info.setOwnerName(info.getSenderName());
		}
		synchronized (dataLock) {
			for (int i = 0; i < redPacketList.size(); i++) {
				if (info.getId().equals(redPacketList.get(i).getId())) {
					return;
				}
			}
			redPacketList.add(info);
		}
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * A grab of a packet: receiverId robbed grabbedCount of the gift. A grab by this user (or the
	 * answer that none was left for this user, receiverId 0) marks the packet and is reported.
	 */
	public static void onRobResult(RedPacketInfo info) {
		if (info == null || TextUtils.isEmpty(info.getId())) {
			return;
		}
		long me = UserSession.getInstance().getUserId();
		long now = System.currentTimeMillis();
		RedPacketInfo mine = null;
		synchronized (dataLock) {
			if (info.getReceiverId() > 0) {
				RedPacketInfo rob = new RedPacketInfo();
				rob.setId(info.getId());
				rob.setUser(info.getReceiverName(), info.getAvatarUrl());
				rob.setGift(info.getGiftName(), info.getGiftUnit(), info.getGrabbedCount());
				rob.setRob(info.getReceiverId(), now);
				ArrayList<RedPacketInfo> robs = robLists.get(info.getId());
				if (robs == null) {
					robs = new ArrayList<RedPacketInfo>();
					robLists.put(info.getId(), robs);
				}
				robs.add(rob);
			}
			for (int i = 0; i < redPacketList.size(); i++) {
				RedPacketInfo packet = redPacketList.get(i);
				if (info.getId().equals(packet.getId())
						&& (info.getReceiverId() == me || (info.getReceiverId() <= 0 && packet.isRobRequested()))) {
					packet.setRob(info.getReceiverId(), now);
					packet.setGift(info.getGiftName(), info.getGiftUnit(), info.getGrabbedCount());
					packet.markRobbed();
					mine = packet;
				}
			}
		}
		Logger.info(logTag, "RedPacket rob " + info.getId() + " by " + info.getReceiverId());
		if (uiHandler != null) {
			if (mine != null) {
				uiHandler.sendMessage(uiHandler.obtainMessage(2, mine));
			}
			uiHandler.sendEmptyMessage(1);
		}
	}

	/** Leaving the room forgets its packets. */
	public static void clearRedPackets() {
		synchronized (dataLock) {
			redPacketList.clear();
			robLists.clear();
		}
	}

	static ArrayList<RedPacketInfo> getRobList(String packetId) {
		synchronized (dataLock) {
			ArrayList<RedPacketInfo> robs = robLists.get(packetId);
			return robs == null ? new ArrayList<RedPacketInfo>() : new ArrayList<RedPacketInfo>(robs);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_redpacket_acty);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_redpacket);
		findViewById(R.id.left_bt).setOnClickListener(new RedPacketCloseClickListener(this));
		findViewById(R.id.right_bt).setOnClickListener(new OpenSendClickListener(this));
		emptyView = findViewById(R.id.empty_text);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new RedPacketAdapter(this, listView);
		adapter.setButtonClickListener(new RobClickListener(this));
		adapter.setItemClickListener(new DetailsClickListener(this));
		listView.setAdapter(adapter);
		uiHandler = new RedPacketHandler(this);
		uiHandler.sendEmptyMessage(4);
		uiHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8: a packet went out; it comes back from the room like any other.
		if (requestCode == 0 && resultCode == 8) {
			Logger.info(logTag, "RedPacket sent");
		}
	}

	@Override
	protected void onDestroy() {
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		uiHandler = null;
		adapter.release();
		super.onDestroy();
	}
}
