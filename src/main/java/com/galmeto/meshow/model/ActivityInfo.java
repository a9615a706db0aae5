package com.galmeto.meshow.model;

/**
 * An activity banner: its image, the link it opens and the kind of action the link is.
 */
public final class ActivityInfo {

	private long id;
	private String imageUrl;
	private String link;
	private int actionType;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final int getActionType() {
		return actionType;
	}

	public final void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
