package com.galmeto.meshow.danma.model.manager;

import java.util.List;

import com.galmeto.meshow.danma.model.item.DanmaItem;

/**
 * The lines a layer still has to show. Callers synchronize on the container when they walk
 * items().
 */
public interface DanmaMessages {
	public void add(DanmaItem item);

	public List items();

	public int size();

	public void clear();
}
