/*
 * Kinds of IM events: the lower-case values name operations reported to ResultCallback.onResult,
 * and the IM_ values are status events wrapped in XmppMessage and posted on ImMessageHub, such as
 * IM_DISCONNECT_MSG on a closed connection.
 */
package com.galmeto.meshow.im;

public enum ImMessageType {

    // callback message
    createGroup,

    applyJoinGroup,

    getJoinedGroups,

    agreeGroupJoin,

    denyGroupJoin,

    getGroupCardInfo,

    setGroupInfo,

    destroyGroup,

    searchGroup,

    kickUser,

    quitGroup,

    sendGroupMessage,

    enterGroup,

    getGroupMembers,

    getGroupHistroyMessage,

    receivedMessage,

    changeGroupNick,

    recommemdGroup,

    setGroupNotofy,

    // status message
    IM_LONGINED_MSG,

    IM_DISCONNECT_MSG,

    IM_PRIVATE_CHAT_MSG,

    IM_MUC_CHAT_MSG,

    IM_APPLY_JOIN,

    IM_MODIFY_GROUP_SUCCESS,

    IM_APPLY_JOIN_GROUP,

    IM_REFRESH_MY_GROUPS,

    IM_MSGBOX_MSG_REFRESH,

    IM_MSGBOX_GROUP_REFRESH,

    IM_GROUP_STATE_CHANGED,

    IM_GROUP_NICK_CHANGED,
}
