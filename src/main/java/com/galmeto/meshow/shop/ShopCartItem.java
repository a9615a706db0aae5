package com.galmeto.meshow.shop;

/**
 * One entry of a shopping cart: what, how many and the unit price.
 */
final class ShopCartItem {
    int itemId;
    int count;
    int price;
}
