/*
 * Pull-down-to-refresh container for the match list: child 0 is an inflated header bar with an
 * arrow, a spinner and a title, and child 1 is an AdapterView placed after it. A GestureDetector
 * turns drags at the top of the list into pullOffset, and onLayout and updateHeader shift both
 * children by that amount. While dragging, the state is RESETING or TURNUP; after release it
 * becomes TURNDOWN or RELEASE. movePull applies later scroll steps and, on the first step after a
 * release past the threshold, switches to LOADING and calls the listener. setTipText puts the
 * header back to HIDE.
 */
package com.galmeto.meshow.match;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;

public class PullToRefreshForMatch extends FrameLayout implements GestureDetector.OnGestureListener {

	private FrameLayout contentLayout;

	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView titleView;

	/** Pull distance; negative while the list is pulled down. */
	int pullOffset;

	private static final int STATE_HIDE = 1;
	private static final int STATE_RESETING = 2;
	private static final int STATE_TURNDOWN = 3;
	private static final int STATE_TURNUP = 4;
	private static final int STATE_RELEASE = 5;
	private static final int STATE_LOADING = 6;
	/**
	 * 53 dp in pixels, for example 106 at density 2; a pull longer than this arms the refresh.
	 */
	final int refreshHeight = (int) (AppPaths.displayDensity * 53);
	private int state;
	private String tipText;
	private GestureDetector gestureDetector;
	private MatchPullScrollRunnable scroller;
	/**
	 * Lets movePull shift the offset while hidden, and is the default value dispatchTouchEvent
	 * returns.
	 */
	boolean canPullDown;
	private RotateAnimation arrowUpAnimation;
	private RotateAnimation arrowDownAnimation;
	/**
	 * True while the arrow points down; each rotation starts only when this flag changes, so
	 * repeated updates do not replay it.
	 */
	private boolean arrowFlipped = true;
	private boolean refreshEnabled = true;

	private LoadMoreListener listener;

