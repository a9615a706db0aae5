package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;

/**
 * The lucky-star gift offer: the gift a star can be robbed for, a rob button (its tag is the gift
 * id) and a close button. It hides itself after 10 s. A rob is sent at most once a second.
 */
public class LuckyStarGiftLayout extends RelativeLayout {

	private final Handler handler = new LuckyStarHandler(this);
	private long lastRobTime;
	private TextView giftText;
	private View robButton;

	public LuckyStarGiftLayout(Context context) {
		super(context);
		init(context);
	}

	public LuckyStarGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.kk_luckystar_gift_layout, this, true);
		giftText = (TextView) findViewById(R.id.rob_what);
		robButton = findViewById(R.id.rob);
		if (context instanceof ChatRoom) {
			robButton.setOnClickListener(new LuckyStarRobListener((ChatRoom) context));
		}
		findViewById(R.id.close).setOnClickListener(new LuckyStarCloseListener(this));
		setVisibility(View.GONE);
	}

	/** Offers gift giftId (named giftName) of the star at position. */
	public final void requestGift(int position, String giftId, String giftName) {
		long id;
		try {
			id = Long.parseLong(giftId);
		} catch (NumberFormatException e) {
			id = 0;
		}
		robButton.setTag(Long.valueOf(id));
		giftText.setText(giftName);
		setVisibility(View.VISIBLE);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 10000);
	}

	public final boolean canRob() {
		return System.currentTimeMillis() - lastRobTime >= 1000;
	}

	public final void updateRobTime() {
		lastRobTime = System.currentTimeMillis();
	}
}
