/*
 * Parses a user identity response. User id, area and city go straight into the shared UserSession,
 * while nickname, invite flag, user type and the identity list are kept for the caller. A non-zero
 * TagCode returns before anything is read. A missing TagCode does not stop parsing, but the status
 * stays -1. The identity list is created once in the constructor, so repeated parses append to it,
 * and clear empties it without nulling it.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.IdentityItem;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserIdParser extends BaseResponseParser 
{
    private long userId;
    private boolean areaChanged;
    private boolean canInvite;
    private String nickname;
    private ArrayList identities;
    private String rawJson;
    private int userType;

    public UserIdParser()
    {
        identities = new ArrayList();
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
                // The raw string is kept only after a successful TagCode.
                rawJson = json;
            }

            if (root.has("userId"))
            {
                userId = getLong("userId");
                Logger.info("TAG", "userId=" + userId);
                // Only a positive id is pushed into the session; a zero or negative value is still
                // kept in the field.
                if (userId > 0)
                    UserSession.getInstance().setUserId(userId);
            }
		            
            if (root.has("area"))
            {
                int area = root.getInt("area");
                // The session area changes only when it has not been set explicitly and differs
                // from the response. In that case areaChanged becomes true, and nothing in this
                // class sets it back to false.
                if (UserSession.getInstance().isAreaSet() == false && area != UserSession.getInstance().getAreaId())
                {
                    UserSession.getInstance().setAreaId(area);
                    areaChanged = true;	
                }	
            }	

            // Unlike userId and area, city is read without a presence check and written to the
            // session on every parse that gets this far.
            int cityId = getInt("city");
            Logger.info("UserIdParser", "setCityId " + cityId);
            UserSession.getInstance().setCityId(cityId);


            // Only a value of exactly 1 enables inviting.
            canInvite = getInt("canInvite") == 1;
            userType = getInt("userType");
            nickname = getString("nickname");
		            
            if (root.has("identityList"))
            {
                JSONArray identitiesJSON = root.getJSONArray("identityList");
                for (int i = 0; i < identitiesJSON.length(); i++)
                {
                    // Each element is cast to JSONObject, so a non-object element throws and ends
                    // parsing with status -1.
                    JSONObject itemJSON = (JSONObject) identitiesJSON.get(i);
		                    
                    if (itemJSON != null)
                    {
                        IdentityItem identity = new IdentityItem();
			
                        identity.setIdentity(getInt(itemJSON, "identity"));		//身份
                        identity.setPortrait(getString(itemJSON, "portrait"));	//头像
                        identity.setCarId(getInt(itemJSON, "carId"));				//座驾id
                        identity.setCarName(getString(itemJSON, "carName"));   	//座驾名称
                        identity.setCarLastDay(getInt(itemJSON, "carLastDay"));   //座驾剩余天数
                        identity.setShowMoney(getInt(itemJSON, "showMoney"));   //秀币
			identity.setPropId(getInt(itemJSON, "propId"));//道具id
			identity.setPropLastDay(getInt(itemJSON, "propLastDay"));//道具剩余天数
			identity.setTitle(getString(itemJSON, "title"));
                        identities.add(identity);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any failure reports -1, even after a successful TagCode, and session updates made
            // earlier are kept.
            status = -1;
        }

        return status;    
    }

    public final void clear()
    {
        if (identities != null)
            identities.clear();
        root = null;
    }

    public final long getUserId()
    {
        return userId;
    }
    
	public final boolean isAreaChanged()
	{
		return areaChanged;
	}
    
	public final boolean isCanInvite()
	{
		return canInvite;
	}
	
    public final ArrayList getIdentities()
    {
        // Returns the same list object that getUserInfo returns.
        return identities;
    }

    public final int getUserType()
    {
        return userType;
    }

    /**
     * The user's identities (IdentityItem).
     */
    public final ArrayList getUserInfo()
    {
        return identities;
    }
}
