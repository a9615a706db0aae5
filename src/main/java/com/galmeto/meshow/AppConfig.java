/*
 * Holds the app's share texts, prompt strings, feature switch lists and a few numeric settings,
 * taking each from a downloaded JSON config when it has the key and from string resources or
 * hard-coded values otherwise. The Context constructor parses the cached config.txt that
 * ConfigDownloader writes, or only loads the defaults when that file is absent. parseJson runs
 * loadDefaults first, so a key missing from the JSON leaves the default in place. The opt helpers
 * turn absent or mistyped values into fallback values (or 0) instead of errors. Getters return the
 * stored values, and three of them split comma-separated strings into lists or int arrays.
 */
package com.galmeto.meshow;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用配置信息
 */
public class AppConfig {
    private static final String TAG = AppConfig.class.getSimpleName();
    /**
     * Set only by the Context constructor; the no-argument constructor leaves it null, and
     * parseJson and loadDefaults take their Context as a parameter instead.
     */
    private Context context;

    /**
     * Unlike most fields it has no resource default: parseJson sets it from roomSingingStr, or to
     * null when that key is absent.
     */
    private String roomSingingStr;

    private String shareQqTitle;//QQ好友的分享标题

    private String shareAppTitle;

    private String shareAppDownload;

    private String shareAppWeixinDownload;

    private String shareAppWeibo;//用户分享主站链接到微博时

    private String shareAppWeixinFriends;//用户分享主站链接到微信朋友圈的文字

    private String shareAppDuanxin; //用户分享主站链接到短信

    private String shareRoomActorWeibo; //主播分享直播间到微博

    private String shareRoomActorFriends; //主播分享直播间到微信朋友圈

    private String shareRoomActorDuanxin;//主播分享直播间到短信

    private String shareRoomOtherWeibo; //用户分享直播间到微博

    private String shareRoomOtherFriends; //用户分享直播间到微信朋友圈

    private String shareRoomOtherDuanxin; //用户分享直播间到短信

    private String shareAppTitleTop;//分享APP的链接时的标题

    private String roomShareHintCom;

    private String roomShareHint;

    private String roomShareHintUrl;

    private String roomShareSiteUrl;

    private String roomShareToFriend;//主播分享直播间到朋友

    private String shareAppWeixinFriend;//分享应用到微信好友

    private String roomWeixinFriend;//分享直播间到微信好友

    private String roomOtherWeixinFriend;//用户分享直播间到微信好友

    private String shareStateUrl;

    private String shareActorToWeixinUrl;//主播端分享到微信的url

    /**
     * Read from kk_splash_url with a null fallback, so a config without that key clears it;
     * ConfigDownloader uses a non-empty value to fetch the splash picture into a file named by the
     * URL's hash code.
     */
    private String splashUrl;

    private String luckystarShare;

    private String luckystarShareWeibo;

    private String luckystarShareFriend;

    private String roomMatchShareMyselfTitle;

    private String roomMatchShareMyselfText;

    private String roomMatchShareMyselfWeibo;

    private String roomMatchShareMyselfWeixin;

    private String roomMatchShareOtherTitle;

    private String roomMatchShareOtherText;

    private String roomMatchShareOtherWeibo;

    private String roomMatchShareOtherWeixin;

    private String roomMatchShareSinaWeibo;// 新浪微博接口分享

    /**
     * Set by parseJson from kk_splash_start and kk_splash_end (splashEnd below) through optLong,
     * which yields 0 when the key is missing or not a number.
     */
    private long splashStart;

    private long splashEnd;

    private String unloginPayment;

    private String loginPayment;

    private String loginPaymentZero;

    private String loginPaymentFail;

    private String unloginTask;

    private String loginTask;

    private String loginSecionTask;

    private String loginAllTask;

    private String reqTaskFail;

    /**
     * Comma-separated items such as the default "1,2,3,5,6", split into a list of strings by
     * getPublishSwitch; publishSwitchNew below works the same way with its own getter.
     */
    private String publishSwitch;

    private String publishSwitchNew;

    private String gameSwitch;

