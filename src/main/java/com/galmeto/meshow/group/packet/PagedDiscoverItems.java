package com.galmeto.meshow.group.packet;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * A disco items result with the user's group counts from the info element.
 */
public final class PagedDiscoverItems extends DiscoverItems
{
	/**
	 * The four counters default to 0 and nothing in this class fills them. DiscoverItems
	 * serialization does not write them, so they are set by the code that builds the result.
	 */
	private int	canCreateCount;
	private int	createdCount;
	private int	joinedCount;
	private int	canJoinCount;

	public PagedDiscoverItems()
	{
		super();
	}

	public final int getCanCreateCount()
	{
		return this.canCreateCount;
	}

	public final void setCanCreateCount(final int canCreateCount)
	{
		this.canCreateCount = canCreateCount;
	}

	public final int getCreatedCount()
	{
		return this.createdCount;
	}

	public final void setCreatedCount(final int createdCount)
	{
		this.createdCount = createdCount;
	}

	public final int getJoinedCount()
	{
		return this.joinedCount;
	}

	public final void setJoinedCount(final int joinedCount)
	{
		this.joinedCount = joinedCount;
	}

	public final int getCanJoinCount()
	{
		return this.canJoinCount;
	}

	public final void setCanJoinCount(final int canJoinCount)
	{
		this.canJoinCount = canJoinCount;
	}
}
