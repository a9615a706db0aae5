/*
 * Parses a ranking response's topUserList into RankUser objects holding id, nickname, reward
 * count, levels, gender and an optional portrait path. The constructor fixes the JSON key names
 * and creates the user list once. parse appends to that list and sets count to its size, so
 * repeated parses on one instance accumulate users. clear empties the list and nulls it.
 */
package com.galmeto.meshow.net.parser;

import android.text.TextUtils;

import com.galmeto.meshow.model.RankUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopUserParser extends BaseResponseParser
{
    private final String topUserListKey;

    private final String userIdKey;
    private final String nicknameKey;
    private final String rewardCountKey;
    private final String portraitKey;
    private final String pathPrefixKey;
    private final String genderKey;
    private final String actorLevelKey;
    private final String richLevelKey;
	
    private String pathPrefix;

    private ArrayList users;

    private int offset;
    private int count;
	
    public TopUserParser()
    {
        topUserListKey = "topUserList";
		
        userIdKey = "userId";
        nicknameKey = "nickname";
        rewardCountKey = "rewardCount";
        portraitKey = "portrait_path_48";
        pathPrefixKey = "pathPrefix";
        genderKey = "gender";
        actorLevelKey = "actorLevel";
        richLevelKey = "richLevel";
        
        users = new ArrayList();
        offset = 0;
        count = 0;
    }

    public final int getCount()
    {
        return count;
    }

    @Override
    public final int parse(String json)
    {	
        int status = -1;

        try
        {
            root = new JSONObject(json);
	
            if (root.has("TagCode"))
            {
                String value = root.getString("TagCode");
                status = (value != null) ? Integer.parseInt(value) : -1;
                if (status != 0)
                    return status;
			
                pathPrefix = getString(pathPrefixKey);
	
                if (root.has(topUserListKey))
                {
                    JSONArray usersJSON = root.getJSONArray(topUserListKey);

                    for (int i = 0; i < usersJSON.length(); i++)
                    {
                        RankUser user = new RankUser();
					
                        JSONObject userJSON = usersJSON.getJSONObject(i);
                        // The portrait is built only when the entry has one and pathPrefix is
                        // non-empty, so an entry never gets a path made from the raw value alone.
                        if (userJSON.has(portraitKey) && !TextUtils.isEmpty(pathPrefix))
                            user.setPortraitPath(pathPrefix + userJSON.getString(portraitKey));
						
                        // These keys use JSONObject's strict getters, which throw when a key is
                        // missing or has the wrong type, stopping the loop at that entry.
                        user.setRewardCount(userJSON.getInt(rewardCountKey));
                        user.setNickname(userJSON.getString(nicknameKey));
                        user.setUserId(userJSON.getLong(userIdKey));
                        user.setActorLevel(userJSON.getInt(actorLevelKey));
                        user.setRichLevel(userJSON.getInt(richLevelKey));
                        user.setGender(userJSON.getInt(genderKey));
					
                        users.add(user);
                    }
	
                    // count is the list size after appending, so 3 users from an earlier parse
                    // plus 5 new ones give 8. It is updated only when topUserList is present.
                    count = users.size();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including a missing key above, reports status 103, and users added
            // before it stay in the list.
            status = 103;
        }
	
        return status;
    }
    
    public final void clear()
    {
        users.clear();
        users = null;
    }

    public final ArrayList getUsers()
    {
        return users;
    }
}
