package com.galmeto.meshow.model;

/**
 * An activity notice with the page it links to.
 */
public final class ActivityMessage extends NewsItem {

	private String activityUrl;

	public final String getUrl() {
		return activityUrl;
	}

	public final void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}
}
