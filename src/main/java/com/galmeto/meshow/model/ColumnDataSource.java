package com.galmeto.meshow.model;

/**
 * Where a home column's rooms come from: the API, the CDN (still to be fetched), or the CDN reply
 * that already carried them.
 */
public enum ColumnDataSource {
	API, CDN_NEED_GET, CDN_HAVE
}
