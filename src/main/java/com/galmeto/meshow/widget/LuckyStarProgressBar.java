package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.LuckyStarInfo;

import java.util.Date;

/**
 * Shows how near the bound lucky star is to its draw. The text alternates every 10 seconds
 * between the score and what is still missing; a tip pops up at most every 10 minutes.
 */
public class LuckyStarProgressBar extends LinearLayout {
	private static final long TIP_INTERVAL = 10 * 60 * 1000L;

	final LuckyStarHandler handler = new LuckyStarHandler(this);
	LuckyStarTipDialog tipDialog;
	Date lastTipTime;
	private LuckyStarInfo luckyStar;
	private View currentView;
	private View backgroundView;
	private View winIcon;
	private TextView progressText;

	public LuckyStarProgressBar(Context context) {
		super(context);
		init(context);
	}

	public LuckyStarProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.kk_luckystar_progressbar, this, true);
		backgroundView = findViewById(R.id.luckystar_progressbar_bg);
		currentView = findViewById(R.id.luckystar_progressbar_current);
		winIcon = findViewById(R.id.luckystar_progressbar_winicon);
		progressText = (TextView) findViewById(R.id.luckystar_progressbar_text);
		findViewById(R.id.luckystar_progressbar_icon).setOnClickListener(new LuckyStarClickListener(this));
	}

	public void bindLuckyStar(LuckyStarInfo info) {
		luckyStar = info;
		handler.removeMessages(1);
		handler.removeMessages(2);
		updateProgress();
		handler.sendEmptyMessageDelayed(2, 10000);
		if (lastTipTime == null || System.currentTimeMillis() - lastTipTime.getTime() > TIP_INTERVAL) {
			handler.sendEmptyMessage(3);
		}
	}

	public void resetProgress() {
		luckyStar = null;
		handler.removeMessages(1);
		handler.removeMessages(2);
		setCurrentWidth(0);
		winIcon.setVisibility(View.GONE);
		progressText.setText("");
	}

	int getStars() {
		return luckyStar == null ? 0 : 1;
	}

	float getProgress() {
		return luckyStar == null ? 0f : (float) luckyStar.getScore();
	}

	void updateProgress() {
		float progress = Math.min(getProgress(), 1f);
		setCurrentWidth((int) (backgroundView.getWidth() * progress));
		winIcon.setVisibility(progress >= 1f ? View.VISIBLE : View.GONE);
		progressText.setText((int) (progress * 100) + "%");
	}

	void updateProgressTimeLeft() {
		int missing = 100 - (int) (Math.min(getProgress(), 1f) * 100);
		progressText.setText(getContext().getString(R.string.kk_news_luckystar_need, missing + "%"));
	}

	private void setCurrentWidth(int width) {
		ViewGroup.LayoutParams params = currentView.getLayoutParams();
		params.width = width;
		currentView.setLayoutParams(params);
	}
}
