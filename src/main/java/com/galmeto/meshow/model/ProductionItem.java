/*
 * Plain mutable holder of one recorded show, filled field by field through its setters and read
 * back through the matching getters, with no logic of its own.
 */
package com.galmeto.meshow.model;

/**
 * A recorded show of a room: its title, text, thumbnail, the video URL and state (0 playable).
 */
public final class ProductionItem {

	private long id;
	private String title;
	private String info;
	private String thumbUrl;
	private String url;
	/**
	 * Stored and returned as given; no setter checks it, so values other than 0 pass through
	 * unchanged.
	 */
	private int state;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getInfo() {
		return info;
	}

	public final void setInfo(String info) {
		this.info = info;
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}
}
