package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.RankUser;
import com.galmeto.meshow.model.RoomInfo;

/**
 * Base of the reply parsers. parse returns the reply's TagCode as an int, or -1. The helpers read
 * json, or root when json is null, and give ""/0/false when a key is missing or null.
 */
public abstract class BaseResponseParser {

    protected JSONObject json;

    protected JSONObject root;

    public abstract int parse(String text);

    private JSONObject current() {
        return json != null ? json : root;
    }

    public final String getString(String key) {
        return getString(current(), key);
    }

    public final int getInt(String key) {
        return getInt(current(), key);
    }

    public final long getLong(String key) {
        return getLong(current(), key);
    }

    public final boolean getBoolean(String key) {
        JSONObject object = current();
        if (object == null || object.isNull(key))
            return false;
        Object value = object.opt(key);
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue();
        if (value instanceof Number)
            return ((Number) value).intValue() != 0;
        return "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
    }

    public final String getString(JSONObject object, String key) {
        if (object == null || object.isNull(key))
            return "";
        return object.optString(key, "");
    }

    public final int getInt(JSONObject object, String key) {
        if (object == null)
            return 0;
        return object.optInt(key, 0);
    }

    public final long getLong(JSONObject object, String key) {
        if (object == null)
            return 0L;
        return object.optLong(key, 0L);
    }

    public final double getDecimal(JSONObject object, String key) {
        if (object == null)
            return 0;
        return object.optDouble(key, 0);
    }

