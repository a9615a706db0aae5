package com.galmeto.meshow.model;

/**
 * A NewsItem with one extra text label.
 */
public final class LabeledConfig extends NewsItem {

	private String label;

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * The large picture kept in label, which the message store saves.
	 */
	public final String getLuckystarShare() {
		return label;
	}
}
