package com.galmeto.meshow.model;

/**
 * A message from a user in the message box (the secretary list).
 */
public final class SecretaryMessage extends NewsItem {
}