    /**
     * Reads the reply's TagCode into json and returns it, or -1 when the text is no JSON object or
     * has no numeric TagCode.
     */
    protected final int parseTagCode(String text) {
        try {
            json = new JSONObject(text);
            if (json.has("TagCode"))
                return Integer.parseInt(json.getString("TagCode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads a reply of WeChat's API, which has no TagCode: its errcode, or 0 when it has none, or
     * -1 when the text is no JSON object.
     */
    protected final int parseWeChatCode(String text) {
        try {
            json = new JSONObject(text);
            return json.has("errcode") ? json.getInt("errcode") : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Takes the reply's area unless the user locked one; true when it changed.
     */
    protected final boolean readArea() {
        if (!json.has("area") || UserSession.getInstance().isAreaLocked())
            return false;
        int area = getInt("area");
        if (area == UserSession.getInstance().getArea())
            return false;
        UserSession.getInstance().setArea(area);
        return true;
    }

    /**
     * The array under key, or an empty array when the reply has none. Some replies carry the
     * array as JSON text in a string.
     */
    protected final JSONArray getArray(String key) {
        JSONObject object = current();
        if (object == null)
            return new JSONArray();
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            try {
                array = new JSONArray(object.optString(key, "[]"));
            } catch (Exception e) {
                array = new JSONArray();
            }
        }
        return array;
    }

    /**
     * Reads one room of a room list. Image paths are joined to pathPrefix.
     */
    protected final RoomInfo readRoom(JSONObject item, String pathPrefix) {
        RoomInfo room = new RoomInfo();
        room.setUserId(getLong(item, "userId"));
        room.setRoomId(item.has("roomId") ? getLong(item, "roomId") : room.getUserId());
        room.setRoomName(getString(item, "roomName"));
        room.setNickname(getString(item, "nickname"));
        room.setGender(getInt(item, "gender"));
        room.setActorLevel(getInt(item, "actorLevel"));
        room.setRichLevel(getInt(item, "richLevel"));
        room.setRoomMode(getInt(item, "roomMode"));
        room.setLiveState(getInt(item, "liveState"));
        room.setMemberCount(getInt(item, "onlineCount"));
        if (item.has("poster_path_128"))
            room.setThumbUrl(pathPrefix + getString(item, "poster_path_128"));
        if (item.has("poster_path_272"))
            room.setLargeThumb(pathPrefix + getString(item, "poster_path_272"));
        if (item.has("portrait_path_128"))
            room.setAvatarUrl(pathPrefix + getString(item, "portrait_path_128"));
        room.setRoomTag(getInt(item, "roomTag"));
        room.setNewBeautyFlag(getInt(item, "newBeautyFlag"));
        room.setWeekStarFlag(getInt(item, "weekStarFlag"));
        room.setLuckyId(getInt(item, "luckyId"));
        room.setLuckyIdType(getInt(item, "luckyIdType"));
        room.setLuckyIdStatus(getInt(item, "luckyIdStatus"));
        room.setRespectNum(getInt(item, "respectNum"));
        room.setMoney(getLong(item, "money"));
        return room;
    }

    /**
     * Reads the rooms of the array key of json, image paths joined to the reply's pathPrefix.
     */
    protected final ArrayList readRooms(String key) throws Exception {
        ArrayList rooms = new ArrayList();
        String pathPrefix = getString("pathPrefix");
        JSONArray array = getArray(key);
        for (int i = 0; i < array.length(); i++)
            rooms.add(readRoom(array.getJSONObject(i), pathPrefix));
        return rooms;
    }

    /**
     * Adds the photos of the array photoList to photos, paths joined to the reply's pathPrefix.
     */
    protected final void readPhotos(ArrayList photos) throws Exception {
        String pathPrefix = getString("pathPrefix");
        JSONArray array = getArray("photoList");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoId(getLong(item, "photoId"));
            photo.setType(getInt(item, "type"));
            photo.setUrl(pathPrefix + getString(item, "photo_path_original"));
            photo.setThumbUrl(pathPrefix + getString(item, "photo_path_128"));
            photos.add(photo);
        }
    }

    /**
     * Reads one dynamic of a dynamic reply into item. Paths are joined to pathPrefix, media to
     * mediaPathPrefix.
     */
    protected final void readDynamic(JSONObject o, DynamicItem item) throws Exception {
        String pathPrefix = getString("pathPrefix");
        String mediaPrefix = getString("mediaPathPrefix");
        item.setSourceType(1);
        item.setUploadState(1);
        item.setNewsId(getInt(o, "newsId"));
        item.setUserId(getLong(o, "userId"));
        item.setNickname(getString(o, "nickname"));
        if (o.has("portrait_path_128"))
            item.setAvatarUrl(pathPrefix + getString(o, "portrait_path_128"));
        item.setGender(getInt(o, "gender"));
        item.setActorLevel(getInt(o, "actorLevel"));
        item.setRichLevel(getInt(o, "richLevel"));
        item.setContent(getString(o, "content"));
        item.setPublishTime(getLong(o, "publishedTime"));
        item.setFeedType(getInt(o, "newsType"));
        item.setViewType(getInt(o, "mediaType"));
        if (o.has("mediaUrl"))
            item.setMediaUrl(mediaPrefix + getString(o, "mediaUrl"));
        item.setMediaDuration(getLong(o, "mediaDur"));
        if (o.has("imageUrl"))
            item.setImageUrl(pathPrefix + getString(o, "imageUrl"));
        if (o.has("imageUrl_big"))
            item.setLargeImageUrl(pathPrefix + getString(o, "imageUrl_big"));
        if (o.has("imageUrl_128")) {
            item.setThumbUrl(pathPrefix + getString(o, "imageUrl_128"));
            item.setThumbnailUrl(pathPrefix + getString(o, "imageUrl_128"));
        }
        if (o.has("coverUrl"))
            item.setPhotoUrl(pathPrefix + getString(o, "coverUrl"));
        item.setCommentCount(getInt(o, "commentCount"));
        item.setRewardCount(getInt(o, "rewardCount"));
        item.setEncourageCount(getInt(o, "rewardUserCount"));
        item.setRecommended(getInt(o, "isRecommend") == 1);
        if (o.has("rewardList")) {
            ArrayList rewards = new ArrayList();
            JSONArray array = o.getJSONArray("rewardList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject r = array.getJSONObject(i);
                RankUser user = new RankUser();
                user.setUserId(getLong(r, "userId"));
                user.setNickname(getString(r, "nickname"));
                if (r.has("portrait_path_48"))
                    user.setPortraitPath(pathPrefix + getString(r, "portrait_path_48"));
                user.setRewardCount(getInt(r, "rewardCount"));
                user.setGender(getInt(r, "gender"));
                user.setRichLevel(getInt(r, "richLevel"));
                rewards.add(user);
            }
            item.setRewardList(rewards);
        }
    }
}
