/*
 * Turns a comment-list reply into MessageItem objects. total is read first, then each commentList
 * entry becomes one item appended to list, with its portrait path joined to the reply's
 * pathPrefix.
 */
package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MessageItem;

/**
 * Parses a dynamic's comments (or a new comment's reply): total and commentList of {commentId,
 * newsId, userId, nickname, portrait_path_48, content, commentTime, toUserId}.
 */
public final class DynamicCommentParser extends BaseResponseParser {

    private int total;

    /**
     * Filled by appending, so two parses on one instance give both replies' comments until release
     * replaces the list.
     */
    private ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                total = getInt("total");
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("commentList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MessageItem comment = new MessageItem();
                    comment.setMsgId(getLong(item, "commentId"));
                    comment.setNewsId(getLong(item, "newsId"));
                    comment.setUserId(getLong(item, "userId"));
                    comment.setNickname(getString(item, "nickname"));
                    // The portrait is optional. With pathPrefix "/img/" and portrait_path_48
                    // "a.jpg" it becomes "/img/a.jpg"; without the key, setPortrait is not called.
                    if (item.has("portrait_path_48"))
                        comment.setPortrait(pathPrefix + getString(item, "portrait_path_48"));
                    comment.setContent(getString(item, "content"));
                    comment.setTime(getLong(item, "commentTime"));
                    comment.setTarget(getLong(item, "toUserId"));
                    list.add(comment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final int getTotal() {
        return total;
    }

    public final ArrayList getList() {
        return list;
    }

    public final void release() {
        list = new ArrayList();
        json = null;
    }
}
