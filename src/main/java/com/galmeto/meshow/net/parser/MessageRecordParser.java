/*
 * Builds one ChatMessage per messageList entry, in array order, and keeps the server's total
 * alongside them. Each entry's msgType decides whether room or user portrait fields are used and
 * how the displayed content is composed, and type 3 entries also read UserSession. The getters
 * return the results of the latest parse. clear empties the list, nulls it and resets total to 0.
 */
package com.galmeto.meshow.net.parser;

import android.text.TextUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageRecordParser extends BaseResponseParser
{
    private List messages;
    private int total;

    @Override
    public final int parse(String json)
    {
        int status = -1;

        try
        {
            // Created before parsing, so a failure or a non-zero TagCode leaves an empty list.
            messages = new ArrayList();
            root = new JSONObject(json);

            if (root.has("TagCode"))
            {
                String value = getString("TagCode");
                status = (value != null) ? Integer.parseInt(value) : -1;
                if (status != 0)
                    return status;

                total = getInt("total");
                // Prefixed to portrait paths with no separator.
                String pathPrefix = getString("pathPrefix");
                if (root.has("messageList"))
                {
                    JSONArray itemsJSON = root.getJSONArray("messageList");
                    JSONObject itemJSON;
                    ChatMessage item;
                    for (int i = 0; i < itemsJSON.length(); i++)
                    {
                        itemJSON = itemsJSON.getJSONObject(i);
                        item = new ChatMessage();
                        // msgType 1 carries room fields
                        if (getInt(itemJSON, "msgType") == 1)
                        {
                            item.setContextId(getLong(itemJSON, "context"));
                            item.setRoomName(getString(itemJSON, "roomname"));
                            // Room and user portraits are set only when the key exists and its
                            // value is non-empty, so an empty path never yields a bare prefix.
                            if(itemJSON.has("roomportrait_path_48") && !TextUtils.isEmpty(getString(itemJSON, "roomportrait_path_48")))
                                item.setPortrait(pathPrefix + getString(itemJSON, "roomportrait_path_48"));
                        }
                        else
                        {
                            if (itemJSON.has("portrait_path_48") && !TextUtils.isEmpty(getString(itemJSON, "portrait_path_48")))
                                item.setPortrait(pathPrefix + getString(itemJSON, "portrait_path_48"));
                        }
                        item.setTo(getLong(itemJSON, "to"));
                        item.setMsgType(getInt(itemJSON, "msgType"));
                        long target = getLong(itemJSON, "target");
                        String message = getString(itemJSON, "message");
                        // Type 3 content is prefixed with the sender's nickname. With a positive
                        // target and a non-empty message the two are joined by a space, so Ann and
                        // liked give "Ann liked". Otherwise a full-width colon joins them, giving
                        // "Ann：liked". Other types keep the message text unchanged.
                        if (item.getMsgType() == 3)
                        {
                            if (target > 0 && !TextUtils.isEmpty(message))
                            {
                                // When the target is the current session user, the message first
                                // goes through MeshowUtil.replaceFirstWithResource with the
                                // session nickname and the kk_news_dyamic_me string.
                                if (target == UserSession.getInstance().getCurrentUserId())
                                {
                                    message = MeshowUtil.replaceFirstWithResource(message, UserSession.getInstance().getNickname(), R.string.kk_news_dyamic_me);
                                    item.setContent(getString(itemJSON, "nickname") + " " + message);
                                }
                                else 
                                    item.setContent(getString(itemJSON, "nickname") + " " + message);
                            }
                            else
                            {
                            	item.setContent(getString(itemJSON, "nickname") + "：" + message);
                            }
                        }
                        else
                            item.setContent(message);
                        item.setTime(getLong(itemJSON, "msgtime"));
                        item.setCount(getInt(itemJSON, "count"));
                        messages.add(item);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Errors are swallowed. Items added before a failing entry stay in the list, and
            // status remains 0.
            e.printStackTrace();
        }

        return status;
    }

    public final List getMessages()
    {
        // Returns the live list field itself; it is null after clear.
        return messages;
    }

    public final int getTotal()
    {
        return total;
    }

    public final void clear()
    {
        if (messages != null)
            messages.clear();
        messages = null;
        total = 0;
    }
}
