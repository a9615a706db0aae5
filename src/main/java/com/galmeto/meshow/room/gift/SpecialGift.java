package com.galmeto.meshow.room.gift;

/**
 * A special gift: sending one keeps the gift panel open, and the server sends it with the special
 * flag.
 */
public class SpecialGift extends Gift {
}
