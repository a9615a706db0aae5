/*
 * Applies a property change sent by the page by replacing an existing entry in the owner's
 * userInfoMap. For a few known keys it also updates UserSession, parsing numbers where needed. If
 * either the key or the value is empty, nothing changes.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class PropertyUpdateTask implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final String key;
    final String value;

    PropertyUpdateTask(ActionWebview.GameInterface gameInterface, String key, String value) {
        this.gameInterface = gameInterface;
        this.key = key;
        this.value = value;
    }

    public final void run() {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Only keys already in the map are replaced, and a new key is not added; the session
            // updates below still run either way.
            if (gameInterface.owner.userInfoMap.containsKey(key)) {
                gameInterface.owner.userInfoMap.remove(key);
                gameInterface.owner.userInfoMap.put(key, value);
            }
            if (key.equals("sex")) {
                // A value that is not an integer, such as "abc", is only logged, and the session
                // keeps its old value.
                try {
                    UserSession.getInstance().setSex(Integer.valueOf(value).intValue());
                } catch (Exception e) {
                    Logger.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
            if (key.equals("nickName")) {
                UserSession.getInstance().setNickName(value);
            }
            if (key.equals("currentMoney")) {
                try {
                    // Parsing as Long accepts amounts above the int range.
                    UserSession.getInstance().setCurrentMoney(Long.valueOf(value).longValue());
                    // Event 10091 is dispatched only after currentMoney parses and is stored, so a
                    // parse failure skips it.
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(10091, 0, 0, null, null, null));
                } catch (Exception e) {
                    Logger.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
            if (key.equals("richLv")) {
                try {
                    UserSession.getInstance().setRichLevel(Integer.valueOf(value).intValue());
                } catch (Exception e) {
                    Logger.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
            if (key.equals("vipType")) {
                try {
                    UserSession.getInstance().setVipType(Integer.valueOf(value).intValue());
                } catch (Exception e) {
                    Logger.info(ActionWebview.TAG, "js return value error:" + value);
                }
            }
        }
    }
}
