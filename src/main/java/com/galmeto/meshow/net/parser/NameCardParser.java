package com.galmeto.meshow.net.parser;

import java.util.ArrayList;

import com.galmeto.meshow.model.UserCardInfo;

/**
 * Parses a user's name card from the top level of a reply (the name card reply, and the login
 * replies that carry the user): userId, nickname, gender, city, portrait_path_128,
 * portrait_path_original, actorLevel, richLevel, badge, roomId, roomName, roomType, userMedal,
 * dynamicCount and photoList of {photoId, type, photo_path_original, photo_path_128}, paths joined
 * to pathPrefix.
 */
public final class NameCardParser extends BaseResponseParser {

    private UserCardInfo roomInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                roomInfo = readCard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    private UserCardInfo readCard() throws Exception {
        String pathPrefix = getString("pathPrefix");
        UserCardInfo info = new UserCardInfo();
        info.setUserId(getLong("userId"));
        info.setNickname(getString("nickname"));
        if (json.has("gender"))
            info.setSex(getInt("gender"));
        if (json.has("city"))
            info.setCityId(getInt("city"));
        if (json.has("portrait_path_128"))
            info.setAvatarUrl(pathPrefix + getString("portrait_path_128"));
        if (json.has("portrait_path_original"))
            info.setLargeAvatarUrl(pathPrefix + getString("portrait_path_original"));
        info.setActorLevel(getInt("actorLevel"));
        info.setRichLevel(getInt("richLevel"));
        info.setBadge(getInt("badge"));
        info.setRoomId(json.has("roomId") ? getLong("roomId") : info.getUserId());
        info.setRoomName(getString("roomName"));
        info.setRoomType(getInt("roomType"));
        info.setUserMedal(getString("userMedal"));
        if (json.has("dynamicCount"))
            info.setDynamicCount(getInt("dynamicCount"));
        if (json.has("photoList")) {
            ArrayList photos = new ArrayList();
            readPhotos(photos);
            info.setPhotos(photos);
        }
        return info;
    }

    /**
     * The card of the last successful parse, or null.
     */
    public final UserCardInfo getRoomInfo() {
        return roomInfo;
    }

    public final UserCardInfo getResult() {
        return roomInfo;
    }

    public final void clear() {
        json = null;
    }

    public final void release() {
        json = null;
    }
}
