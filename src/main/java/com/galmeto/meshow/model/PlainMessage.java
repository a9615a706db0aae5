package com.galmeto.meshow.model;

/**
 * A picture with a title, e.g. one present of the first-payment offer.
 */
public final class PlainMessage {

	private String pictureUrl;
	private String title;

	public final String getPictureUrl() {
		return pictureUrl;
	}

	public final void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
