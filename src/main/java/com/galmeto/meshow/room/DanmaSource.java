package com.galmeto.meshow.room;

/**
 * Where a danmaku line comes from: a chat line from the room socket or a gift notice.
 */
public enum DanmaSource {
    SOCKET,

    GIFT
}
