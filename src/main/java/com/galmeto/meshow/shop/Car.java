package com.galmeto.meshow.shop;

/**
 * A car (mount). carId is the kind of car, id the user's own car record.
 */
public final class Car {

	public String carId;

	public String id;

	public String name;

	public String thumbUrl;

	public String iconUrl;
}
