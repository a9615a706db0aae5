package com.galmeto.meshow.room.gift;

/**
 * A gift the user owns (the stock category, 256): how many are left and their unit.
 */
public class StockGift extends Gift {
	private long stock;
	private String unit;

	public final long getStock() {
		return stock;
	}

	public final void setStock(long stock) {
		this.stock = stock;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}
}
