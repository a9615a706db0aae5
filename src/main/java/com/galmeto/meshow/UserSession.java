/*
 * Keeps one process-wide session: init builds it once, getInstance hands it out, and destroy drops
 * it. Values that must outlive the process are written through one private SharedPreferences file,
 * mostly via the put helpers, while account data from the server lives in plain fields that
 * clearUserData resets. Login state is derived from the token: setToken and the login callbacks
 * all end in updateLoginState, and isLoggedIn needs both a positive stored state and a non-empty
 * token. Logout runs clearLoginState, clearUserData and clearRoomState in that order, then starts
 * a background release thread. Many public methods are aliases that read or write the same key or
 * field, so a write through one name is seen through all of them.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.UserProfile;
import com.galmeto.meshow.tab.NavigationTabManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The app's session and settings. What must survive a restart (login, install facts, settings,
 * one-time flags) is kept in SharedPreferences; what the server sends again after a login is kept
 * in memory. A guest is the auto-registered account (login type -1); a visitor has no session.
 */
public final class UserSession {
	final String tag = UserSession.class.getSimpleName();

	/**
	 * The single instance. It is null before init and after destroy, so getInstance can return
	 * null and the static setting checks test it first.
	 */
	private static UserSession instance;

	/**
	 * Name of the private preferences file. Renaming it, or any key below, would leave values
	 * already saved on a device unreadable.
	 */
	private static final String PREFS = "meshow_session";
	/**
	 * Preference keys. K_OPEN_CODE is a prefix, not a full key: getOpenCode and saveOpenCode
	 * append a client id to it, so "openCode_" plus "a" is the key for client "a".
	 */
	private static final String K_USER_ID = "userId", K_TOKEN = "token", K_LOGIN_STATE = "loginState",
			K_LOGIN_TYPE = "loginType", K_ACCOUNT = "account", K_PASSWORD = "password", K_OPEN_ID = "openId",
			K_OPEN_TYPE = "openPlatformType", K_GUEST_ID = "guestUserId", K_AUTO_LOGIN = "autoLogin",
			K_CHANNEL = "channel", K_APK_SOURCE = "apkSource", K_VERSION_CODE = "versionCode",
			K_DEVICE_UUID = "deviceUuid", K_DEVICE_SENT = "deviceInfoSent", K_CLIENT_SENT = "clientInfoSent",
			K_CLIENT_KEY = "clientInfoKey", K_SIM = "simSerial", K_NET_STATE = "netState", K_NET_IP = "networkIp",
			K_UNI_MOBILE = "uni3gMobile", K_DOWNLOAD_ID = "downloadId", K_LAUNCHES = "launchCount",
			K_FIRST_LAUNCH = "firstLaunch", K_SHORTCUT = "shortcutCreated", K_SHORTCUT_ENABLED = "shortcutEnabled",
			K_PUSH = "push", K_SOUND = "sound", K_VIBRATE = "vibrate", K_ROOM_ANIM = "roomAnim",
			K_GIFT_ANIM = "giftAnim", K_ENTER_ANIM = "enterAnim", K_EMO_ANIM = "emoticonAnim",
			K_MOBILE_MODE = "mobileVideoMode", K_WIFI_MODE = "wifiVideoMode", K_AREA = "area",
			K_AREA_LOCKED = "areaLocked", K_HISTORY_GUIDE = "historyGuideShown",
			K_PERSONAL_GUIDE = "personalGuideShown", K_HD_GUIDE = "hdGuide", K_GIFT_TIP = "giftTipShown",
			K_GIFT_TIP_MOBILE = "giftTipShownOnMobile", K_STEALTH_TIP = "stealthTipShown",
			K_CIVILIZATION_TIP = "civilizationTipShown", K_NETWORK_TIPS = "networkTipsConfirmed",
			K_SECTION = "sectionVisited", K_REWARD_TIP = "rewardTip", K_PLANS_CLICKED = "plansClicked",
			K_LUCKY_DATE = "luckyStarTipDate", K_LUCKY_TIME = "luckyStarTipTime", K_LAST_TIME = "lastTime",
			K_VIEWED = "viewedRoomIds", K_SEARCH = "searchWords", K_LAST_ROOM_ID = "lastRoomId",
			K_LAST_ROOM_TYPE = "lastRoomType", K_QQ_OPEN_ID = "qqOpenId", K_QQ_TOKEN = "qqToken",
			K_QQ_EXPIRES = "qqExpires", K_WEIBO_UID = "weiboUid", K_WEIBO_TOKEN = "weiboToken",
			K_WEIBO_EXPIRES = "weiboExpires", K_OPEN_CODE = "openCode_", K_LIVE_NOTIFY = "liveNotify",
			K_MESSAGE_NOTIFY = "messageNotify", K_QUIET = "quietTime", K_QUIET_START = "quietStart",
			K_QUIET_END = "quietEnd";

	/**
	 * The application context when one is available, so the long-lived singleton does not hold on
	 * to the Activity or Service that called init.
	 */
	private final Context context;
	private final SharedPreferences sp;
	/**
	 * Kept in a field because SharedPreferences holds its change listeners only weakly, so an
	 * unreferenced listener could be collected, and because destroy must unregister this same
	 * object.
	 */
	private final PreferenceChangeLogger changeLogger;
	/**
	 * Built lazily by getAppConfig on first use, not in the constructor.
	 */
	private AppConfig appConfig;

