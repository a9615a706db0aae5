package com.galmeto.meshow.model;

/**
 * A lucky id the user owns. useState 1 marks the id in use, 2 any other.
 */
public final class LuckId {

	private int id;
	private int idType;
	private long leftTime;
	private int light;
	private int useState;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getIdType() {
		return idType;
	}

	public final void setIdType(int idType) {
		this.idType = idType;
	}

	public final void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}

	public final void setLight(int light) {
		this.light = light;
	}

	public final int getUseState() {
		return useState;
	}

	public final void setUseState(int useState) {
		this.useState = useState;
	}
}
