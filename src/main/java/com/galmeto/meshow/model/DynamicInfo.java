package com.galmeto.meshow.model;

/**
 * A dynamic as its detail reply gives it, with the top rewarders.
 */
public final class DynamicInfo extends DynamicItem {

	private static final long serialVersionUID = 1L;
}
