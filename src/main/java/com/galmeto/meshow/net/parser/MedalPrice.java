package com.galmeto.meshow.net.parser;

/**
 * A price for a number of months (a family medal, VIP).
 */
public final class MedalPrice {

    private final int months;

    private final long price;

    public MedalPrice(int months, long price) {
        this.months = months;
        this.price = price;
    }

    public final int getMonths() {
        return months;
    }

    public final long getPrice() {
        return price;
    }
}