	private UserCardInfo userInfo;
	private String nickname, avatarUrl, phone, maskedPhone, familyName, levelName, sessionKey, statusText;
	private String newVersionName, sinaNickname, kkAppId, kkOrderId, clientKey;
	/**
	 * Starting values of -1 (sex, familyRole, taskCount) are put back by clearUserData.
	 * isFamilyLoaded tests familyRole against -1, and -1 for sex means unknown.
	 */
	private int sex = -1, richLevel, vipType, userLevel, roleLevel, levelProgress, userRole, identityType;
	private int cityId, familyId, familyRole = -1, memberRole, statusFlag, anchorFlag, privilegeFlag, prettyNumber;
	private int firstPaymentState, paymentCount, rewardPrice, couponCount, taskCount = -1, newsCount;
	private int followCount, registerType, liveStatus, applyState, prepareFlag, mode, status, loginMode;
	private long money, mysteryId, lastMedalId;
	private boolean stealth, stealthAvailable, hasPassword, defaultPassword, needSetPassword, identityBound;
	/**
	 * versionCheckPending, needReloadHistory, cacheValid and sinaShareEnabled start true, and
	 * clearUserData does not reset them, so their values carry across a logout.
	 */
	private boolean phoneLogin, qqBound, weiboBound, hasNewVersion, versionCheckPending = true, loginInProgress;
	private boolean needReloadHistory = true, dirty, planActive, accountChecked, newUser, cacheValid = true;
	private boolean dynamicChanged, followChanged, sinaInfoChanged, sinaShareEnabled = true, newsPageVisible;
	private boolean adDisabled, invitationStatus, alipayPreferred, requestSuppressed, alternateDatabase;
	private boolean textWelcome, welcomeRefresh, defaultInputText, showPasswordTip;
	/**
	 * Empty arrays instead of null, so the reward getters return a usable array until a caller
	 * passes null to a setter. The getters return the stored array itself, not a copy.
	 */
	private String[] rewardCounts = new String[0], rewardDescs = new String[0];
	/**
	 * Insertion order is kept, so getFollowIds lists ids in the order they were first added, and
	 * adding an id that is already present neither repeats nor moves it.
	 */
	private final LinkedHashSet<Long> follows = new LinkedHashSet<Long>();
	/**
	 * Final lists that are returned directly to callers, so everyone shares the same list object;
	 * setPhotos refills this list in place instead of replacing it.
	 */
	private final ArrayList photos = new ArrayList();
	private final ArrayList adList = new ArrayList();
	/**
	 * presentList stays null until a setter fills it, and clearUserData sets it back to null.
	 * matchUserIds starts as an empty list and setMatchUserIds replaces the reference with the
	 * caller's list.
	 */
	private List presentList, matchUserIds = new ArrayList();

	/**
	 * Falls back to the given context when getApplicationContext returns null. It registers the
	 * change logger, then counts this construction as one launch.
	 */
	private UserSession(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		changeLogger = new PreferenceChangeLogger(this);
		sp.registerOnSharedPreferenceChangeListener(changeLogger);
		// The count is read before the write. apply updates the in-memory values at once, so
		// getLaunchCount sees the new number straight away: on a first run it reads 0 and stores
		// 1.
		sp.edit().putInt(K_LAUNCHES, getLaunchCount() + 1).apply();
	}

