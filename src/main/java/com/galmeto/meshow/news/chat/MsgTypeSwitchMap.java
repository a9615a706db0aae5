/*
 * Maps each ImMessageType ordinal to a case number from 1 to 7, so code can switch on plain ints.
 * Types not listed keep 0. Each assignment catches NoSuchFieldError, so a constant absent from the
 * enum at run time just leaves its slot at 0 instead of failing class initialisation.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.im.ImMessageType;

final class MsgTypeSwitchMap {
    /**
     * The array is sized to the enum's constant count, so every ordinal has a slot.
     */
    static final int[] $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType = new int[ImMessageType.values().length];

    static {
        try {
            $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType[ImMessageType.IM_LONGINED_MSG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType[ImMessageType.IM_DISCONNECT_MSG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType[ImMessageType.IM_MUC_CHAT_MSG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType[ImMessageType.IM_GROUP_STATE_CHANGED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType[ImMessageType.IM_REFRESH_MY_GROUPS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType[ImMessageType.IM_GROUP_NICK_CHANGED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$galmeto$meshow$chat$im$ImMsgType[ImMessageType.enterGroup.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
