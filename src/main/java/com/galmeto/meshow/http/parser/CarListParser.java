package com.galmeto.meshow.http.parser;

/**
 * The user's cars (carList), read as CarShopParser reads them.
 */
public final class CarListParser extends CarShopParser {
}
