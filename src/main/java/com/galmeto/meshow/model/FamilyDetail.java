/*
 * Holds a family's detail reply: the family's own fields, plus its picture and ids in the
 * inherited MemberInfo part. copyFrom fills this object from another one, so a single instance can
 * be refreshed in place. The six ranks are written together through setRanks and read one at a
 * time.
 */
package com.galmeto.meshow.model;

import java.util.ArrayList;

/**
 * A family's details. Its MemberInfo part holds the family's picture (portrait URL); the leader
 * and the managers are FamilyDetail objects too, read through their MemberInfo part.
 */
public final class FamilyDetail extends MemberInfo {

	/**
	 * Kept fixed so that serialized details read back. The MemberInfo part is serialized with
	 * them.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String notice;
	/**
	 * Kept as text, and nothing here parses it.
	 */
	private String createTime;
	private int actorCount;
	private int memberCount;
	private String medalName;
	private String myMedalIcon;
	/**
	 * Written through setMedalId and read through getOwnerId.
	 */
	private long medalId;
	/**
	 * setMedalPrices and setMembers keep the caller's list itself. Only copyFrom makes new lists.
	 */
	private ArrayList medalPrices;
	/**
	 * The leader is another FamilyDetail. copyFrom shares this reference rather than copying it.
	 */
	private FamilyDetail leader;
	private ArrayList members;
	private int consumeRank;
	private int medalRank;
	private int popularityRank;
	private int totalLiveRank;
	private int crownCountRank;
	private int diamondCountRank;

	/**
	 * other must not be null, or the first read throws NullPointerException. The inherited fields
	 * are copied through the setters because they are private in MemberInfo.
	 */
	public final void copyFrom(FamilyDetail other) {
		setUserId(other.getUserId());
		setNickname(other.getNickname());
		setAvatarUrl(other.getAvatarUrl());
		setUserType(other.getUserType());
		setUserLevel(other.getUserLevel());
		setActorLevel(other.getActorLevel());
		name = other.name;
		notice = other.notice;
		createTime = other.createTime;
		actorCount = other.actorCount;
		memberCount = other.memberCount;
		medalName = other.medalName;
		myMedalIcon = other.myMedalIcon;
		medalId = other.medalId;
		// Makes a new list over the same elements. For a source with 3 prices this object gets its
		// own 3-entry list, so adding to or removing from either list leaves the other alone, but
		// the price objects are shared. A null list stays null.
		medalPrices = other.medalPrices != null ? new ArrayList(other.medalPrices) : null;
		// The reference is shared, not copied, so changes made to the leader object show in both
		// details.
		leader = other.leader;
		members = other.members != null ? new ArrayList(other.members) : null;
		consumeRank = other.consumeRank;
		medalRank = other.medalRank;
		popularityRank = other.popularityRank;
		totalLiveRank = other.totalLiveRank;
		crownCountRank = other.crownCountRank;
		diamondCountRank = other.diamondCountRank;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getNotice() {
		return notice;
	}

	public final void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * The creation time in ms, as text.
	 */
	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final int getActorCount() {
		return actorCount;
	}

	public final void setActorCount(int actorCount) {
		this.actorCount = actorCount;
	}

	public final int getMemberCount() {
		return memberCount;
	}

	public final void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public final String getMedalName() {
		return medalName;
	}

	public final void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public final String getMyMedalIcon() {
		return myMedalIcon;
	}

	public final void setMyMedalIcon(String myMedalIcon) {
		this.myMedalIcon = myMedalIcon;
	}

	/**
	 * The id of the family's medal, which a medal purchase names.
	 */
	public final long getOwnerId() {
		return medalId;
	}

	public final void setMedalId(long medalId) {
		this.medalId = medalId;
	}

	public final ArrayList getMedalPrices() {
		return medalPrices;
	}

	public final void setMedalPrices(ArrayList medalPrices) {
		this.medalPrices = medalPrices;
	}

	public final FamilyDetail getLeader() {
		return leader;
	}

	public final void setLeader(FamilyDetail leader) {
		this.leader = leader;
	}

	public final ArrayList getMembers() {
		return members;
	}

	public final void setMembers(ArrayList members) {
		this.members = members;
	}

	public final int getConsumeRank() {
		return consumeRank;
	}

	public final int getMedalRank() {
		return medalRank;
	}

	public final int getPopularityRank() {
		return popularityRank;
	}

	public final int getTotalLiveRank() {
		return totalLiveRank;
	}

	public final int getCrownCountRank() {
		return crownCountRank;
	}

	public final int getDiamondCountRank() {
		return diamondCountRank;
	}

	/**
	 * The arguments go in field order. Swapping two of these ints still compiles, so check the
	 * order at each call site.
	 */
	public final void setRanks(int consumeRank, int medalRank, int popularityRank, int totalLiveRank,
			int crownCountRank, int diamondCountRank) {
		this.consumeRank = consumeRank;
		this.medalRank = medalRank;
		this.popularityRank = popularityRank;
		this.totalLiveRank = totalLiveRank;
		this.crownCountRank = crownCountRank;
		this.diamondCountRank = diamondCountRank;
	}
}
