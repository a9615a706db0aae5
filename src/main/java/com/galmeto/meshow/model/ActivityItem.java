package com.galmeto.meshow.model;

/**
 * An activity in the activity list with the page it links to.
 */
public final class ActivityItem extends NewsItem {

	private String activityUrl;

	public final String getUrl() {
		return activityUrl;
	}

	public final String getLinkUrl() {
		return activityUrl;
	}

	public final void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}
}
