/*
 * Turns one page of a conversation response into typed message objects, picking the model class by
 * the type given at construction, and also keeps the page's total, last-read time and portrait
 * path prefix. The constructor fixes the source id and type. parse fills the fields and the list
 * from the JSON root held by the base class, and the getters read them back, so they reflect only
 * the latest parse. clear empties and drops the list, after which getMessages returns null until
 * parse runs again. Type 3 also reads the shared UserSession to rewrite messages aimed at the
 * current user.
 */
package com.galmeto.meshow.net.parser;

import android.text.TextUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ActivityItem;
import com.galmeto.meshow.model.ActivityMessage;
import com.galmeto.meshow.model.SecretaryMessage;
import com.galmeto.meshow.model.LabeledConfig;
import com.galmeto.meshow.model.MessageItem;
import com.galmeto.meshow.model.NoticeMessage;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConversationMessageParser extends BaseResponseParser
{
    /**
     * Picks which model class each messageList entry becomes; it is set at construction and never
     * changed by parse.
     */
    private int type;
    
    /**
     * Source id copied into every built item; parse stops early when it is zero or negative.
     */
    private long id;
    private long target;
    private int total;
    /**
     * Prepended to portrait_path_48 values with no separator added: prefix P and path a.jpg give
     * Pa.jpg.
     */
    private String pathPrefix;
    /**
     * Boxed and starts at 0L, so getLastReadTime returns 0 until a parse gets past the status and
     * id checks.
     */
    private Long lastReadTime = 0L;
    private List messages;
    
    public ConversationMessageParser(long id, int type)
    {
        this.id = id;
        this.type = type;
    }
    
    @Override
    public final int parse(String json)
    {
        int status = -1;
        try
        {
            // The list is replaced before the JSON is read, so a malformed string or a non-zero
            // TagCode leaves an empty list rather than the previous page.
            messages = new ArrayList();
            root = new JSONObject(json);
            
            if (root.has("TagCode"))
            {
                String value = root.getString("TagCode");
                // A TagCode of "0" means success; any other value is returned as is, with no
                // fields read. A missing TagCode skips everything and returns -1.
                status = (value != null) ? Integer.parseInt(value) : -1;
                if (status != 0)
                    return status;
                
                // A successful response with a non-positive type or id returns 0 with an empty
                // list, and total and lastReadTime keep their earlier values, so by status alone
                // it looks like an empty page.
                if (type <= 0 || id <= 0)
                    return status;
                total = getInt("total");
                lastReadTime = getLong("lastReadTime");
                pathPrefix = getString("pathPrefix");
                
                if (root.has("messageList"))
                {
                    // Items are appended in array order; if an entry throws, the catch below keeps
                    // the items built so far and status stays 0.
                    JSONArray usersJSON = root.getJSONArray("messageList");

                    for (int i = 0; i < usersJSON.length(); i++)
                    {
                        JSONObject userJSON = usersJSON.getJSONObject(i);
                        // 1 NoticeMessage, 2 SecretaryMessage, 3 MessageItem, 4 LabeledConfig, 5
                        // ActivityMessage, 6 ActivityItem. Any other type yields no items, while
                        // total still holds the server count.
                        switch (type)
                        {
                        case 1:
                            NoticeMessage noticeMessage = new NoticeMessage(); 
                            noticeMessage.setSourceId(id);
                            noticeMessage.setUserId(getLong(userJSON, "userId"));
                            noticeMessage.setNickname(getString(userJSON, "nickname"));
                            // setPortrait is called only when the key exists; otherwise the item's
                            // portrait is left untouched.
                            if (userJSON.has("portrait_path_48"))
                                noticeMessage.setPortrait(pathPrefix + getString(userJSON, "portrait_path_48"));
                            noticeMessage.setContent(getString(userJSON, "message"));
                            noticeMessage.setTime(getLong(userJSON, "msgtime"));
                            // The server flag is inverted: isnew 0 becomes isNew 1, and any other
                            // value, such as 1, becomes 0. Every branch uses the same mapping.
                            noticeMessage.setIsNew(getInt(userJSON, "isnew") == 0 ? 1 : 0); 
                            noticeMessage.setMessageId(getLong(userJSON, "id"));
                            messages.add(noticeMessage);
                            break;
                        case 2:
                            SecretaryMessage chatMessage = new SecretaryMessage(); 
                            chatMessage.setSourceId(id);
                            chatMessage.setGender(getInt(userJSON, "gender"));
                            chatMessage.setUserId(getLong(userJSON, "userId"));
                            chatMessage.setNickname(getString(userJSON, "nickname"));
                            if (userJSON.has("portrait_path_48"))
                                chatMessage.setPortrait(pathPrefix + getString(userJSON, "portrait_path_48"));
                            chatMessage.setContent(getString(userJSON, "message"));
                            chatMessage.setTime(getLong(userJSON, "msgtime"));
                            chatMessage.setIsNew(getInt(userJSON, "isnew") == 0 ? 1 : 0); 
                            chatMessage.setMessageId(getLong(userJSON, "id"));
                            messages.add(chatMessage);
                            break;
                        case 3:
                            MessageItem messageItem = new MessageItem(); 
                            messageItem.setGender(getInt(userJSON, "gender"));
                            messageItem.setSourceId(id);
                            messageItem.setUserId(getLong(userJSON, "userId"));
                            messageItem.setNewsId(getLong(userJSON, "newsid"));
                            messageItem.setNickname(getString(userJSON, "nickname"));
                            if (userJSON.has("portrait_path_48"))
                                messageItem.setPortrait(pathPrefix + getString(userJSON, "portrait_path_48"));
                            target = getLong(userJSON, "target");
                            messageItem.setTarget(target);
                            String messageString = getString(userJSON, "message");
                            // The target is compared with the current user id from UserSession.
                            // When they match and the message is non-empty, the message is passed
                            // through MeshowUtil.replaceFirstWithResource with the session
                            // nickname and the kk_news_dyamic_me string; otherwise it is stored as
                            // received.
                            if (target == UserSession.getInstance().getCurrentUserId() && !TextUtils.isEmpty(messageString))
                            {
                                messageString = MeshowUtil.replaceFirstWithResource(messageString, UserSession.getInstance().getNickname(), R.string.kk_news_dyamic_me);
                                messageItem.setContent(messageString);
                            }
                            else
                                messageItem.setContent(getString(userJSON, "message"));
                            messageItem.setTime(getLong(userJSON, "msgtime"));
                            messageItem.setIsNew(getInt(userJSON, "isnew") == 0 ? 1 : 0); 
                            messageItem.setMessageId(getLong(userJSON, "id"));
                            messages.add(messageItem);
                            break;
                        //type = 4
                        case 4:
                            // Type 4 sets no content or portrait. img fills the image and
                            // img_large fills the label, each only when present, and describe
                            // fills the description.
                            LabeledConfig demoItem = new LabeledConfig();
                            demoItem.setSourceId(id);
                            demoItem.setTitle(getString(userJSON, "title"));
                            if (userJSON.has("img"))
                                demoItem.setImage(getString(userJSON, "img"));
                            if (userJSON.has("img_large"))
                                demoItem.setLabel(getString(userJSON, "img_large"));
                            demoItem.setDescribe(getString(userJSON, "describe"));
                            demoItem.setTime(getLong(userJSON, "msgtime"));
                            demoItem.setIsNew(getInt(userJSON, "isnew") == 0 ? 1 : 0); 
                            demoItem.setMessageId(getLong(userJSON, "id"));
                            messages.add(demoItem);
                            break;
                        //type = 5
                        case 5:
                            // Types 5 and 6 read the same keys, including activityURL, and differ
                            // only in the model class they build.
                            ActivityMessage informItem = new ActivityMessage();
                            informItem.setSourceId(id);
                            informItem.setTitle(getString(userJSON, "title"));
                            if (userJSON.has("img"))
                                informItem.setImage(getString(userJSON, "img"));
                            informItem.setContent(getString(userJSON, "message"));
                            informItem.setTime(getLong(userJSON, "msgtime"));
                            informItem.setIsNew(getInt(userJSON, "isnew") == 0 ? 1 : 0);
                            informItem.setMessageId(getLong(userJSON, "id"));
                            informItem.setActivityUrl(getString(userJSON, "activityURL"));
                            messages.add(informItem);
                            break;
                        case 6:
                            ActivityItem activityItem = new ActivityItem();
                            activityItem.setSourceId(id);
                            activityItem.setTitle(getString(userJSON, "title"));
                            if (userJSON.has("img"))
                                activityItem.setImage(getString(userJSON, "img"));
                            activityItem.setContent(getString(userJSON, "message"));
                            activityItem.setTime(getLong(userJSON, "msgtime"));
                            activityItem.setIsNew(getInt(userJSON, "isnew") == 0 ? 1 : 0);
                            activityItem.setMessageId(getLong(userJSON, "id"));
                            activityItem.setActivityUrl(getString(userJSON, "activityURL"));
                            messages.add(activityItem);
                            break;
                        default:
                            break;
                        }                        
                    }
                    
                }
            }
        }
        catch (Exception e)
        {
            // Any parse or type error is swallowed here, so the result is the status set before
            // the failure: -1 for malformed JSON, 0 once TagCode has passed.
            e.printStackTrace();
        }
        
        return status;
    }
    
    public final Long getLastReadTime()
    {
        return lastReadTime;
    }
    
    public final int getType()
    {
        return type;
    }
    
    public final int getTotal()
    {
        return total;
    }

    /**
     * The target of the last type-3 entry read, 0 before any.
     */
    public final Long getTargetId()
    {
        return Long.valueOf(target);
    }
    
    public final List getMessages()
    {
        // Returns the live list field, whose raw elements are of the class that getType selects;
        // it is null after clear.
        return messages;
    }
    
    public final void clear()
    {
        // Clearing first also empties the list for any caller still holding the reference from
        // getMessages.
        if (messages != null)
            messages.clear();
        messages = null;
    }
}
