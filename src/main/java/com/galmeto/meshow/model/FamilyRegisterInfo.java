package com.galmeto.meshow.model;

/**
 * The VIP days a registration reward gives.
 */
public class FamilyRegisterInfo {

	protected int vipDays;

	public final int getVip() {
		return vipDays;
	}

	public final int getVipDays() {
		return vipDays;
	}
}
