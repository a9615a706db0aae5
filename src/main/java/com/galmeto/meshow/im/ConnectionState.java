package com.galmeto.meshow.im;

/**
 * Login lifecycle of XmppManager. CLOSED stops the retry loops in LoginTask and
 * JoinedGroupsCallback2.
 */
enum ConnectionState {

    CLOSED,
    LOGINING,
    LOGINED,
    ERROR;

}
