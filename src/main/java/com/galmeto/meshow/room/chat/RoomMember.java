/*
 * A serializable record of one room member's profile, ranking and status fields. Two members are
 * equal when their user ids match, and the hash is derived from the id alone, which keeps it
 * consistent with equals.
 */
package com.galmeto.meshow.room.chat;

import java.io.Serializable;
import java.util.ArrayList;

public final class RoomMember  implements Serializable {
	public long userId;
	public String userName;
	public String avatarUrl;
	public boolean isFollowed;

	public int gender;
	public int actorLevel;
	public int richLevel;
	public int vipId;
	
	public int identity;
	public ArrayList tags;
	
	public int rank;
	public int score;
	public long sequence;
	public boolean isSilenced;
	
	public int luckId;
	
	public int price;

	public RoomMember() {}

	public RoomMember(final long userId, final String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * Copies only id, name, avatar, gender, levels, vip id, tags and follow state. Identity, rank,
	 * score, sequence, silence flag, luck id and price keep their defaults. The tags list is
	 * shared with the source, not duplicated. A null source leaves all defaults.
	 */
	public RoomMember(final RoomMember bean) {
		if (bean != null) {
			this.userId = bean.userId;
			this.userName = bean.userName;
			this.avatarUrl = bean.avatarUrl;
			this.gender = bean.gender;
			this.actorLevel = bean.actorLevel;
			this.richLevel = bean.richLevel;
			this.vipId = bean.vipId;
			this.tags = bean.tags;
			this.isFollowed = bean.isFollowed;
		}
	}

	@Override
	public final boolean equals(final Object o) {
		if (o != null && o instanceof RoomMember) {
			// Matching ids decide equality; super.equals adds only the same instance case.
			return ((RoomMember) o).userId == this.userId || super.equals(o);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Folds the 64-bit id into 32 bits, the same scheme Long.hashCode uses; an id of 5 hashes
		// to 5.
		return (int) (this.userId ^ (this.userId >>> 32));
	}

	@Override
	public final String toString() {
		// Rank, score, sequence, silence, follow state, tags and price are left out.
		return "RoomMember:[userid=" + this.userId + ",luckId = " +luckId + ",userName=" + this.userName + ",identity="
				+ this.identity + ",avatarUrl=" + this.avatarUrl + ",gender=" + this.gender + ",actorLevel="
				+ this.actorLevel + ",richLevel=" + this.richLevel + ",vipId=" + this.vipId + "]";
	}
}
