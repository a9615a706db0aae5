package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.model.ItemList;

/**
 * One catalogue page: the rooms (items), their total (size) and the column title (url).
 */
public final class CatalogueData extends ItemList {
}