    private String roomPaymentMsg;

    /**
     * Comma-separated integers; the default "11,13" becomes the array {11, 13} in
     * getRoomPaymentMsgUrlIndex.
     */
    private String roomPaymentMsgUrlIndex;

    /**
     * The three xiaoying fields get no value from loadDefaults: they start as null and 0, and
     * parseJson keeps their current values when their keys are absent.
     */
    private String xiaoyingApkUrl;

    private int xiaoyingApkVersion;

    private int xiaoyingDescription;

    /**
     * Starts true and loadDefaults never resets it, so it changes only when a parsed config
     * carries kk_bindingmarket_switch; a later parse without that key keeps the last parsed value.
     */
    private boolean bindingMarketSwitch = true;

    /**
     * loadDefaults sets it to 1000 * 60 * 5 = 300000, and a config may override it through
     * kk_xmpp_disconnect_time.
     */
    private long xmppDisconnectTime;

    /**
     * False in a fresh object, but loadDefaults sets it true, so after any path through
     * loadDefaults it is true unless the config says otherwise.
     */
    private boolean baofengSwitch;

    /**
     * Leaves every field at its Java default, bindingMarketSwitch aside; ConfigDownloader creates
     * the object this way and then fills it with parseJson.
     */
    public AppConfig() {
    }

    /**
     * Chooses between the cached config and the built-in defaults by whether cacheDir/config.txt
     * exists. If getCacheDir() returns null, neither branch runs and all fields keep their Java
     * defaults.
     */
    public AppConfig(android.content.Context context) {
        this.context = context;
        if (context.getCacheDir() != null && context.getCacheDir().getPath() != null) {
            // The same path ConfigDownloader writes its download to, so a config fetched earlier
            // is picked up by the next construction.
            String configPath = context.getCacheDir().getPath() + "/config.txt";
            File localFile = new File(configPath);
            if (localFile.exists()) {
                String content = ConfigDownloader.readFile(localFile);
                parseJson(context, content);
            } else
                loadDefaults(context);
        }
    }

    /**
     * Returns fallback when the key is absent or getInt throws, for example for "abc" stored under
     * that key.
     */
    private static int optInt(JSONObject jsonObject, String name,
                              int fallback) {
        int value = fallback;
        if (jsonObject.has(name)) {
            try {
                value = jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
                value = fallback;
            }
        }
        return value;
    }

