/*
 * Holds event and page code strings and a set of report helpers. Each report method builds a
 * JSONObject from its arguments, adds the network kind from MeshowUtil when it takes a Context,
 * and catches any JSONException by printing the stack trace; none of them returns a value or
 * throws it on. The codes are plain public static Strings rather than finals, so they must be
 * compared with equals and any class can reassign them at runtime.
 */
package com.galmeto.meshow.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no constructor, so Java supplies a public no-arg one; every member is static.
 */
public final class EventCodes {
    /**
     * CODE_2100 and CODE_ENTER_ROOM hold the same text, so an equals comparison cannot tell them
     * apart.
     */
    public static String CODE_2100="2100";
    /**
     * Entering a room from a list; reported together with reportRoom.
     */
    public static String CODE_ENTER_ROOM = "2100";
    /**
     * The message box tab (tab 1 of TabSwitchListener): its page and its event.
     */
    public static String NEWS_PAGE_ID = "4";
    /**
     * Same text as CODE_2202, just as NEWS_PAGE_ID above matches CODE_4, so either name matches in
     * an equals comparison.
     */
    public static String NEWS_EVENT_ID = "2202";
    /**
     * The live previews page and its subscribe click; the search and viewed-rooms buttons of the
     * room list (whose page is CODE_2).
     */
    public static String PAGE_FORESHOW = "12";
    /**
     * EVENT_SUBSCRIBE, EVENT_SEARCH and EVENT_VIEWED have the same text as CODE_2207, CODE_2208
     * and CODE_2211, and PAGE_FORESHOW the same as CODE_12.
     */
    public static String EVENT_SUBSCRIBE = "2207";
    public static String EVENT_SEARCH = "2208";
    public static String EVENT_VIEWED = "2211";
    /**
     * CODE_0 to CODE_37 run without gaps, each holding its own number as decimal text; for example
     * CODE_12 is "12".
     */
    public static String CODE_0="0";
    public static String CODE_1="1";
    public static String CODE_2="2";
    public static String CODE_3 = "3";
    public static String CODE_4 = "4";
    public static String CODE_5 = "5";
    public static String CODE_6 = "6";
    public static String CODE_7 = "7";
    public static String CODE_8 = "8";
    public static String CODE_9 = "9";
    public static String CODE_10 = "10";
    public static String CODE_11 = "11";
    public static String CODE_12 = "12";
    public static String CODE_13 = "13";
    public static String CODE_14 = "14";
    public static String CODE_15 = "15";
    public static String CODE_16 = "16";
    public static String CODE_17 = "17";
    public static String CODE_18 = "18";
    public static String CODE_19 = "19";
    public static String CODE_20 = "20";
    public static String CODE_21 = "21";
    public static String CODE_22 = "22";
    public static String CODE_23 = "23";
    public static String CODE_24 = "24";
    public static String CODE_25 = "25";
    public static String CODE_26 = "26";
    public static String CODE_27 = "27";

    public static String CODE_28 = "28";
    public static String CODE_29 = "29";
    
    public static String CODE_30 = "30";
    
    public static String CODE_31 = "31";
    
    public static String CODE_32 = "32";
    
    public static String CODE_33 = "33";
    
    public static String CODE_34 = "34";

    public static String CODE_35 = "35";
    
    public static String CODE_36 = "36";
    
    public static String CODE_37 = "37";
    
    /**
     * CODE_2200 to CODE_2267 also run without gaps, each holding its own number as text.
     */
    public static String CODE_2200 = "2200";
    public static String CODE_2201 = "2201";
    public static String CODE_2202 = "2202";
    public static String CODE_2203 = "2203";
    public static String CODE_2204 = "2204";
    public static String CODE_2205 = "2205";
    public static String CODE_2206 = "2206";
    public static String CODE_2207 = "2207";
    public static String CODE_2208 = "2208";
    public static String CODE_2209 = "2209";
    public static String CODE_2210 = "2210";
    public static String CODE_2211 = "2211";
    public static String CODE_2212 = "2212";
    public static String CODE_2213 = "2213";
    public static String CODE_2214 = "2214";
    public static String CODE_2215 = "2215";