	/**
	 * Synchronized so that concurrent calls build only one instance. Later calls, even with a
	 * different context, do nothing until destroy clears the instance.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new UserSession(context);
		}
	}

	/**
	 * Unregisters the listener before dropping the instance. Afterwards getInstance returns null
	 * and isPushEnabled and isShortcutEnabled report false.
	 */
	public static synchronized void destroy() {
		if (instance != null) {
			instance.sp.unregisterOnSharedPreferenceChangeListener(instance.changeLogger);
			instance = null;
		}
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Not synchronized and not lazy: callers get null until init has run.
	 */
	public static UserSession getInstance() {
		return instance;
	}

	/**
	 * Static, so it can be checked without an instance. Before init it returns false, not the
	 * stored default of true.
	 */
	public static boolean isPushEnabled() {
		return instance != null && instance.sp.getBoolean(K_PUSH, true);
	}

	public static boolean isShortcutEnabled() {
		return instance != null && instance.sp.getBoolean(K_SHORTCUT_ENABLED, true);
	}

	/**
	 * Each put opens its own editor and applies it asynchronously. Updates that must land
	 * together, such as clearLoginState or setQqAuth, chain one editor instead.
	 */
	private void put(String key, String value) { sp.edit().putString(key, value).apply(); }
	private void put(String key, int value) { sp.edit().putInt(key, value).apply(); }
	private void put(String key, long value) { sp.edit().putLong(key, value).apply(); }
	private void put(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

	// login identity (kept)

	public long getUserId() { return sp.getLong(K_USER_ID, 0); }
	/**
	 * Aliases for the persisted user id, which is 0 when none has been saved.
	 */
	public long getCurrentUserId() { return getUserId(); }
	public long getAccountId() { return getUserId(); }

	/** While no account is logged in the id is the guest's own, kept for the next guest login. */
	public void setUserId(long userId) {
		// The id is written first and isGuest is checked afterwards, so the login type must be set
		// before this call. While the type is still -1, an id of 42 is stored under both the
		// user-id key and the guest-id key.
		put(K_USER_ID, userId);
		if (isGuest()) {
			put(K_GUEST_ID, userId);
		}
	}

	/**
	 * 0 until a guest id has been saved by setUserId while the login type was -1.
	 */
	public long getGuestUserId() { return sp.getLong(K_GUEST_ID, 0); }
	public long getGuestId() { return getGuestUserId(); }
	public long getPendingDeviceId() { return getGuestUserId(); }

	public String getToken() { return sp.getString(K_TOKEN, null); }
	public String getSessionToken() { return getToken(); }
	public String getSessionId() { return getToken(); }

	/** A token comes only with a successful login; a null token ends the session. */
	public void setToken(String token) {
		// Storing null removes the key. updateLoginState then sees no token and sets the state to
		// 0.
		put(K_TOKEN, token);
		updateLoginState();
	}

	public void setSessionToken(String token) { setToken(token); }

	/**
	 * Any state write ends an in-progress login, whether the new state is 0 or 1.
	 */
	public void setLoginState(int state) {
		put(K_LOGIN_STATE, state);
		loginInProgress = false;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as no token, so the state becomes 0 in either
	 * case.
	 */
	public void updateLoginState() { setLoginState(TextUtils.isEmpty(getToken()) ? 0 : 1); }
	public void onLoginSuccess() { updateLoginState(); }
	public void refresh() { updateLoginState(); }
	public void refreshUserInfo() { updateLoginState(); }

	/**
	 * registerType is set to -1 here and set back to 0 by clearUserData.
	 */
	public void onRegisterSuccess() {
		registerType = -1;
		updateLoginState();
	}

	/**
	 * Only turns on the auto-login flag; the account and password are saved by their own setters.
	 */
	public void saveLoginInfo() { setAutoLogin(true); }

	/**
	 * Both checks are needed. After setSessionValid(false) the token is still stored but the state
	 * is 0, and after resetGuestLogin the token is gone; each case counts as logged out.
	 */
	public boolean isLoggedIn() { return sp.getInt(K_LOGIN_STATE, 0) > 0 && !TextUtils.isEmpty(getToken()); }
	public boolean isLogin() { return isLoggedIn(); }
	/**
	 * Every negated alias is simply not logged in, so a guest holding a token is not a visitor.
	 */
	public boolean isVisitor() { return !isLoggedIn(); }
	public boolean isNotLoggedIn() { return !isLoggedIn(); }
	public boolean isLoggedOut() { return !isLoggedIn(); }
	public boolean needLogin() { return !isLoggedIn(); }
	public boolean needsLogin() { return !isLoggedIn(); }

	/** Set when the app version or channel changed: the saved login must be made again. */
	public void setSessionValid(boolean valid) {
		// Valid recomputes the state from the token. Invalid forces state 0 while keeping the
		// token, and stores the running version code so getSavedVersionCode matches this install
		// afterwards.
		if (valid) {
			updateLoginState();
		} else {
			setLoginState(0);
			put(K_VERSION_CODE, MeshowUtil.getVersionCode(context));
		}
	}

	/**
	 * The default of -1 means a fresh install counts as a guest before any login type is saved.
	 */
	public int getLoginType() { return sp.getInt(K_LOGIN_TYPE, -1); }
	public int getAccountType() { return getLoginType(); }
	public void setLoginType(int loginType) { put(K_LOGIN_TYPE, loginType); }
	public boolean isGuest() { return getLoginType() == -1; }
	/**
	 * Held in memory only, so it is lost on restart.
	 */
	public void setLoginMode(int loginMode) { this.loginMode = loginMode; }

	public String getAccount() { return sp.getString(K_ACCOUNT, null); }
	public String getLoginAccount() { return getAccount(); }
	public String getUserName() { return getAccount(); }
	public void setAccount(String account) { put(K_ACCOUNT, account); }
	public void setUserName(String userName) { setAccount(userName); }

	public String getPassword() { return sp.getString(K_PASSWORD, null); }
	public String getLoginPassword() { return getPassword(); }
	/** The saved login: the encoded credentials a token login sends, and the saved account's key. */
	public String getLoginToken() { return getPassword(); }
	public void setPassword(String password) { put(K_PASSWORD, password); }
	public String getEncodedCredentials() { return getPassword(); }

	/**
	 * Two separate applies, so the open id and platform type are not written as one unit.
	 */
	public void setOpenPlatformAccount(String openId, int platformType) {
		put(K_OPEN_ID, openId);
		put(K_OPEN_TYPE, platformType);
	}

	public String getOpenId() { return sp.getString(K_OPEN_ID, null); }
	public int getOpenPlatformType() { return sp.getInt(K_OPEN_TYPE, -1); }
	public int getPlatform() { return getOpenPlatformType(); }

	/** The access token of the platform last logged in with (1 = QQ, 2 = Weibo). */
	public String getOpenPlatformToken() {
		// Type 1 gives the QQ token and type 2 the Weibo token. Any other type, including the -1
		// that clearLoginState stores, falls back to the open id, which clearLoginState removes,
		// so that case returns null.
		int type = getOpenPlatformType();
		return type == 1 ? getQqToken() : type == 2 ? getWeiboToken() : getOpenId();
	}

	public String getPlatformToken() { return getOpenPlatformToken(); }
	public void setAutoLogin(boolean autoLogin) { put(K_AUTO_LOGIN, autoLogin); }

	/**
	 * Only sets the in-memory flag. setLoginState or clearLoginState clears it; nothing here
	 * clears it when a login fails.
	 */
	public void prepareLogin() { loginInProgress = true; }

	public void prepareSafeLogin() {
		loginInProgress = true;
		setAutoLogin(true);
	}

	public boolean isLoginInProgress() { return loginInProgress; }

	/** A guest starts each run with a new guest login. */
	public void resetGuestLogin() {
		// Only guest sessions are touched; an account's token survives a restart. Removing the
		// token comes before the state write, so updateLoginState is not needed.
		if (isGuest()) {
			put(K_TOKEN, null);
			setLoginState(0);
		}
	}

	/** Back to the guest: the account's login is dropped, its name stays for the login screen. */
	public void clearLoginState() {
		// One editor, so every change lands together. The guest id is read while the chain is
		// built, and it is 0 if no guest id was ever saved. The open type becomes -1 so
		// getOpenPlatformToken falls through to the removed open id.
		sp.edit().remove(K_TOKEN).remove(K_PASSWORD).remove(K_OPEN_ID).putInt(K_OPEN_TYPE, -1)
				.putInt(K_LOGIN_TYPE, -1).putInt(K_LOGIN_STATE, 0).putLong(K_USER_ID, getGuestUserId()).apply();
		loginInProgress = false;
	}

	/**
	 * Memory only, nothing persisted. cityId, liveStatus, applyState, rewardPrice, newsCount,
	 * lastMedalId and the screen flags are not reset here, so they keep their values across a
	 * logout.
	 */
	public void clearUserData() {
		userInfo = null;
		nickname = avatarUrl = phone = maskedPhone = familyName = levelName = sessionKey = statusText = null;
		sex = -1;
		richLevel = vipType = userLevel = roleLevel = levelProgress = userRole = identityType = 0;
		familyId = memberRole = statusFlag = anchorFlag = privilegeFlag = prettyNumber = 0;
		familyRole = -1;
		firstPaymentState = paymentCount = couponCount = followCount = registerType = 0;
		taskCount = -1;
		money = mysteryId = 0;
		stealth = stealthAvailable = hasPassword = defaultPassword = needSetPassword = identityBound = false;
		phoneLogin = false;
		follows.clear();
		photos.clear();
		presentList = null;
		// Also clears the bound flags, so isPhoneBound now depends on phoneLogin alone, and
		// phoneLogin was just reset to false.
		clearBindInfo();
	}

	public void clearUserState() {
		clearLoginState();
		clearUserData();
	}

	/**
	 * Login first, then memory, then room state.
	 */
	public void clearSession() {
		clearUserState();
		clearRoomState();
	}

	/** Ends the session here and signs the IM connection out off the UI thread. */
	public void logout() {
		// The session is cleared before the thread starts, so anything the release task reads
		// already sees a logged-out session. The thread is not joined, so logout returns before
		// the release finishes.
		clearSession();
		new Thread(new ReleaseTask(this)).start();
	}

	// install facts (kept)

	public String getChannel() { return sp.getString(K_CHANNEL, null); }
	public void setChannel(String channel) { put(K_CHANNEL, channel); }

	/** The numeric channel sent as "c" with every request. */
	public int getChannelId() {
		// Example: a channel of " 12 " is trimmed and gives 12; "abc" gives 0, and so does a
		// missing channel.
		String channel = getChannel();
		if (channel != null) {
			try {
				return Integer.parseInt(channel.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public String getApkSource() { return sp.getString(K_APK_SOURCE, null); }
	public void setApkSource(String apkSource) { put(K_APK_SOURCE, apkSource); }
	/**
	 * 0 until setSessionValid(false) stores the running version code.
	 */
	public int getSavedVersionCode() { return sp.getInt(K_VERSION_CODE, 0); }
	public String getDeviceUuid() { return sp.getString(K_DEVICE_UUID, null); }
	public void setDeviceUuid(String uuid) { put(K_DEVICE_UUID, uuid); }
	public boolean isDeviceInfoSent() { return sp.getBoolean(K_DEVICE_SENT, false); }
	public boolean hasDeviceRegistered() { return isDeviceInfoSent(); }
	public void setDeviceInfoSent(boolean sent) { put(K_DEVICE_SENT, sent); }
	/**
	 * The Boolean is unboxed, so passing null throws NullPointerException.
	 */
	public void setClientInfoSent(Boolean sent) { put(K_CLIENT_SENT, sent.booleanValue()); }
	public void setClientInfoKey(String key) { put(K_CLIENT_KEY, key); }
	public String getSimSerial() { return sp.getString(K_SIM, null); }
	public void setSimSerial(String serial) { put(K_SIM, serial); }
	public long getDownloadId() { return sp.getLong(K_DOWNLOAD_ID, 0); }
	public long getLiveId() { return getDownloadId(); }
	public void saveDownloadId(long id) { put(K_DOWNLOAD_ID, id); }
	/**
	 * Incremented once for each construction of the session, in the constructor.
	 */
	public int getLaunchCount() { return sp.getInt(K_LAUNCHES, 0); }
	/**
	 * Reads true until clearFirstLaunch stores false.
	 */
	public boolean isFirstLaunch() { return sp.getBoolean(K_FIRST_LAUNCH, true); }
	public void clearFirstLaunch() { put(K_FIRST_LAUNCH, false); }
	public boolean isShortcutCreated() { return sp.getBoolean(K_SHORTCUT, false); }
	public void setShortcutCreated() { put(K_SHORTCUT, true); }
	public String getLastTime() { return sp.getString(K_LAST_TIME, null); }
	public void setLastTime(String time) { put(K_LAST_TIME, time); }
	/**
	 * Example: client id "a" reads the key "openCode_a". A null client id reads "openCode_null",
	 * since string concatenation turns null into that text.
	 */
	public String getOpenCode(String clientId) { return sp.getString(K_OPEN_CODE + clientId, null); }
	public void saveOpenCode(String clientId, String code) { put(K_OPEN_CODE + clientId, code); }

	// wireless plans (kept)

	public int getLinkType() { return sp.getInt(K_NET_STATE, 0); }
	public int getNetLevel() { return getLinkType(); }
	public int getDefaultPlanState() { return getLinkType(); }
	public void setNetState(int state) { put(K_NET_STATE, state); }
	public void setNetworkIp(String ip) { put(K_NET_IP, ip); }
	public String getUni3GMobile() { return sp.getString(K_UNI_MOBILE, null); }
	public void setUni3GMobile(String mobile) { put(K_UNI_MOBILE, mobile); }
	/**
	 * planActive is memory only, while the plans-clicked flag is persisted; clearPlanPrompt and
	 * markWirelessPlansClicked write the same flag.
	 */
	public void setPlanActive(boolean active) { planActive = active; }
	public void clearPlanPrompt() { put(K_PLANS_CLICKED, true); }
	public void markWirelessPlansClicked() { put(K_PLANS_CLICKED, true); }

	// settings (kept)

	public boolean isSoundEnabled() { return sp.getBoolean(K_SOUND, true); }
	public boolean isVibrateEnabled() { return sp.getBoolean(K_VIBRATE, true); }
	public void setPushEnabled(boolean enabled) { put(K_PUSH, enabled); }
	public void setSoundEnabled(boolean enabled) { put(K_SOUND, enabled); }
	public void setVibrateEnabled(boolean enabled) { put(K_VIBRATE, enabled); }
	public boolean isLiveNotifyEnabled() { return sp.getBoolean(K_LIVE_NOTIFY, true); }
	public void setLiveNotifyEnabled(boolean enabled) { put(K_LIVE_NOTIFY, enabled); }
	public boolean isMessageNotifyEnabled() { return sp.getBoolean(K_MESSAGE_NOTIFY, true); }
	public void setMessageNotifyEnabled(boolean enabled) { put(K_MESSAGE_NOTIFY, enabled); }
	/** quiet time: no push notifications from start to end (minutes of the day, across midnight) */
	public boolean isQuietTimeEnabled() { return sp.getBoolean(K_QUIET, false); }
	public void setQuietTimeEnabled(boolean enabled) { put(K_QUIET, enabled); }
	/**
	 * The defaults are 1380 (23:00) and 480 (08:00) minutes. A start greater than the end marks a
	 * window that crosses midnight. setQuietTime writes start and end with two separate applies.
	 */
	public int getQuietStart() { return sp.getInt(K_QUIET_START, 23 * 60); }
	public int getQuietEnd() { return sp.getInt(K_QUIET_END, 8 * 60); }
	public void setQuietTime(int start, int end) { put(K_QUIET_START, start); put(K_QUIET_END, end); }
	public boolean isRoomAnimEnabled() { return sp.getBoolean(K_ROOM_ANIM, true); }
	public boolean isEnterAnimEnabled() { return sp.getBoolean(K_ENTER_ANIM, true); }
	public void setRoomAnimEnabled(boolean enabled) { put(K_ROOM_ANIM, enabled); }
	public void setEnterAnimEnabled(boolean enabled) { put(K_ENTER_ANIM, enabled); }
	public boolean isGiftAnimationEnabled() { return sp.getBoolean(K_GIFT_ANIM, true); }
	public void setGiftAnimEnabled(boolean enabled) { put(K_GIFT_ANIM, enabled); }
	public boolean isEmoticonAnimEnabled() { return sp.getBoolean(K_EMO_ANIM, true); }

	/** Video mode on a fast mobile network: 1 video, 4 audio only, 5 HD. */
	public int getMobileVideoMode() { return sp.getInt(K_MOBILE_MODE, 1); }
	/**
	 * Every alias reads or writes the one mobile-mode key, so a mode set through any name is
	 * returned by all of them.
	 */
	public int getFastNetworkMode() { return getMobileVideoMode(); }
	public int getMobileMode() { return getMobileVideoMode(); }
	public int getPlayingMode() { return getMobileVideoMode(); }
	public int getMobileRoomMode() { return getMobileVideoMode(); }
	public void setMobileVideoMode(int mode) { put(K_MOBILE_MODE, mode); }
	public void setFastNetworkMode(int mode) { setMobileVideoMode(mode); }
	public void setMobileMode(int mode) { setMobileVideoMode(mode); }

	/** Video mode on any other network. */
	public int getVideoMode() { return sp.getInt(K_WIFI_MODE, 1); }
	public int getSlowNetworkMode() { return getVideoMode(); }
	public int getWifiMode() { return getVideoMode(); }
	public int getSavedMode() { return getVideoMode(); }
	public int getWifiRoomMode() { return getVideoMode(); }
	public void setVideoMode(int mode) { put(K_WIFI_MODE, mode); }
	public void setSlowNetworkMode(int mode) { setVideoMode(mode); }
	public void setWifiMode(int mode) { setVideoMode(mode); }

	/**
	 * Area defaults to 0 and the lock to false. isAreaSet reports the lock, not whether an area
	 * was stored.
	 */
	public int getArea() { return sp.getInt(K_AREA, 0); }
	public int getAreaId() { return getArea(); }
	public void setArea(int area) { put(K_AREA, area); }
	public void setAreaId(int area) { setArea(area); }
	public boolean isAreaLocked() { return sp.getBoolean(K_AREA_LOCKED, false); }
	public boolean isAreaSet() { return isAreaLocked(); }

	// one-time tips and guides (kept)

	public boolean isHistoryGuideShown() { return sp.getBoolean(K_HISTORY_GUIDE, false); }
	public void setGuideShown() { put(K_HISTORY_GUIDE, true); }
	public boolean isPersonalGuideShown() { return sp.getBoolean(K_PERSONAL_GUIDE, false); }
	public void clearGuide() { put(K_PERSONAL_GUIDE, true); }
	public boolean shouldShowHdGuide() { return sp.getBoolean(K_HD_GUIDE, true); }
	public void markTipShown() { put(K_GIFT_TIP, true); }
	public void markTipShownOnMobile() { put(K_GIFT_TIP_MOBILE, true); }
	/**
	 * The stored flag means shown, so these return its inverse: true until the matching mark
	 * method runs.
	 */
	public boolean shouldShowStealthTip() { return !sp.getBoolean(K_STEALTH_TIP, false); }
	public void markStealthTipShown() { put(K_STEALTH_TIP, true); }
	public boolean shouldShowCivilizationTip() { return !sp.getBoolean(K_CIVILIZATION_TIP, false); }
	public void markCivilizationTipShown() { put(K_CIVILIZATION_TIP, true); }
	public boolean isNetworkTipsConfirmed() { return sp.getBoolean(K_NETWORK_TIPS, false); }
	public void setNetworkTipsConfirmed(boolean confirmed) { put(K_NETWORK_TIPS, confirmed); }
	public boolean isSectionVisited() { return sp.getBoolean(K_SECTION, false); }
	public void markSectionVisited() { put(K_SECTION, true); }
	/**
	 * Both setters below write the key this reads, default true, so whatever value they pass is
	 * returned here.
	 */
	public boolean shouldShowTutorial() { return sp.getBoolean(K_REWARD_TIP, true); }
	public void setRewardTipShown(boolean show) { put(K_REWARD_TIP, show); }
	public void setRewardVisible(boolean visible) { put(K_REWARD_TIP, visible); }

	/**
	 * The date string and the current time are stored in one editor; only the time is used by the
	 * check below.
	 */
	public void setLuckyStarTipDate(String date) {
		sp.edit().putString(K_LUCKY_DATE, date).putLong(K_LUCKY_TIME, System.currentTimeMillis()).apply();
	}

	/**
	 * DateUtils.isToday compares against the current local day. The default of 0 falls in 1970, so
	 * it is false until a time has been saved.
	 */
	public boolean isLuckyStarTipShownToday() { return DateUtils.isToday(sp.getLong(K_LUCKY_TIME, 0)); }

	// history (kept)

	public String getViewedRoomIds() { return sp.getString(K_VIEWED, null); }
	/** Comma-separated ids of the rooms viewed, newest first. */
	public void setViewedRoomIds(String ids) { put(K_VIEWED, ids); }

	/** The room moves to the front of the viewed ids. */
	public void addViewedRoomId(long roomId) {
		// Example: saved "5,9,7" with room 9 becomes "9,5,7". Entries are trimmed, blank ones are
		// dropped, and the list has no length limit.
		String id = String.valueOf(roomId);
		StringBuilder ids = new StringBuilder(id);
		String saved = getViewedRoomIds();
		if (saved != null) {
			for (String old : saved.split(",")) {
				if (old.trim().length() > 0 && !old.trim().equals(id)) {
					ids.append(',').append(old.trim());
				}
			}
		}
		setViewedRoomIds(ids.toString());
	}

	/** Newest first, at most ten, no repeats. */
	public void saveSearchWord(String word) {
		// Null or empty words are ignored. n counts the words kept, including the new one, so with
		// ten saved words and a new word the result is the new word plus the nine newest old ones.
		// A repeat of the new word is skipped without being counted.
		if (TextUtils.isEmpty(word)) {
			return;
		}
		StringBuilder sb = new StringBuilder(word);
		String saved = sp.getString(K_SEARCH, null);
		if (saved != null) {
			String[] words = saved.split("\n");
			for (int i = 0, n = 1; i < words.length && n < 10; i++) {
				if (!words[i].equals(word)) {
					sb.append('\n').append(words[i]);
					n++;
				}
			}
		}
		put(K_SEARCH, sb.toString());
	}

	/**
	 * -1 means no last room. Ids are stored as int here, unlike the long ids used elsewhere.
	 */
	public int getLastRoomId() { return sp.getInt(K_LAST_ROOM_ID, -1); }
	public int getLastRoomType() { return sp.getInt(K_LAST_ROOM_TYPE, 0); }
	public void setRoomType(int type) { put(K_LAST_ROOM_TYPE, type); }
	public void clearLastRoomState() { sp.edit().remove(K_LAST_ROOM_ID).remove(K_LAST_ROOM_TYPE).apply(); }

	public void clearRoomData(long roomId) {
		// Clears the saved room only when the given id matches it; the int id is widened to long
		// for the comparison.
		if (roomId == getLastRoomId()) {
			clearLastRoomState();
		}
	}

	/**
	 * Clears the persisted last room and the in-memory status and mode.
	 */
	public void clearRoomState() {
		clearLastRoomState();
		status = mode = 0;
	}

	/** The room being watched (AppPaths.lastCheckTime holds its id), else the user's own room, whose id is the user's. */
	public long getRoomId() { return isInRoom() ? AppPaths.lastCheckTime : getUserId(); }
	public long getCurrentRoomId() { return AppPaths.lastCheckTime; }
	/**
	 * Any positive value counts as being in a room.
	 */
	public boolean isInRoom() { return AppPaths.lastCheckTime > 0; }

	// open platforms (kept)

	public void setQqAuth(String openId, String token, int expiresIn) {
		// expiresIn is in seconds. Multiplying by 1000L does the math in long, so 7200 gives now
		// plus 7,200,000 ms with no int overflow.
		sp.edit().putString(K_QQ_OPEN_ID, openId).putString(K_QQ_TOKEN, token)
				.putLong(K_QQ_EXPIRES, System.currentTimeMillis() + expiresIn * 1000L).apply();
	}

	public String getQqOpenId() { return sp.getString(K_QQ_OPEN_ID, null); }
	public String getQqUuid() { return getQqOpenId(); }
	public void setQqOpenId(String openId) { put(K_QQ_OPEN_ID, openId); }
	/**
	 * Private; reached only through getOpenPlatformToken.
	 */
	private String getQqToken() { return sp.getString(K_QQ_TOKEN, null); }

	public void setWeiboAuth(String uid, String token, int expiresIn) {
		sp.edit().putString(K_WEIBO_UID, uid).putString(K_WEIBO_TOKEN, token)
				.putLong(K_WEIBO_EXPIRES, System.currentTimeMillis() + expiresIn * 1000L).apply();
	}

	public String getWeiboUuid() { return sp.getString(K_WEIBO_UID, null); }
	public void setWeiboOpenId(String uid) { put(K_WEIBO_UID, uid); }
	public String getWeiboToken() { return sp.getString(K_WEIBO_TOKEN, null); }

	public boolean isSinaAuthValid() {
		// Needs a non-empty token and a current time before the stored expiry. An expiry that was
		// never set reads as 0, so this returns false.
		return !TextUtils.isEmpty(getWeiboToken()) && System.currentTimeMillis() < sp.getLong(K_WEIBO_EXPIRES, 0);
	}

	/**
	 * Bound flags are memory only and are cleared by clearBindInfo.
	 */
	public void setQqBound(boolean bound) { qqBound = bound; }
	public boolean isQqBound() { return qqBound; }
	public void setWeiboBound(boolean bound) { weiboBound = bound; }
	public boolean isSinaBound() { return weiboBound; }
	public void setSinaNickname(String name) { sinaNickname = name; }
	public void setSinaInfoChanged(boolean changed) { sinaInfoChanged = changed; }
	public void setSinaShareEnabled(boolean enabled) { sinaShareEnabled = enabled; }

	public void clearBindInfo() {
		qqBound = weiboBound = false;
		phone = null;
	}

	// the account as the server last sent it (memory)

	public AppConfig getAppConfig() {
		// Not synchronized, so two threads calling this first at the same moment could each build
		// a config.
		if (appConfig == null) {
			appConfig = new AppConfig(context);
		}
		return appConfig;
	}

	public NetworkInfo getNetworkInfo() {
		// Returns null when the service is missing or when there is no active network.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	public UserCardInfo getUserInfo() { return userInfo; }
	public UserCardInfo getUser() { return userInfo; }
	/** What the request queue waits for: the user's card, or an empty one while no one is signed in. */
	public UserCardInfo getRoomInfo() { return userInfo != null ? userInfo : new UserCardInfo(); }

	/** Takes id, name, sex and avatar from the login reply before anything reads them back. */
	public void setUserInfo(UserCardInfo info) {
		// The id is written straight to preferences rather than through setUserId, so no guest id
		// is copied. A null nickname or avatar, or a sex of -1, keeps the previous value. A null
		// info clears userInfo but leaves those fields unchanged.
		userInfo = info;
		if (info != null) {
			put(K_USER_ID, info.getUserId());
			if (info.getNickname() != null) {
				nickname = info.getNickname();
			}
			if (info.getSex() != -1) {
				sex = info.getSex();
			}
			if (info.getAvatarUrl() != null) {
				avatarUrl = info.getAvatarUrl();
			}
		}
	}

	public UserProfile getUserProfile() {
		// A new profile on every call, built from the memory fields. Sex is passed as text, so it
		// is "1", "0" or "-1".
		UserProfile profile = new UserProfile();
		profile.setName(nickname);
		profile.setAvatar(avatarUrl);
		profile.setGender(String.valueOf(sex));
		profile.setPhone(phone);
		return profile;
	}

	public String getNickname() { return nickname; }
	public String getNickName() { return nickname; }
	public String getStealthNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public void setNickName(String nickname) { this.nickname = nickname; }
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String url) { avatarUrl = url; }

	/** 1 male, 0 female, -1 unknown. */
	public int getSex() { return sex; }
	public int getGender() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	/**
	 * true gives 1 and false gives 0; this method never sets -1.
	 */
	public void setGender(boolean male) { sex = male ? 1 : 0; }

	public String getPhoneNumber() { return phone; }
	public void setPhoneNumber(String phone) { this.phone = phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setMaskedPhone(String phone) { maskedPhone = phone; }
	public void setPhoneLogin(boolean phoneLogin) { this.phoneLogin = phoneLogin; }
	/**
	 * True for a phone login, or when a non-empty phone number is held.
	 */
	public boolean isPhoneBound() { return phoneLogin || !TextUtils.isEmpty(phone); }
	public boolean isIdentityBound() { return identityBound; }
	public void setIdentityRegistered(boolean bound) { identityBound = bound; }

	public boolean hasPassword() { return hasPassword; }
	public void setHasPassword(boolean has) { hasPassword = has; }
	public void setPasswordSet(boolean set) { hasPassword = set; }
	public void setDefaultPassword(boolean isDefault) { defaultPassword = isDefault; }
	/**
	 * isPasswordRequired reads the default-password flag, getPasswordLevel returns the login type,
	 * and isQuickRegistered returns needSetPassword.
	 */
	public boolean isPasswordRequired() { return defaultPassword; }
	public int getPasswordLevel() { return getLoginType(); }
	public boolean isQuickRegistered() { return needSetPassword; }
	public void setNeedSetPassword(boolean need) { needSetPassword = need; }
	public void setShowPasswordTip(boolean show) { showPasswordTip = show; }
	public int getRegisterType() { return registerType; }
	public void setNewUser(boolean newUser) { this.newUser = newUser; }
	public void setCacheValid(boolean valid) { cacheValid = valid; }
	public void setAccountChecked(boolean checked) { accountChecked = checked; }

	/**
	 * One memory balance behind all the aliases; clearUserData sets it to 0.
	 */
	public long getMoney() { return money; }
	public long getGoldBalance() { return money; }
	public long getCoinBalance() { return money; }
	public void setMoney(long money) { this.money = money; }
	public void setCurrentMoney(long money) { this.money = money; }
	public void setGoldBalance(long money) { this.money = money; }

	public int getRichLevel() { return richLevel; }
	public void setRichLevel(int level) { richLevel = level; }
	public int getVipType() { return vipType; }
	public void setVipType(int type) { vipType = type; }
	public void setVipLevel(int type) { vipType = type; }
	public void setUserLevel(int level) { userLevel = level; }
	public int getActorLevel() { return roleLevel; }
	public void setRoleLevel(int level) { roleLevel = level; }
	public void setLevelProgress(int progress) { levelProgress = progress; }
	public void setLevelName(String name) { levelName = name; }
	public int getUserRole() { return userRole; }
	public int getIdentityType() { return identityType; }
	public int getPrivilegeFlag() { return privilegeFlag; }
	public int getPrettyNumber() { return prettyNumber; }
	public String getStatusText() { return statusText; }
	public int getLiveStatus() { return liveStatus; }
	/** 1: the user has a live room of their own and may go live from the phone (login reply). */
	public void setLiveStatus(int status) { liveStatus = status; }
	public int getApplyState() { return applyState; }
	public int getPrepareFlag() { return prepareFlag; }
	public void setPrepareFlag(int flag) { prepareFlag = flag; }
	public long getMysteryId() { return mysteryId; }
	public int getCityId() { return cityId; }
	public void setCityId(int cityId) { this.cityId = cityId; }
	public int getCouponCount() { return couponCount; }
	public void setCouponCount(int count) { couponCount = count; }
	public void setKkAppId(String appId) { kkAppId = appId; }
	public void setKkOrderId(String orderId) { kkOrderId = orderId; }
	public void setMode(int mode) { this.mode = mode; }
	public void setStatus(int status, boolean notify) { this.status = status; }
	public void setOnline(int status, boolean notify) { this.status = status; }

	public boolean isStealth() { return stealth; }
	public boolean isStealthMode() { return stealth; }
	public boolean isStealthOn() { return stealth; }
	public void setStealth(boolean stealth) { this.stealth = stealth; }
	public boolean isStealthAvailable() { return stealthAvailable; }
	public void setMysTypeEnabled(boolean enabled) { stealthAvailable = enabled; }

	/** The room-entry guests may not use special gifts. */
	public boolean canSendSpecialGift() { return !isGuest(); }

	// family: role/state 3 is a member, -1 not yet loaded

	public int getFamilyId() { return familyId; }
	public void setFamilyId(int id) { familyId = id; }
	public String getFamilyName() { return familyName; }
	public void setFamilyName(String name) { familyName = name; }
	/**
	 * The role and state getters and setters share the familyRole field, so a state written
	 * through one name is read back through all of them.
	 */
	public int getFamilyRole() { return familyRole; }
	public int getFamilyState() { return familyRole; }
	public int getMemberState() { return familyRole; }
	public void setFamilyRole(int role) { familyRole = role; }
	public void setMemberState(int state) { familyRole = state; }
	/**
	 * False while the field holds -1, both at start and after clearUserData.
	 */
	public boolean isFamilyLoaded() { return familyRole != -1; }
	public int getMemberRole() { return memberRole; }
	public void setMemberRole(int role) { memberRole = role; }
	/**
	 * setFamilyRank writes the same field that getMemberRole reads.
	 */
	public void setFamilyRank(int rank) { memberRole = rank; }
	public int getStatusFlag() { return statusFlag; }
	public void setStatusFlag(int flag) { statusFlag = flag; }
	public int getAnchorFlag() { return anchorFlag; }
	public void setSessionKey(String key) { sessionKey = key; }
	public void setLastMedalId(long id) { lastMedalId = id; }

	// first payment and rewards: state 0 open, 1 claimable, 2 claimed

	public int getFirstPaymentState() { return firstPaymentState; }
	public int getFirstPaymentFlag() { return firstPaymentState; }
	public int getRewardState() { return firstPaymentState; }
	public void setFirstPaymentState(int state) { firstPaymentState = state; }
	public void setRewardState(int state) { firstPaymentState = state; }
	/**
	 * True only for state 2.
	 */
	public boolean isRewardClaimed() { return firstPaymentState == 2; }
	public List getPresentList() { return presentList; }
	/**
	 * All three setters replace the same presentList reference; none of them copies the list.
	 */
	public void setFirstPaymentData(List list) { presentList = list; }
	public void setPendingTasks(List list) { presentList = list; }
	public void setCachedList(List list) { presentList = list; }
	public int getPaymentCount() { return paymentCount; }
	public int getRechargeCount() { return paymentCount; }
	public int getRewardPrice() { return rewardPrice; }
	public int getRewardUnitPrice() { return rewardPrice; }
	public void setRewardPrice(int price) { rewardPrice = price; }
	public String[] getRewardCounts() { return rewardCounts; }
	public String[] getRewardAmounts() { return rewardCounts; }
	public void setRewardCounts(String[] counts) { rewardCounts = counts; }
	public String[] getRewardDescriptions() { return rewardDescs; }
	public String[] getRewardMessages() { return rewardDescs; }
	public void setRewardDescs(String[] descs) { rewardDescs = descs; }
	public int getTaskCount() { return taskCount; }
	public void setTaskCount(int count) { taskCount = count; }

	// follows, photos, lists

	public boolean isFollowing(long userId) { return follows.contains(Long.valueOf(userId)); }
	public boolean isFollowed(long userId) { return isFollowing(userId); }
	public void addFollow(long userId) { follows.add(Long.valueOf(userId)); }
	public void removeFollow(long userId) { follows.remove(Long.valueOf(userId)); }
	public int getFollowCount() { return followCount; }
	public void setFollowCount(int count) { followCount = count; }
	public void setFollowChanged(boolean changed) { followChanged = changed; }

	/**
	 * Example: following 3, 1 and then 3 again gives "3,1"; with no follows the result is "".
	 */
	public String getFollowIds() {
		StringBuilder sb = new StringBuilder();
		for (Long id : follows) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	/**
	 * Returns the live list, so changes made by a caller show up here.
	 */
	public List getPhotoList() { return photos; }

	/**
	 * A null list just empties the photos. The elements are copied in, so later changes to the
	 * argument list do not reach this one.
	 */
	public void setPhotos(List list) {
		photos.clear();
		if (list != null) {
			photos.addAll(list);
		}
	}

	public void removePhoto(PhotoInfo photo) { photos.remove(photo); }
	public ArrayList getAdList() { return adList; }
	public boolean isAdDisabled() { return adDisabled; }
	public List getMatchUserIds() { return matchUserIds; }
	public void setMatchUserIds(List ids) { matchUserIds = ids; }

	// message box count, shown on the news tab

	public int getUnreadCount() { return newsCount; }
	public int getNewMessageCount() { return newsCount; }
	public int getNewsCount() { return newsCount; }
	public void setUnreadCount(int count) { newsCount = count; }
	public void setNewMessageCount(int count) { newsCount = count; }

	/**
	 * With notify true, the new count is passed at once to the navigation tab manager as the news
	 * tab badge.
	 */
	public void setUnreadCount(int count, boolean notify) {
		newsCount = count;
		if (notify) {
			updateNewsCount();
		}
	}

	public void setNewMessageCount(int count, boolean notify) { setUnreadCount(count, notify); }
	/**
	 * Pushes the current count, not a new one, to the news tab badge.
	 */
	public void updateNewsCount() { NavigationTabManager.getInstance().updateBadge(NavigationTabManager.TAB_KEY_NEWS, newsCount); }
	public void refreshStatus() { updateNewsCount(); }
	/**
	 * The Boolean is unboxed, so passing null throws NullPointerException.
	 */
	public void setNewsPageVisible(Boolean visible) { newsPageVisible = visible.booleanValue(); }

	// screen state flags (memory)

	public boolean hasNewVersion() { return hasNewVersion; }
	/**
	 * setHasNewVersion and setNeedUpdate write the same flag.
	 */
	public void setHasNewVersion(boolean has) { hasNewVersion = has; }
	public void setNeedUpdate(boolean need) { hasNewVersion = need; }
	public String getNewVersionName() { return newVersionName; }
	public void setNewVersionName(String name) { newVersionName = name; }
	/**
	 * Starts true, so a version check is pending at launch until setVersionCheckPending(false) is
	 * called.
	 */
	public boolean needsVersionCheck() { return versionCheckPending; }
	public void setVersionCheckPending(boolean pending) { versionCheckPending = pending; }
	/**
	 * Starts true, so history reloads once on first use.
	 */
	public boolean needReloadHistory() { return needReloadHistory; }
	public void setNeedReloadHistory(boolean need) { needReloadHistory = need; }
	public boolean isDirty() { return dirty; }
	public void clearDirty() { dirty = false; }
	public void setDynamicChanged(boolean changed) { dynamicChanged = changed; }
	public boolean hasInvitationStatus() { return invitationStatus; }
	public boolean isAlipayPreferred() { return alipayPreferred; }
	public boolean isRequestSuppressed() { return requestSuppressed; }
	public boolean useAlternateDatabase() { return alternateDatabase; }
	public boolean useTextWelcome() { return textWelcome; }
	public boolean needsWelcomeRefresh() { return welcomeRefresh; }
	public boolean getDefaultInputText() { return defaultInputText; }
}
