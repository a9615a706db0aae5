/*
 * Holds one row of the family list with plain accessors. A row's identity rests only on familyId.
 */
package com.galmeto.meshow.model;

/**
 * A family in the family list.
 */
public final class FamilyInfo {

	private int familyId;
	private String name;
	private String leaderName;
	private int actorCount;
	private int memberCount;
	private String posterUrl;

	public final int getFamilyId() {
		return familyId;
	}

	public final void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLeaderName() {
		return leaderName;
	}

	public final void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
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

	public final String getPosterUrl() {
		return posterUrl;
	}

	public final void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	/**
	 * Two rows are equal when their family ids match, whatever their names or counts. A refreshed
	 * row with the same id therefore matches the old one in contains or remove.
	 */
	@Override
	public final boolean equals(Object o) {
		return o instanceof FamilyInfo && familyId == ((FamilyInfo) o).familyId;
	}

	@Override
	public final int hashCode() {
		return familyId;
	}
}
