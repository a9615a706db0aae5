/*
 * Answers the page's request for one user property by looking the key up in the owner's
 * userInfoMap. If the key is found, it calls gameAPIJS.dataProperty in the page with a JSON object
 * holding the key and its data, both escaped by quote.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;

import com.galmeto.meshow.util.Logger;

final class DataPropertyTask implements Runnable {
    final ActionWebview.GameInterface gameInterface;
    final String key;

    DataPropertyTask(ActionWebview.GameInterface gameInterface, String key) {
        this.gameInterface = gameInterface;
        this.key = key;
    }

    public final void run() {
        Logger.info(ActionWebview.TAG, "key=" + key);
        // An empty key, or one missing from the map, sends no reply; a null stored value is sent
        // as the text null through String.valueOf.
        if (!TextUtils.isEmpty(key) && gameInterface.owner.userInfoMap.containsKey(key)) {
            String value = (String) gameInterface.owner.userInfoMap.get(key);
            String loadJsUrl = "javascript:gameAPIJS.dataProperty('{\"key\":\"" + quote(key) + "\"," + "\"data\":\"" + quote(String.valueOf(value)) + "\"}')";
            Logger.info(ActionWebview.TAG, "loadJsUrl =" + loadJsUrl);
            gameInterface.owner.webView.loadUrl(loadJsUrl);
        }
    }

    // Encodes text as JSON string content, then as content of a single-quoted JS string literal.
    private static String quote(String s) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        StringBuilder js = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == ':') {
                js.append(c);
            } else {
                js.append(String.format("\\u%04x", (int) c));
            }
        }
        return js.toString();
    }
}
