/*
 * Collects the search hot words from wordList as strings, appending them to hotWords when the
 * TagCode is 0.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;

import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the search hot words: wordList of strings.
 */
public final class HotWordParser extends BaseResponseParser {

    private ArrayList hotWords = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            JSONArray array = getArray("wordList");
            // optString turns a non-string entry, such as a number, into its text instead of
            // failing.
            for (int i = 0; i < array.length(); i++)
                hotWords.add(array.optString(i));
        }
        return code;
    }

    public final ArrayList getHotWords() {
        return hotWords;
    }
}
