package com.galmeto.meshow.group.packet;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * A disco items result with paging figures; nothing here keeps totalPage consistent with
 * totalCount and pageSize.
 */
public final class PagedDiscoverItems extends DiscoverItems
{
	private int	pageNum;
	private int	pageSize;
	private int	totalCount;
	private int	totalPage;

	public PagedDiscoverItems()
	{
		super();
	}

	public final int getPageNum()
	{
		return this.pageNum;
	}

	public final void setPageNum(final int pageNum)
	{
		this.pageNum = pageNum;
	}

	public final int getPageSize()
	{
		return this.pageSize;
	}

	public final void setPageSize(final int pageSize)
	{
		this.pageSize = pageSize;
	}

	public final int getTotalCount()
	{
		return this.totalCount;
	}

	public final void setTotalCount(final int totalCount)
	{
		this.totalCount = totalCount;
	}

	public final int getTotalPage()
	{
		return this.totalPage;
	}

	public final void setTotalPage(final int totalPage)
	{
		this.totalPage = totalPage;
	}
}
