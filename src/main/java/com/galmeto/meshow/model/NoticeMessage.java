package com.galmeto.meshow.model;

/**
 * A message from a user in the message box (the room notice list).
 */
public final class NoticeMessage extends NewsItem {
}
