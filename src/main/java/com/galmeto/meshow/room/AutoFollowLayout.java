package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.widget.DialogBuilder;

/**
 * The follow offer over the video: shown for 10 s to a signed-in viewer who does not follow the
 * room owner yet; a tap follows (AutoFollowClickListener). Handler messages: 1 hides it once the
 * owner is followed, 2 hides it.
 */
public class AutoFollowLayout extends LinearLayout {

	Context context;
	long roomId;
	StatsBuffer requestHelper = new StatsBuffer();
	Handler handler = new AutoFollowHandler(this);
	/** Non-zero: the follow tip dialog is shown after the next follow. */
	int tipFlag = 1;
	DialogBuilder dialogBuilder;

	public AutoFollowLayout(Context context) {
		super(context);
		init(context);
	}

	public AutoFollowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.kk_auto_follow_layout, this, true);
		setOnClickListener(new AutoFollowClickListener(this));
		setVisibility(View.GONE);
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public final void show() {
		UserSession session = UserSession.getInstance();
		if (session.isVisitor() || roomId <= 0 || roomId == session.getUserId() || session.isFollowing(roomId)) {
			return;
		}
		setVisibility(View.VISIBLE);
		startAnimation(AnimationUtils.loadAnimation(context, R.anim.kk_fade_in));
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2, 10000);
	}

	/** The follow state may have changed; the offer goes once the owner is followed. Any thread. */
	public final void update() {
		handler.sendEmptyMessage(1);
	}

	final void hide() {
		handler.removeMessages(2);
		if (isVisible()) {
			Animation out = AnimationUtils.loadAnimation(context, R.anim.kk_fade_out);
			out.setAnimationListener(new HideOnAnimationEndListener(this));
			startAnimation(out);
		}
	}
}
