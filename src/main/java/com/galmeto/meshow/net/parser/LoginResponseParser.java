/*
 * Parses the server's login reply and stores its results, partly on this parser and mostly in the
 * UserSession singleton. The numeric TagCode is read first, and the rest of the reply is read only
 * when that code is 0. Token and counts stay on this instance. The name card is handed to a
 * NameCardParser, and phone, user name, password flags, area, medals, coupon count, money and live
 * flags are written to the session. The code is returned, or -1 when TagCode is absent, and
 * callers read the getters after a 0 result.
 */
package com.galmeto.meshow.net.parser;

import org.json.JSONObject;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.UserCardInfo;

public final class LoginResponseParser extends BaseResponseParser {
    private String token;

    private int riCount;

    private int riGiftTotal;

    /**
     * Only parse writes this, and only ever to true, so it stays true for the life of the instance
     * once set.
     */
    private boolean areaChanged;

    private NameCardParser profileParser;

    private final String tokenKey = "token";

    private final String riCountKey = "RICount";

    private final String riGiftTotalKey = "RIGiftTotal";

    private final String phoneNumKey = "phoneNum";
    
    private final String noPwdKey = "noPwd";
    
    private final String areaKey = "area";
    
    private final String defPwdKey = "defPwd";
    
    private final String userMedalKey = "userMedal";
    
    private final String couponCountKey = "couponCount";

    @Override
	public final int parse(String jsonString) {
        // Stays -1 when the reply has no TagCode or parsing fails before the code is read.
        int code = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                	// A non-numeric TagCode makes parseInt throw, which is caught below, so the
                	// method returns -1.
                	code = Integer.parseInt(tagCode);
                }
                // Any non-zero code is returned unchanged, and the session and fields are left
                // untouched.
                if (code == 0) {
                    token = getString(tokenKey);
                    riCount = getInt(riCountKey);
                    riGiftTotal = getInt(riGiftTotalKey);
                    
                    // 解析用户名片
                    profileParser = new NameCardParser();
                    // The parser gets the whole reply string, not a sub-object.
                    profileParser.parse(jsonString);
                    
                    // A gender of 1 is stored as true, and any other value as false.
                    UserSession.getInstance().setGender(profileParser.getRoomInfo().getGender()==1);
                    UserSession.getInstance().setPhoneNumber(getString(phoneNumKey));
                    UserSession.getInstance().setUserName(getString("username"));
                    // noPwd is inverted: true in the reply means the user has no password.
                    UserSession.getInstance().setHasPassword(!getBoolean(noPwdKey));
                    UserSession.getInstance().setDefaultPassword(getInt(defPwdKey)==1);
                    
                    if(json.has(areaKey)){
                         
                        int i = getInt(areaKey);
                        // The area is applied only if the session area is unlocked and different.
                        // For example, with the session on 3 and the reply 5 it becomes 5 and the
                        // flag is set, but a reply of 3 changes nothing.
                        if(!UserSession.getInstance().isAreaLocked()&&i!=UserSession.getInstance().getArea()){
                            UserSession.getInstance().setArea(i);
                            areaChanged = true;
                        }
                    
                    }
                    
                    if (json.has(userMedalKey)) {

                        // The medal data is passed on as raw text to the static UserMedalParser.
                        String medals = json.getString(userMedalKey);
                        if (medals != null) {
                            UserMedalParser.parseMedals(medals);
                        }
                    
                    }
                    
                    //用户优惠券数量
                    UserSession.getInstance().setCouponCount(getInt(couponCountKey));
                    UserSession.getInstance().setMoney(getLong("money"));
                    // going live from the phone (the room's publish menu)
                    UserSession.getInstance().setLiveStatus(getInt("liveStatus"));
                    UserSession.getInstance().setPrepareFlag(getInt("prepareFlag"));
                    
                }
            }
        } catch (Exception e) {
            // code keeps whatever was already parsed, so a failure after TagCode 0 still returns 0
            // with the session only partly updated.
            e.printStackTrace();
        }
        return code;
    }
   
    /**
     * Drops the token, profile and JSON, but riCount, riGiftTotal and areaChanged keep their
     * values.
     */
    public final void clear() {
        token = null;
        if (profileParser != null)
            profileParser.clear();
        profileParser = null;
        json = null;
    }

    public final String getToken() {
        return token;
    }

    public final int getRiCount() {
        return riCount;
    }

    public final int getRiGiftTotal() {
        return riGiftTotal;
    }
    
    /**
     * Valid only after a parse that reached code 0 and before clear; otherwise profileParser is
     * null.
     */
    public final UserCardInfo getProfile(){
        return profileParser.getRoomInfo();
    }

    public final boolean isAreaChanged() {
        return areaChanged;
    }

}
