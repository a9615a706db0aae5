/*
 * Orders chat messages by getTime with later times first. With times 5 and 3, compare(5, 3) finds
 * 3 > 5 false, gets null and returns -1, so 5 sorts before 3. Null arguments and equal times
 * compare as 0.
 */
package com.galmeto.meshow.room.chat;

import java.util.Comparator;

public final class ChatMessageAscComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
    	ChatMessage one = (ChatMessage) lhs;
    	ChatMessage another = (ChatMessage) rhs;
        if (one == null || another == null) {
            return 0;
        }
        if (another.getTime() == one.getTime()) {
            return 0;
        }
        if ((another.getTime() > one.getTime() ? 1 : null) == null) {
            return -1;
        }
        return 1;
    }
}
