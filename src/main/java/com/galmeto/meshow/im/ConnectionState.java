package com.galmeto.meshow.im;

/**
 * Login lifecycle of XmppManager. CLOSED stops the retry loops in LoginTask and
 * LoginJoinedGroupsCallback.
 */
enum ConnectionState {

    CLOSED,
    LOGINING,
    LOGINED,
    ERROR;

}
