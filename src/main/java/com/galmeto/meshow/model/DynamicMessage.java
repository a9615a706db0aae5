package com.galmeto.meshow.model;

/**
 * A message about a dynamic (a reply or a reward): the dynamic's id and the user it is aimed at.
 */
public class DynamicMessage extends BaseMessage {

	private long dynamicId;
	private long target;

	public final long getDynamicId() {
		return dynamicId;
	}

	public final void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public final long getTarget() {
		return target;
	}

	public final void setTarget(long target) {
		this.target = target;
	}
}
