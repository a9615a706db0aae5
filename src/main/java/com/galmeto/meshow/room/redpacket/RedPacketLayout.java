package com.galmeto.meshow.room.redpacket;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.RedPacketInfo;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

/**
 * The red-packet overlay of the room: packets sent in the room wait in a queue and are shown one
 * at a time; a tap robs the one shown. state 1: the next packet is being put up (not yet
 * clickable); state 0: the packet shown can be robbed and hides itself after a while.
 */
public class RedPacketLayout extends FrameLayout {
	static final Object dataLock = new Object();
	final String logTag = RedPacketLayout.class.getSimpleName();
	final ArrayList redPacketList = new ArrayList();
	int state = 1;
	View layoutView;
	View robIndicator;
	RedPacketLayoutHandler handler;
	private TextView ownerText;
	private RedPacketInfo shown;

	public RedPacketLayout(Context context) {
		super(context);
		init(context);
	}

	public RedPacketLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new RedPacketLayoutHandler(this);
		layoutView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_layout, this, false);
		addView(layoutView);
		ownerText = (TextView) layoutView.findViewById(R.id.open_congratulation);
		robIndicator = layoutView.findViewById(R.id.rob);
		robIndicator.setVisibility(View.GONE);
		layoutView.setVisibility(View.GONE);
		layoutView.setOnClickListener(new RedPacketLayoutClickListener(this));
	}

	/** A packet was sent in the room: it joins the queue. */
	public final void addRedPacket(RedPacketInfo info) {
		if (info == null) {
			return;
		}
		int index;
		synchronized (dataLock) {
			redPacketList.add(info);
			index = redPacketList.size() - 1;
		}
		handler.sendMessage(handler.obtainMessage(4, index, 0));
	}

	/** The answer to a rob: the packet shown is done with once this user's rob is answered. */
	public final void onRobResult(RedPacketInfo info) {
		synchronized (dataLock) {
			if (shown == null || info == null || !TextUtils.equals(shown.getId(), info.getId())
					|| (info.getReceiverId() > 0 && info.getReceiverId() != UserSession.getInstance().getUserId())) {
				return;
			}
		}
		hideLayout();
	}

	/** Puts up the head of the queue (state 1) or lets the one shown expire (state 0). */
	final void processQueue() {
		synchronized (dataLock) {
			if (redPacketList.isEmpty()) {
				if (layoutView.getVisibility() == View.VISIBLE) {
					hideLayout();
				}
				return;
			}
			if (state == 1) {
				if (shown != null && layoutView.getVisibility() == View.VISIBLE) {
					// Still showing one: it stays robbable; the new one waits its turn.
					state = 0;
					return;
				}
				shown = (RedPacketInfo) redPacketList.get(0);
				String owner = TextUtils.isEmpty(shown.getOwnerName()) ? shown.getSenderName() : shown.getOwnerName();
				ownerText.setText(getContext().getString(R.string.kk_whos_redpacket, owner));
				robIndicator.setVisibility(View.GONE);
				layoutView.setVisibility(View.VISIBLE);
				layoutView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.kk_fade_in));
				handler.sendEmptyMessage(1);
			} else {
				handler.removeMessages(3);
				handler.sendEmptyMessageDelayed(3, 8000);
			}
		}
	}

	/** Takes the packet shown away; the next one in the queue follows. */
	final void hideLayout() {
		synchronized (dataLock) {
			if (shown != null) {
				redPacketList.remove(shown);
				shown = null;
			}
			robIndicator.setVisibility(View.GONE);
			handler.removeMessages(3);
			if (layoutView.getVisibility() == View.VISIBLE) {
				Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.kk_fade_out);
				out.setAnimationListener(new RedPacketLayoutAnimationListener(this));
				layoutView.startAnimation(out);
			}
			Logger.info(logTag, "RedPacket hide, " + redPacketList.size() + " waiting");
			if (!redPacketList.isEmpty()) {
				state = 1;
				handler.sendEmptyMessageDelayed(5, 1000);
			}
		}
	}
}
