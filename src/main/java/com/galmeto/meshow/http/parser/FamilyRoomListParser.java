package com.galmeto.meshow.http.parser;

/**
 * A room list reply (roomTotal, roomList), read as RoomListParser reads it.
 */
public final class FamilyRoomListParser extends RoomListParser {
}
