/*
 * Marker interface with no methods; implementing it only adds the type.
 */
package com.galmeto.meshow.room;

public interface RoomStatusMarker {
}
