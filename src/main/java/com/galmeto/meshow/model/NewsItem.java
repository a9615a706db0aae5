/*
 * Holds one message row, with one field per value and several alias accessors per field, so each
 * message source can fill it using its own names. copyFrom lets a subclass take over every field
 * of another row in one call.
 */
package com.galmeto.meshow.model;

/**
 * One row of the message box or of a message list, as the server sends it and the local message
 * stores keep it: the account it belongs to (source), the message id, title, picture (thumb),
 * text (content), time, type, read flag (1 read) and the user it is about.
 */
public class NewsItem {

	/**
	 * The account the row belongs to. setAccountUserId and setSourceId both write it.
	 */
	private long accountUserId;
	private long msgId;
	private String title;
	private String thumb;
	private String content;
	private long time;
	private int type;
	private int readFlag;
	private int userData;
	private String userText;
	private int unreadCount;
	private long userId;
	private String nickname;
	private int sex;

	/**
	 * Copies all fourteen fields one by one and needs a non-null other. The String fields share
	 * the other row's values, which cannot change. A field added to this class must also be added
	 * here, or copies will lose it.
	 */
	protected final void copyFrom(NewsItem other) {
		accountUserId = other.accountUserId;
		msgId = other.msgId;
		title = other.title;
		thumb = other.thumb;
		content = other.content;
		time = other.time;
		type = other.type;
		readFlag = other.readFlag;
		userData = other.userData;
		userText = other.userText;
		unreadCount = other.unreadCount;
		userId = other.userId;
		nickname = other.nickname;
		sex = other.sex;
	}

	public final long getAccountUserId() {
		return accountUserId;
	}

	public final void setAccountUserId(long accountUserId) {
		this.accountUserId = accountUserId;
	}

	public final void setSourceId(long accountUserId) {
		this.accountUserId = accountUserId;
	}

	public final long getMsgId() {
		return msgId;
	}

	public final long getMessageId() {
		return msgId;
	}

	/**
	 * getMsgId, getMessageId and getId all return the same id.
	 */
	public final long getId() {
		return msgId;
	}

	/**
	 * 0 for a row that is no server message (a count or summary row), 1 otherwise.
	 */
	public final int getFlag() {
		// Any non-zero id counts, negative ones included. msgId 57 or -3 gives 1, and msgId 0
		// gives 0.
		return msgId != 0 ? 1 : 0;
	}

	public final void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public final void setMessageId(long msgId) {
		this.msgId = msgId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getThumb() {
		return thumb;
	}

	public final String getImageUrl() {
		return thumb;
	}

	public final void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * setThumb, setImage and setPortrait all write thumb, so the last of them called wins.
	 */
	public final void setImage(String thumb) {
		this.thumb = thumb;
	}

	public final void setPortrait(String thumb) {
		this.thumb = thumb;
	}

	public final String getContent() {
		return content;
	}

	public final String getMessage() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * Writes the same field as setContent. getMessage reads it too.
	 */
	public final void setDescribe(String content) {
		this.content = content;
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getReadFlag() {
		return readFlag;
	}

	public final int getReadState() {
		return readFlag;
	}

	public final void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * Stores the given value as the read flag unchanged, just as setReadFlag does. It is not
	 * inverted.
	 */
	public final void setIsNew(int readFlag) {
		this.readFlag = readFlag;
	}

	public final int getUserData() {
		return userData;
	}

	public final void setUserData(int userData) {
		this.userData = userData;
	}

	public final String getUserText() {
		return userText;
	}

	public final void setUserText(String userText) {
		this.userText = userText;
	}

	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public final long getUserId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final int getSex() {
		return sex;
	}

	public final void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Writes sex, the same field as setSex.
	 */
	public final void setGender(int sex) {
		this.sex = sex;
	}
}
