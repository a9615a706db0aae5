package com.galmeto.meshow.model;

import java.util.ArrayList;

/**
 * What the dynamic detail screen reads of a dynamic.
 */
public interface IDynamicItemData {

	int getDynamicId();

	long getUserId();

	String getNickname();

	String getAvatarUrl();

	int getGender();

	int getActorLevel();

	int getRichLevel();

	int getDynamicType();

	int getMediaType();

	String getMediaUrl();

	long getMediaLength();

	String getImageUrl();

	String getBigImageUrl();

	String getContent();

	long getPublishTime();

	int getRewardCount();

	int getCommentCount();

	int getRewardUserCount();

	/**
	 * The top rewarders (RankUser).
	 */
	ArrayList getRewardList();
}
