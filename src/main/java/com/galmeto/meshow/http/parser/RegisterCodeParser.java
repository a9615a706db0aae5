/*
 * Reads a phone registration reply in one pass: first the scalar fields, then the identity list,
 * then the user's card through a separate NameCardParser over the same text, and last the token
 * into the shared UserSession. Each step runs only when the TagCode is 0, and the getters return
 * what that pass stored.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.IdentityItem;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.net.parser.BaseResponseParser;
import com.galmeto.meshow.net.parser.NameCardParser;

/**
 * Parses the phone registration: nickname, status and statusMessage, identityList of {identity,
 * portrait, title} and the new user's card (NameCardParser keys); on success the new user's token
 * goes into the session.
 */
public final class RegisterCodeParser extends BaseResponseParser {

    private String nickname;

    private int status;

    private String statusMessage;

    /**
     * Each parse appends to this list; only release starts a fresh one, which leaves any list
     * handed out earlier intact.
     */
    private ArrayList items = new ArrayList();

    private UserCardInfo userInfo;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                nickname = getString("nickname");
                status = getInt("status");
                statusMessage = getString("statusMessage");
                JSONArray array = getArray("identityList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    IdentityItem identity = new IdentityItem();
                    identity.setIdentity(getInt(item, "identity"));
                    identity.setPortrait(getString(item, "portrait"));
                    identity.setTitle(getString(item, "title"));
                    items.add(identity);
                }
                // NameCardParser parses the whole reply text again on its own instead of reusing
                // what parseTagCode read.
                NameCardParser card = new NameCardParser();
                card.parse(text);
                userInfo = card.getRoomInfo();
                // The token is stored last, so if anything above throws, the session keeps its old
                // token even though the code returned is 0.
                UserSession.getInstance().setToken(getString("token"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final UserCardInfo getUserInfo() {
        return userInfo;
    }

    public final ArrayList getItems() {
        return items;
    }

    public final String getNickname() {
        return nickname;
    }

    public final int getStatus() {
        return status;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    public final void release() {
        items = new ArrayList();
        json = null;
    }
}
