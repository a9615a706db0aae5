package com.galmeto.meshow.account;

/**
 * Told the id of a room the user is about to enter.
 */
public interface RoomEnterListener {
    void onRoomEnter(long roomId);
}
