/*
 * Holds a page of loaded items, copied into its own list, together with the index passed with
 * them; callers read both through the getters.
 */
package com.galmeto.meshow.contact.store;

import java.util.ArrayList;
import java.util.List;

final class LoadResult
{
	final GroupMessageStore owner;
	
	private List items;
	private int index;
	
	public LoadResult(final GroupMessageStore gms, final List data, final int index)
	{
		this.owner = gms;
		if (this.items == null)
		{
			// Copying means later changes to the caller's list do not alter this result; a null
			// data list throws NullPointerException here.
			this.items = new ArrayList(data);
		}
		else
		{
			this.items.clear();
			this.items.addAll(data);
		}
		
		this.index = index;
	}
	
	public final List getItems()
	{
		return this.items;
	}
	
	public final int getIndex()
	{
		return this.index;
	}
}
