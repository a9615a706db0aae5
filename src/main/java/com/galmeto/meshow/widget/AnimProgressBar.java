package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;

/**
 * Loading indicator: an animated spinner while loading, or a message that retries when tapped.
 */
public class AnimProgressBar extends LinearLayout {
	private ImageView loadingImage;
	private TextView messageText;
	AnimationDrawable animator;
	private View.OnClickListener retryListener;

	public AnimProgressBar(Context context) {
		super(context);
		init(context);
	}

	public AnimProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.kk_anim_progressbar, this, true);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		messageText = (TextView) findViewById(R.id.loading_txt);
		animator = (AnimationDrawable) loadingImage.getDrawable();
	}

	public void showLoading() {
		setVisibility(View.VISIBLE);
		setOnClickListener(null);
		setClickable(false);
		loadingImage.setVisibility(View.VISIBLE);
		messageText.setText(R.string.kk_loading);
		post(new StartAnimationRunnable(this));
	}

	public void hideLoading() {
		animator.stop();
		setVisibility(View.GONE);
	}

	/**
	 * Stops the spinner and shows the message; a tap then runs the retry listener, if one is set.
	 */
	public void showLoadFailed(int resId) {
		showLoadFailed(getContext().getString(resId));
	}

	public void showLoadFailed(CharSequence message) {
		setVisibility(View.VISIBLE);
		animator.stop();
		loadingImage.setVisibility(View.GONE);
		messageText.setText(message);
		setOnClickListener(retryListener);
	}

	public void setRetryClickListener(View.OnClickListener listener) {
		retryListener = listener;
		if (loadingImage.getVisibility() != View.VISIBLE) {
			setOnClickListener(listener);
		}
	}
}
