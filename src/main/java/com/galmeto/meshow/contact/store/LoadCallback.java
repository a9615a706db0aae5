/*
 * Callback that receives a loaded page of items and an index.
 */
package com.galmeto.meshow.contact.store;

import java.util.List;

public interface LoadCallback
{
	public void onLoaded(List list, int index);
}
