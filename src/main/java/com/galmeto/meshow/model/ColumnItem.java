package com.galmeto.meshow.model;

/**
 * One row of the home list or one column of the home composition. columnKind 1 is a two-by-two
 * room column, 2 a card row, 3 a banner; data holds the rooms (or the banner's ActivityInfo).
 */
public final class ColumnItem {

	private int itemType;
	private int columnId;
	private int columnKind;
	private String title;
	private String subtitle;
	private long totalCount;
	private Object data;
	private ColumnDataSource dataSource;

	public final int getItemType() {
		return itemType;
	}

	public final void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public final int getColumnId() {
		return columnId;
	}

	public final void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public final int getColumnKind() {
		return columnKind;
	}

	public final void setColumnKind(int columnKind) {
		this.columnKind = columnKind;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final String getName() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final long getTotalCount() {
		return totalCount;
	}

	public final void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public final Object getData() {
		return data;
	}

	public final Object getItems() {
		return data;
	}

	public final void setData(Object data) {
		this.data = data;
	}

	public final ColumnDataSource getDataSource() {
		return dataSource;
	}

	public final void setDataSource(ColumnDataSource dataSource) {
		this.dataSource = dataSource;
	}
}