    public static String CODE_2216 = "2216";
    public static String CODE_2217 = "2217";
    public static String CODE_2218 = "2218";
    public static String CODE_2219 = "2219";
    public static String CODE_2220 = "2220";
    public static String CODE_2221 = "2221";
    public static String CODE_2222 = "2222";
    public static String CODE_2223 = "2223";
    public static String CODE_2224 = "2224";
    public static String CODE_2225 = "2225";
    public static String CODE_2226 = "2226";
    public static String CODE_2227 = "2227";
    public static String CODE_2228 = "2228";
    public static String CODE_2229 = "2229";
    public static String CODE_2230 = "2230";
    public static String CODE_2231 = "2231";
    public static String CODE_2232 = "2232";
    public static String CODE_2233 = "2233";
    public static String CODE_2234 = "2234";
    public static String CODE_2235 = "2235";
    public static String CODE_2236 = "2236";
    public static String CODE_2237 = "2237";
    public static String CODE_2238 = "2238";
    public static String CODE_2239 = "2239";
    public static String CODE_2240 = "2240";
    public static String CODE_2241 = "2241";
    public static String CODE_2242 = "2242";
    public static String CODE_2243 = "2243";
    public static String CODE_2244 = "2244";
    public static String CODE_2245 = "2245";
    public static String CODE_2246 = "2246";
    public static String CODE_2247 = "2247";
    public static String CODE_2248 = "2248";
    public static String CODE_2249 = "2249";
    public static String CODE_2250 = "2250";
    public static String CODE_2251 = "2251";
    public static String CODE_2252 = "2252";
    public static String CODE_2253 = "2253";
    public static String CODE_2254 = "2254";
    public static String CODE_2255 = "2255";
    public static String CODE_2256 = "2256";
    public static String CODE_2257 = "2257";
    public static String CODE_2258 = "2258";
    public static String CODE_2259 = "2259";
    public static String CODE_2260 = "2260";
    public static String CODE_2261 = "2261";
    public static String CODE_2262 = "2262";
    public static String CODE_2263 = "2263";
    public static String CODE_2264 = "2264";
    public static String CODE_2265 = "2265";
    public static String CODE_2266 = "2266";
    public static String CODE_2267 = "2267";

    /**
     * CODE_67 stands outside the 0 to 37 run.
     */
    public static String CODE_67 = "67";

    public static String CODE_1100 = "1100";
    
    public static String CODE_3000 = "3000";
    
    public static String CODE_3001 = "3001";

    public static String CODE_4000 = "4000";
    
    public static String CODE_4001 = "4001";
    
    public static String CODE_4002 = "4002";
    
    public static void reset() {
    }
    
    public static void clear() {
       
    }

    /**
     * Puts newsId under the key newId, then userId, then the network kind under NetworkId; all
     * puts are in one try, so a JSONException from one put skips the ones after it.
     */
    public static void reportNewsRead(Context context, int newsId, long userId) {
        try {
            JSONObject readObj = new JSONObject();
            readObj.put("newId", newsId);
            readObj.put("userId", userId);
            readObj.put("NetworkId", MeshowUtil.getNetworkKind(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Puts roomId and then the network kind; as in the other helpers, a JSONException is only
     * printed.
     */
    public static void reportRoom(Context context, long roomId) {
        try {
            JSONObject readObj = new JSONObject();
            readObj.put("roomId", roomId);
            readObj.put("NetworkId", MeshowUtil.getNetworkKind(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same pattern, with partId put before roomId.
     */
    public static void reportPartRoom(Context context, long partId, long roomId) {
        try {
            JSONObject readObj = new JSONObject();
            readObj.put("partId", partId);
            readObj.put("roomId", roomId);
            readObj.put("NetworkId", MeshowUtil.getNetworkKind(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern with startId and roomId; startId is an int while roomId is a long.
     */
    public static void reportStartRoom(Context context, int startId, long roomId) {
        try {
            JSONObject readObj = new JSONObject();
            readObj.put("startId", startId);
            readObj.put("roomId", roomId);
            readObj.put("NetworkId", MeshowUtil.getNetworkKind(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Takes no Context, so no NetworkId key is added; a null actyUrl leaves that key out, since
     * JSONObject.put with a null value removes the mapping.
     */
    public static void reportActivity(int actpyId, String actyUrl) {
        try {
            JSONObject readObj = new JSONObject();
            readObj.put("actpyId", actpyId);
            readObj.put("actyUrl", actyUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Marks that an event happened; the app collects no analytics, so nothing is sent.
     */
    public static void onEvent() {
    }

    /**
     * Stores only newsType, with no network kind.
     */
    public static void reportNewsType(int newsType) {
        try {
            JSONObject readObj = new JSONObject();
            readObj.put("newsType", newsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores only cardId.
     */
    public static void reportCard(int cardId) {
        try {
            JSONObject readObj = new JSONObject();
            readObj.put("cardId", cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