	public PullToRefreshForMatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		this.initState();
	}

	private void initState() {

		gestureDetector = new GestureDetector(this);

		scroller = new MatchPullScrollRunnable(this);
		this.state = STATE_HIDE;

		// With long press off, a slow pull is not reported as a long press.
		gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * Moves the list top to -pullOffset and the header just above it, then sets text and icons for
	 * the state. For example, at density 2 with pullOffset -60 and list top 40, the list moves 20
	 * to top 60, and the header top becomes -106+60 = -46, so its bottom sits at 60.
	 */
	final void updateHeader() {
		if (!refreshEnabled) {
			return;
		}
		View header = getChildAt(0);
		View list = getChildAt(1);

		if (tipText == null) {
			tipText = "";
		}

		switch (state) {

		// No break: after the visibility check, this runs the same layout and text as TURNDOWN.
		case STATE_HIDE:
			if (header.getVisibility() != View.INVISIBLE) {
				header.setVisibility(View.INVISIBLE);
			}
		case STATE_TURNDOWN:
		case STATE_RESETING: {
			int top = list.getTop();
			list.offsetTopAndBottom(-pullOffset - top);

			if (header.getVisibility() != View.VISIBLE) {
				header.setVisibility(View.VISIBLE);
			}

			top = header.getTop();
			header.offsetTopAndBottom(0 - refreshHeight - pullOffset - top);

			titleView.setText(getContext().getResources().getString(R.string.pull_to_refresh) + "\n" + tipText);
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);

			if (!arrowFlipped) {
				arrowFlipped = true;
				arrowImage.setAnimation(arrowDownAnimation);
				arrowDownAnimation.start();
			}
			break;
		}
		case STATE_TURNUP:
		case STATE_RELEASE: {

			int top = list.getTop();
			list.offsetTopAndBottom(-pullOffset - top);

			if (header.getVisibility() != View.VISIBLE) {
				header.setVisibility(View.VISIBLE);
			}

			top = header.getTop();
			header.offsetTopAndBottom(0 - refreshHeight - pullOffset - top);

			titleView.setText(getResources().getString(R.string.release_to_refresh) + "\n" + tipText);

			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);

			if (arrowFlipped) {
				arrowFlipped = false;
				arrowImage.setAnimation(arrowUpAnimation);
				arrowUpAnimation.start();
			}
			break;
		}
		// The spinner replaces the arrow, and the arrow's rotation is cleared.
		case STATE_LOADING: {

			int top = list.getTop();
			list.offsetTopAndBottom(-pullOffset - top);
			top = header.getTop();

			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}

			if (arrowImage.getVisibility() != View.INVISIBLE) {
				arrowImage.setVisibility(View.INVISIBLE);
			}

			titleView.setText(getResources().getString(R.string.kk_loading) + "\n" + tipText);

			header.offsetTopAndBottom(0 - refreshHeight - pullOffset - top);
			if (header.getVisibility() != View.VISIBLE) {
				header.setVisibility(View.VISIBLE);
			}
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			break;
		}
		}
		invalidate();
	}

	private void initViews() {
		Context context = getContext();

		arrowUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(200);
		arrowUpAnimation.setFillAfter(true);

		arrowDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);
		arrowDownAnimation.setFillAfter(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		// The header must be child 0, because updateHeader, onLayout and initViews reach it by
		// that index.
		View header = inflater.inflate(R.layout.kk_room_update_bar, null);
		header.setVisibility(View.INVISIBLE);
		addView(header);

		arrowImage = new ImageView(context);
		LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowImage.setLayoutParams(marginLayoutParams);
		arrowImage.setImageResource(R.drawable.kk_room_update_arrow_down);
		arrowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		contentLayout = (FrameLayout) getChildAt(0).findViewById(R.id.iv_content);
		contentLayout.addView(arrowImage);

		contentLayout.setBackgroundColor(Color.parseColor("#00000000"));

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
		int padding = (int) (12 * AppPaths.displayDensity);
		progressBar.setPadding(padding, padding, padding, padding);

		progressBar.setLayoutParams(layoutParams);
		contentLayout.addView(progressBar);

		titleView = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * Scrolls the list back so that its top returns to zero.
	 */
	private void settle() {
		// For a 60 px pull the scroller is given 60.
		scroller.smoothScrollTo(-pullOffset);
	}

	public final void disableRefresh() {
		this.refreshEnabled = false;
	}

	/**
	 * Applies a scroll step to the pull offset; a pull released past the
	 * threshold switches to loading and notifies the listener.
	 */
	public final void movePull(float offsetY, boolean bReset) {
		// Only RELEASE with bReset false switches to LOADING, and only once, since the state then
		// leaves RELEASE. After that only RELEASE and TURNDOWN move the offset, so LOADING holds
		// it; while hidden, the offset moves only if canPullDown is set.
		if (state != STATE_HIDE) {
			if (!bReset && state == STATE_RELEASE) {
				state = STATE_LOADING;
				if (listener != null) {
					listener.onLoadMore();
				}
			}

			if (state == STATE_RELEASE || state == STATE_TURNDOWN) {
				this.pullOffset += offsetY;
			}
		} else if (canPullDown) {
			this.pullOffset += offsetY;
		}
	}

	public final void setRefreshListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public final void setTipText(String tipText) {
		this.tipText = tipText;
		// A non-zero offset means the header is out, so new tip text also hides it and scrolls it
		// back.
		if (pullOffset != 0) {
			state = STATE_HIDE;
			settle();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled;
		if (!refreshEnabled) {
			handled = super.dispatchTouchEvent(event);
		} else {
			handled = canPullDown;
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_2_UP:

				// On lift, a drag within the threshold becomes TURNDOWN and settles to 0. A drag
				// past it becomes RELEASE and scrolls by -pullOffset - refreshHeight to leave
				// exactly the header showing, for example 150 - 106 = 44 for pullOffset -150.
				if (state == STATE_RESETING) {
					state = STATE_TURNDOWN;
				}

				if (state == STATE_TURNUP) {
					state = STATE_RELEASE;
				}

				if (pullOffset < 0) {
					switch (state) {
					case STATE_TURNDOWN:
						if (Math.abs(pullOffset) < refreshHeight) {
							state = STATE_TURNDOWN;
						}
						settle();
						break;
					case STATE_RELEASE:
						state = STATE_RELEASE;
						scroller.smoothScrollTo(-pullOffset - refreshHeight);
						break;
					default:
						break;
					}
				}

				break;
			case MotionEvent.ACTION_MOVE:
				if (getChildAt(1).getTop() != 0) {
					updateHeader();
				}
				break;
			}
			// While loading, touches are kept from the list.
			if (state != STATE_LOADING) {
				handled = super.dispatchTouchEvent(event);
			}

			// While the list is pulled off the top, the event goes to the children as
			// ACTION_CANCEL, so the list neither scrolls nor clicks during the pull.
			if (getChildAt(1).getTop() != 0) {
				event.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(event);
				updateHeader();
			}
		}
		return handled;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header takes refreshHeight px right above the list, and both move down by
		// -pullOffset; at offset 0 the header spans -refreshHeight to 0, off screen.
		getChildAt(0).layout(0, 0 - refreshHeight - pullOffset, getMeasuredWidth(), 0 - pullOffset);
		getChildAt(1).layout(0, 0 - pullOffset, getMeasuredWidth(), getMeasuredHeight() - pullOffset);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		AdapterView child = (AdapterView) getChildAt(1);

		if (child.getCount() != 0) {
			int index = child.getFirstVisiblePosition();
			// Pulls only while the first item sits exactly at the top. Half of distanceY is added,
			// so a 120 px drag down changes pullOffset by -60, and positive values clamp to 0 so
			// the header never rises past its hidden place.
			if (index == 0 && child.getChildAt(0) != null && child.getChildAt(0).getTop() == 0) {
				this.pullOffset += distanceY / 2;
				if (pullOffset > 0) {
					pullOffset = 0;
				}

				if (Math.abs(pullOffset) <= refreshHeight) {
					state = STATE_RESETING;
				} else {
					state = STATE_TURNUP;
				}

				updateHeader();
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public PullToRefreshForMatch(Context context) {
		super(context);
		initViews();
		this.initState();
	}

	public PullToRefreshForMatch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		this.initState();
	}
}