    /**
     * Unlike the other helpers it takes no fallback: a missing or non-numeric value gives 0.
     */
    private static long optLong(JSONObject jsonObject, String name) {
        long r = 0;
        if (jsonObject.has(name)) {
            try {
                r = jsonObject.getLong(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Returns fallback for a missing key or a getString failure; because the result is tested for
     * null, a null fallback (as used for roomSingingStr and splashUrl) makes the field null in
     * those cases.
     */
    private static String optString(JSONObject jsonObject, String name,
                                    String fallback) {
        String r = null;
        if (jsonObject.has(name)) {
            try {
                r = jsonObject.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return r != null ? r : fallback;
    }

    /**
     * Overwrites every resource-backed text field plus the hard-coded switches, share-state URL,
     * timeout and baofengSwitch, but not roomSingingStr, splashUrl, the splash times, the xiaoying
     * fields or bindingMarketSwitch. Calling it again discards any earlier config overrides of the
     * fields it does set.
     */
    private void loadDefaults(Context context) {
        shareQqTitle = context.getString(R.string.kk_room_share_qq_title);
        shareAppTitle = context.getString(R.string.kk_share_app_title);
        shareAppDownload = context.getString(R.string.kk_share_app_download);
        shareAppWeixinDownload = context.getString(R.string.kk_share_app_weixin_download);
        shareAppWeibo = context.getString(R.string.kk_share_app_weibo);
        shareAppWeixinFriends = context.getString(R.string.kk_share_app_weixin_friends);
        shareAppDuanxin = context.getString(R.string.kk_share_app_duanxin);
        shareRoomActorWeibo = context.getString(R.string.kk_share_room_actor_weibo);
        shareRoomActorFriends = context.getString(R.string.kk_share_room_actor_friends);
        shareRoomActorDuanxin = context.getString(R.string.kk_share_room_actor_duanxin);
        shareRoomOtherWeibo = context.getString(R.string.kk_share_room_other_weibo);
        shareRoomOtherFriends = context.getString(R.string.kk_share_room_other_friends);
        shareRoomOtherDuanxin = context.getString(R.string.kk_share_room_other_duanxin);
        shareAppTitleTop = context.getString(R.string.kk_share_app_title_top);
        roomShareHintCom = context.getString(R.string.kk_room_share_hint_com);
        roomShareHint = context.getString(R.string.kk_room_share_hint);
        roomShareHintUrl = context.getString(R.string.kk_room_share_hint_url);
        roomShareSiteUrl = context.getString(R.string.kk_room_share_site_url);
        roomShareToFriend = context.getString(R.string.kk_room_share_to_friend);
        shareAppWeixinFriend = context.getString(R.string.kk_share_app_weixin_friend);
        roomWeixinFriend = context.getString(R.string.kk_room_weixin_friend);
        roomOtherWeixinFriend = context.getString(R.string.kk_room_other_weixin_friend);
        shareActorToWeixinUrl = context.getString(R.string.kk_share_actor_to_weixin_url);
        luckystarShare = context.getString(R.string.kk_share_luckystar);
        luckystarShareWeibo = context.getString(R.string.kk_share_luckystar_weixin_duanxin);
        luckystarShareFriend = context.getString(R.string.kk_share_luckystar_weixin_friends);
        shareStateUrl = "http://www.streamshare.example/extra/share_state?newsId=";

        roomMatchShareMyselfTitle = context.getString(R.string.kk_room_match_share_myself_title);
        roomMatchShareMyselfText = context.getString(R.string.kk_room_match_share_myself_text);
        roomMatchShareMyselfWeibo = context.getString(R.string.kk_room_match_share_myself_weibo);
        roomMatchShareMyselfWeixin = context.getString(R.string.kk_room_match_share_myself_weixin);
        roomMatchShareOtherTitle = context.getString(R.string.kk_room_match_share_other_title);
        roomMatchShareOtherText = context.getString(R.string.kk_room_match_share_other_text);
        roomMatchShareOtherWeibo = context.getString(R.string.kk_room_match_share_other_weibo);
        roomMatchShareOtherWeixin = context.getString(R.string.kk_room_match_share_other_weixin);
        roomMatchShareSinaWeibo = context.getString(R.string.kk_room_match_share_sina_weibo);

        unloginPayment = context.getString(R.string.kk_unlogin_payment_str);
        unloginTask = context.getString(R.string.kk_unlogin_task_str);
        loginPayment = context.getString(R.string.kk_login_payment_str);
        loginTask = context.getString(R.string.kk_login_task_str);
        loginPaymentZero = context.getString(R.string.kk_login_payment_zero);
        loginPaymentFail = context.getString(R.string.kk_login_payment_fail);
        loginSecionTask = context.getString(R.string.kk_login_secion_task);
        loginAllTask = context.getString(R.string.kk_login_all_task);
        reqTaskFail = context.getString(R.string.kk_req_task_fail);
        publishSwitch = "1,2,3,5,6";
        publishSwitchNew = "1,2,3,5,7,6";
        gameSwitch = "1";
        roomPaymentMsg = context.getString(R.string.kk_room_user_in_msg_payment);
        roomPaymentMsgUrlIndex = "11,13";
        xmppDisconnectTime = 1000 * 60 * 5;
        baofengSwitch = true;
    }

    /**
     * Returns fallback when the key is absent or getBoolean throws for a value that is not a
     * boolean.
     */
    private static boolean optBoolean(JSONObject jsonObject, String name, boolean fallback){
        boolean r = fallback;
        if (jsonObject.has(name)) {
            try {
                r = jsonObject.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return r;
    }

    public final String getShareAppWeixinFriends() {
        return shareAppWeixinFriends;
    }

    public final String getShareRoomActorWeibo() {
        return shareRoomActorWeibo;
    }

    public final String getShareRoomActorFriends() {
        return shareRoomActorFriends;
    }

    public final String getShareRoomOtherWeibo() {
        return shareRoomOtherWeibo;
    }

    public final String getShareRoomOtherFriends() {
        return shareRoomOtherFriends;
    }

    public final String getRoomShareHintCom() {
        return roomShareHintCom;
    }

    public final String getRoomShareHint() {
        return roomShareHint;
    }

    public final String getRoomShareToFriend() {
        return roomShareToFriend;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    public final String getUnloginPayment() {
        return unloginPayment;
    }

    public final String getLoginPayment() {
        return loginPayment;
    }

    public final String getLoginTask() {
        return loginTask;
    }

    /**
     * split drops trailing empty strings, so the array is empty only when the string holds nothing
     * but commas, such as "," or ",,"; that case falls back to the default list. The list from
     * Arrays.asList is fixed-size, so add or remove on it throws UnsupportedOperationException.
     */
    public final List<String> getPublishSwitch() {
        String[] items = publishSwitch.split(",");
        return items.length > 0 ? Arrays.asList(items) : Arrays.asList("1,2,3,5,6".split(","));
    }

    /**
     * Same splitting and fallback as getPublishSwitch, with "1,2,3,5,7,6" as the fallback list.
     */
    public final List<String> getPublishSwitchNew() {
        String[] items = publishSwitchNew.split(",");
        return items.length > 0 ? Arrays.asList(items) : Arrays.asList("1,2,3,5,7,6".split(","));
    }

    public final String getRoomPaymentMsg() {
        return roomPaymentMsg;
    }

    /**
     * Parses each comma-separated item with Integer.valueOf: "11,13" gives {11, 13}. An item that
     * is not a plain integer, such as " 13" with a leading space, makes it throw
     * NumberFormatException to the caller.
     */
    public final int[] getRoomPaymentMsgUrlIndex() {
        String[] items = roomPaymentMsgUrlIndex.split(",");
        int[] indexes = new int[items.length];
        for (int index = 0; index < indexes.length; index++) {
            indexes[index] = Integer.valueOf(items[index]);
        }
        return indexes;
    }

    public final long getXmppDisconnectTime() {
        return xmppDisconnectTime;
    }

    public final void parseJson(Context context, String jsonStr) {
        try {
            // Removes a leading U+FEFF byte-order mark from the text before it is handed to
            // JSONObject.
            if (jsonStr != null && jsonStr.startsWith("\ufeff")) {
                jsonStr = jsonStr.substring(1);
            }
            // Defaults are loaded before parsing so that each optString below can use the current
            // field as its fallback; if the JSON is malformed the constructor on the next line
            // throws, the catch below swallows it, and the object keeps just these defaults.
            loadDefaults(context);
            JSONObject jsonObject = new JSONObject(jsonStr);

            roomSingingStr = optString(jsonObject, "roomSingingStr", null);

            shareQqTitle = optString(jsonObject, "kk_room_share_qq_title",
                    shareQqTitle);

            shareAppTitle = optString(jsonObject, "kk_share_app_title",
                    shareAppTitle);

            shareAppDownload = optString(jsonObject, "kk_share_app_download",
                    shareAppDownload);

            shareAppWeixinDownload = optString(jsonObject, "kk_share_app_weixin_dowload",
                    shareAppWeixinDownload);

            shareAppWeibo = optString(jsonObject, "kk_share_app_weibo",
                    shareAppWeibo);

            shareAppWeixinFriends = optString(jsonObject,
                    "kk_share_app_weixin_friends", shareAppWeixinFriends);

            shareAppDuanxin = optString(jsonObject,
                    "kk_share_app_duanxin", shareAppDuanxin);

            shareRoomActorWeibo = optString(jsonObject,
                    "kk_share_room_actor_weibo", shareRoomActorWeibo);

            shareRoomActorFriends = optString(jsonObject,
                    "kk_share_room_actor_friends", shareRoomActorFriends);

            shareRoomActorDuanxin = optString(jsonObject,
                    "kk_share_room_actor_duanxin", shareRoomActorDuanxin);

            shareRoomOtherWeibo = optString(jsonObject,
                    "kk_share_room_other_weibo", shareRoomOtherWeibo);

            shareRoomOtherFriends = optString(jsonObject,
                    "kk_share_room_other_friends", shareRoomOtherFriends);

            shareRoomOtherDuanxin = optString(jsonObject,
                    "kk_share_room_other_duanxin", shareRoomOtherDuanxin);

            shareAppTitleTop = optString(jsonObject,
                    "kk_share_app_title_top", shareAppTitleTop);

            roomShareHintCom = optString(jsonObject,
                    "kk_room_share_hint_com", roomShareHintCom);

            roomShareHint = optString(jsonObject,
                    "kk_room_share_hint", roomShareHint);

            roomShareHintUrl = optString(jsonObject,
                    "kk_room_share_hint_url", roomShareHintUrl);

            roomShareSiteUrl = optString(jsonObject,
                    "kk_room_share_site_url", roomShareSiteUrl);

            roomShareToFriend = optString(jsonObject,
                    "kk_room_share_to_friend", roomShareToFriend);

            shareAppWeixinFriend = optString(jsonObject,
                    "kk_share_app_weixin_friend",
                    shareAppWeixinFriend);

            roomWeixinFriend = optString(jsonObject,
                    "kk_room_weixin_friend",
                    roomWeixinFriend);

            roomOtherWeixinFriend = optString(jsonObject,
                    "kk_room_other_weixin_friend",
                    roomOtherWeixinFriend);

            shareActorToWeixinUrl = optString(jsonObject, "kk_share_actor_to_weixin_url", shareActorToWeixinUrl);

            luckystarShare = optString(jsonObject, "kk_room_luckystar_share", luckystarShare);

            luckystarShareWeibo = optString(jsonObject, "kk_room_luckystar_share_weibo", luckystarShareWeibo);

            luckystarShareFriend = optString(jsonObject, "kk_room_luckystar_share_friend", luckystarShareFriend);

            roomMatchShareMyselfText = optString(jsonObject, "kk_room_match_share_myself_text", roomMatchShareMyselfText);

            roomMatchShareMyselfTitle = optString(jsonObject, "kk_room_match_share_myself_title", roomMatchShareMyselfTitle);

            roomMatchShareMyselfWeibo = optString(jsonObject, "kk_room_match_share_myself_weibo", roomMatchShareMyselfWeibo);

            roomMatchShareMyselfWeixin = optString(jsonObject, "kk_room_match_share_myself_weixin", roomMatchShareMyselfWeixin);

            roomMatchShareOtherText = optString(jsonObject, "kk_room_match_share_other_text", roomMatchShareOtherText);

            roomMatchShareOtherTitle = optString(jsonObject, "kk_room_match_share_other_title", roomMatchShareOtherTitle);

            roomMatchShareOtherWeibo = optString(jsonObject, "kk_room_match_share_other_weibo", roomMatchShareOtherWeibo);

            roomMatchShareOtherWeixin = optString(jsonObject, "kk_room_match_share_other_weixin", roomMatchShareOtherWeixin);

            roomMatchShareSinaWeibo = optString(jsonObject, "kk_room_match_share_sina_weibo", roomMatchShareSinaWeibo);

            splashUrl = optString(jsonObject,
                    "kk_splash_url", null);
            splashStart = optLong(jsonObject, "kk_splash_start");
            splashEnd = optLong(jsonObject, "kk_splash_end");

            unloginPayment = optString(jsonObject, "unlogin_payment", unloginPayment);
            loginPayment = optString(jsonObject, "login_payment", loginPayment);

            loginPaymentZero = optString(jsonObject, "login_payment_zero", loginPaymentZero);
            loginPaymentFail = optString(jsonObject, "login_payment_fail", loginPaymentFail);

            unloginTask = optString(jsonObject, "unlogin_task", unloginTask);
            loginTask = optString(jsonObject, "login_task", loginTask);

            loginSecionTask = optString(jsonObject, "login_secion_task", loginSecionTask);

            loginAllTask = optString(jsonObject, "login_all_task", loginAllTask);

            reqTaskFail = optString(jsonObject, "req_task_fail", reqTaskFail);

            publishSwitch = optString(jsonObject, "publish_switch", publishSwitch);

            publishSwitchNew = optString(jsonObject,"publish_swithc_new",publishSwitchNew);

            gameSwitch = optString(jsonObject, "game_switch", gameSwitch);

            roomPaymentMsg = optString(jsonObject, "room_payment_msg", roomPaymentMsg);

            roomPaymentMsgUrlIndex = optString(jsonObject, "room_payment_msg_url_index", roomPaymentMsgUrlIndex);

            xiaoyingApkUrl = optString(jsonObject, "xiaoying_apkurl", xiaoyingApkUrl);
            xiaoyingApkVersion = optInt(jsonObject, "xiaoying_apkversion", xiaoyingApkVersion);

            xiaoyingDescription = optInt(jsonObject, "xiaoying_description", xiaoyingDescription);

            bindingMarketSwitch = optBoolean(jsonObject, "kk_bindingmarket_switch", bindingMarketSwitch);

            // The long default is cast to int for optInt; 300000 fits in an int, and the int
            // result widens back to long on assignment.
            xmppDisconnectTime = optInt(jsonObject, "kk_xmpp_disconnect_time", (int) xmppDisconnectTime);

            baofengSwitch = optBoolean(jsonObject, "kk_baofeng_switch", baofengSwitch);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    public final boolean getBaofengSwitch() {
        return baofengSwitch;
    }

    public final String getXiaoyingApkUrl() {
        return xiaoyingApkUrl;
    }

    public final int getXiaoyingDescription() {
        return xiaoyingDescription;
    }

    public final int getXiaoyingApkVersion() {
        return xiaoyingApkVersion;
    }

    public final boolean getBindingMarketSwitch(){
        return bindingMarketSwitch;
    }

    public final String getLoginSecionTask() {
        return loginSecionTask;
    }

    public final String getLoginAllTask() {
        return loginAllTask;
    }

    public final String getReqTaskFail() {
        return reqTaskFail;
    }

    public final String getShareActorToWeixinUrl() {
        return shareActorToWeixinUrl;
    }

    public final String getLoginPaymentZero() {
        return loginPaymentZero;
    }

    public final String getRoomMatchShareSinaWeibo(){
        return roomMatchShareSinaWeibo;
    }

    public final String getLuckystarShare() {
        return luckystarShare;
    }

    public final String getLuckystarShareWeibo() {
        return luckystarShareWeibo;
    }

    public final String getLuckystarShareFriend() {
        return luckystarShareFriend;
    }

    public final String getShareStateUrl() {
        return shareStateUrl;
    }

    /** The live-state link appended to a shared state, with the news id as %s. */
    public final String getShareSuffixFormat() {
        // With the default base ending in newsId=, String.format(getShareSuffixFormat(), 42)
        // yields that base followed by 42.
        return shareStateUrl + "%s";
    }

    public final String getRoomMatchShareOtherWeibo(){
        return roomMatchShareOtherWeibo;
    }

    public final String getRoomMatchShareOtherWeixin(){
        return roomMatchShareOtherWeixin;
    }

    public final String getRoomMatchShareMyselfWeibo(){
        return roomMatchShareMyselfWeibo;
    }

    public final String getRoomMatchShareMyselfWeixin(){
        return roomMatchShareMyselfWeixin;
    }

    public final String getShareAppWeixinFriend() {
        return shareAppWeixinFriend;
    }

    public final String getRoomWeixinFriend() {
        return roomWeixinFriend;
    }

    public final String getRoomOtherWeixinFriend() {
        return roomOtherWeixinFriend;
    }

    public final String getShareQqTitle() {
        return shareQqTitle;
    }


    public final String getShareAppWeixinDownload() {
        return shareAppWeixinDownload;
    }

    public final String getShareAppDownload() {
        return shareAppDownload;
    }

    public final String getShareAppWeibo() {
        return shareAppWeibo;
    }
}
