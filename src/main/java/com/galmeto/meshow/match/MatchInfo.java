package com.galmeto.meshow.match;

import com.galmeto.meshow.model.MatchTitle;

/**
 * The match shown by MatchInfoActivity: its name, HTML description, poster and time span.
 */
public final class MatchInfo {

	private String title;
	private String content;
	private String imageUrl;
	private long startTime;
	private long endTime;

	/**
	 * A match whose reply carries no description of its own is shown with its first period's title
	 * and times.
	 */
	static MatchInfo fromTitle(MatchTitle first) {
		MatchInfo info = new MatchInfo();
		info.title = first.getTitle();
		info.startTime = first.getStartTime();
		info.endTime = first.getEndTime();
		return info;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
