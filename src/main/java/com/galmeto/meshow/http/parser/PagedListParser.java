package com.galmeto.meshow.http.parser;

/**
 * A room list reply (roomTotal, roomList), read as RoomListParser reads it, except that getTotal
 * gives the number of pages of 20 rooms (fans, follows and managed rooms are asked page by page).
 */
public final class PagedListParser extends RoomListParser {

    @Override
    public int getTotal() {
        return (super.getTotal() + 19) / 20;
    }
}
