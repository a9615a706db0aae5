/*
 * Holds a chat user's profile: id, nickname, avatar, levels, gender, a token and per-group
 * nicknames keyed by group id. The VCard constructor fills it from named fields, skipping any that
 * are absent or fail to parse, and getNickInGroup falls back to the plain nickname. equals
 * compares all of these except luckId.
 */
package com.galmeto.meshow.chat.message;

import android.text.TextUtils;

import com.galmeto.meshow.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smackx.packet.VCard;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUserInfo implements Serializable{

	private static final String TAG = ChatUserInfo.class.getSimpleName();
	/**头像URL*/
	private String avatar;

    private int luckId;

    private String token;

	private long userId;
	
	private String nickname;
	
	/**
	 * Keys are Long group ids; getNickInGroup and equals rely on that, since equals casts every
	 * key to Long.
	 */
	private Map groupNicks = new ConcurrentHashMap();
	
	private int gender;
	
	private int actorLevel;
	
	private int richLevel;

	public ChatUserInfo(){
		
	}
	
	public ChatUserInfo(VCard userVcard){
		// A missing userid makes Long.parseLong throw NumberFormatException, which is caught, so
		// userId stays 0.
		String userIdStr = userVcard.getField("userid");
		Logger.verbose(TAG, "get useridStr = "+userIdStr);
        try{
        	this.userId = Long.parseLong(userIdStr);
        }catch(NumberFormatException e){
        	e.printStackTrace();
        }
        
		// Each numeric field below keeps its 0 default when it is absent or not a number.
		String actorLevelStr = userVcard.getField("actorLevel");
		if(actorLevelStr != null){
			try{
				this.actorLevel = Integer.parseInt(actorLevelStr);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		
		String genderStr = userVcard.getField("gender");
		if(genderStr != null){
			try{
				this.gender = Integer.parseInt(genderStr);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		
		String richLevelStr = userVcard.getField("richLevel");
		if(richLevelStr != null){
			try{
				this.richLevel = Integer.parseInt(richLevelStr);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		
		try{
			String luckIdStr = userVcard.getField("luckid");
			if(luckIdStr != null){
				this.luckId = Integer.parseInt(luckIdStr);
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
        String prefix = userVcard.getField("pp_prefix");
        String extension = userVcard.getField("pp_128");
        // The avatar is set only when both parts exist and neither is the literal text null;
        // prefix "a/" and extension "b.jpg" give "a/b.jpg".
        if(prefix != null && !"null".equals(prefix) && extension != null && !"null".equals(extension))
        	this.avatar = prefix + extension;
        
        this.nickname = userVcard.getField("nickname");
        
        // Wraps the parsed map in a ConcurrentHashMap; an empty or unparseable field yields an
        // empty map.
        this.groupNicks = new ConcurrentHashMap(readGroupNicks(userVcard.getField("groupnicks")));
	}

	// The VCard field holds the group nicks as JSON {groupId: nick}, as ContactInfoDbHelper stores them.
	private static Map readGroupNicks(String text) {
		Map<Long, String> nicks = new HashMap<Long, String>();
		if (TextUtils.isEmpty(text))
			return nicks;
		try {
			JSONObject json = new JSONObject(text);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Non-numeric keys are skipped one at a time; if the text is not a JSON object,
				// the map comes back empty.
				try {
					nicks.put(Long.parseLong(key), json.getString(key));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nicks;
	}
	
	public final String getNickInGroup(long groupId){
		// The long id is boxed to Long for the lookup. An absent or empty group nick returns the
		// nickname, so no entry for group 7 gives getNickname().
		String nickInGroup = (String)groupNicks.get(groupId);
		if(TextUtils.isEmpty(nickInGroup))
			return nickname;
		return nickInGroup;
	}
	
	/**
	 * Returns the live map, so changes made by callers show up here.
	 */
	public final Map getGroupNicks() {
		return groupNicks;
	}
	
	public final void setLuckId(int luckId) {
		this.luckId = luckId;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	/**
	 * The map is stored as given, not copied, and its keys must be Long for equals to work.
	 */
	public final void setGroupNicks(Map groupNicks) {
		this.groupNicks = groupNicks;
	}

	public final String getToken() {
		return token;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final int getLuckId() {
		return luckId;
	}

	public final void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getNickname() {
		return nickname;
	}

	public final int getGender() {
		return gender;
	}

	public final int getActorLevel() {
		return actorLevel;
	}

	public final int getRichLevel() {
		return richLevel;
	}

	@Override
	public boolean equals(Object o){
		boolean diff = false;
		if(o != null && o instanceof ChatUserInfo){
			ChatUserInfo another = (ChatUserInfo)o;
			diff = TextUtils.equals(this.avatar, another.avatar) &&
					this.userId == another.userId &&
					TextUtils.equals(this.nickname, another.nickname) &&
					this.gender == another.gender &&
					this.actorLevel == another.actorLevel &&
					this.richLevel == another.richLevel &&
					TextUtils.equals(this.token, another.token);
			if(diff){
				// Group nicks match only when the sizes agree and every key here maps to the same
				// non-null nick there.
				if(groupNicks.size() == another.groupNicks.size()){
					Set keySet = groupNicks.keySet();
					Iterator it = keySet.iterator();
					while(it.hasNext()){
						long groupId = (Long)it.next();
						String selfGroupNick = (String)groupNicks.get(groupId);
						String anotherGroupNick = (String)another.groupNicks.get(groupId);
						if(selfGroupNick == null || anotherGroupNick == null || !selfGroupNick.equals(anotherGroupNick)){
							diff = false;
							break;
						}
					}
				}else{
					diff = false;
				}
			}
		}
		return diff;
	}
	
}
