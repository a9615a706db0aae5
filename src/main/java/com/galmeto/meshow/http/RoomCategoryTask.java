/*
 * Fetches a category listing on whichever thread runs it and parses the reply. It stores session
 * fields from the reply and broadcasts the result as event 40000009. It then disconnects and
 * closes the stream.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.parser.CategoryResult;
import com.galmeto.meshow.net.parser.ResponseParser;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 获取分类列表
 */
final class RoomCategoryTask implements Runnable {
    final HttpManager owner;
    final String url;

    RoomCategoryTask(HttpManager httpmanager, String categoryUrl) {
        owner = httpmanager;
        url = categoryUrl;
    }

    @Override
    public final void run() {
        // A null holder means no response was obtained; only an error is logged, and no event is
        // dispatched, so listeners receive nothing.
        ResponseHolder responseholder = HttpManager.requestUrl(owner, url);
        if (responseholder != null) {
            CategoryResult result = new CategoryResult();
            int status = ResponseParser.parse(responseholder.getStream(), result);
            // Status 0 means the parse succeeded. Only then is the session updated and the room
            // list, total and page sent.
            if (status == 0) {
                UserSession.getInstance().setToken(result.getToken());
                // Copied into a new list so the dispatched list is a separate object from the
                // result, which is released below.
                ArrayList list = new ArrayList(result.getRooms());
                UserSession.getInstance().setUserId(result.getUserId());
                UserSession.getInstance().setNickname(result.getNickname());
                // The room type is set to the fixed value -4 on every successful fetch.
                UserSession.getInstance().setRoomType(-4);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(40000009, status, result.getTotal(), result
                                        .getPage(), null, list));
            } else {
                // On failure the event still carries the parse status, with -1 in place of the
                // total and nulls elsewhere.
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(40000009, status, -1, null, null, null));
            }
            // Runs on both branches, before the connection and stream are released.
            result.release();
           // The connection is disconnected first. A failure while closing the stream is only
           // printed and does not propagate.
           if(responseholder.getConnection()!=null)
               responseholder.getConnection().disconnect();
            try {
                if (responseholder.getStream() != null) {
                    responseholder.getStream().close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            Logger.error("HttpManager", "getRoomCategory stream null");
        }
    }
}
