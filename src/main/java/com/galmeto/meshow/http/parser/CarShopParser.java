/*
 * Reads a car list reply into Car objects: when the TagCode is 0, parse stores carTotal, then
 * builds one Car per carList entry and appends it to cars, which getTotal and getCars expose. The
 * class is left open so subclasses reuse parse, which itself is final.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.shop.Car;

/**
 * Parses a list of cars (the shop's or the user's): carTotal and carList, images joined to
 * pathPrefix.
 */
public class CarShopParser extends BaseResponseParser {

    private int total;

    private ArrayList cars = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // Read before the list, so carTotal is kept even when a later entry makes the loop
                // throw.
                total = getInt("carTotal");
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("carList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Car car = new Car();
                    car.carId = getString(item, "carId");
                    car.id = getString(item, "id");
                    car.name = getString(item, "name");
                    // photo and icon are optional; when one is absent the matching URL field is
                    // left unset rather than set to the bare prefix.
                    if (item.has("photo"))
                        car.thumbUrl = pathPrefix + getString(item, "photo");
                    if (item.has("icon"))
                        car.iconUrl = pathPrefix + getString(item, "icon");
                    cars.add(car);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final int getTotal() {
        return total;
    }

    public final ArrayList getCars() {
        return cars;
    }

    public final void release() {
        cars = new ArrayList();
        json = null;
    }
}
