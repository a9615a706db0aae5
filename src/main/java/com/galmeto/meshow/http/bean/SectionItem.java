package com.galmeto.meshow.http.bean;

/**
 * One tab of a section page: a catalogue and its title.
 */
public final class SectionItem {

	private int cataId;
	private String title;

	public final int getCataId() {
		return cataId;
	}

	public final void setCataId(int cataId) {
		this.cataId = cataId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
