/*
 * Holds one photo as a mutable bean; several pairs of accessors read and write the same two URL
 * fields, so a value written by one setter is seen by every getter of that field. Equality and
 * hashing use only photoId and url, so two photos that differ in type or thumbUrl can still be
 * equal.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A photo: its picture and thumbnail URLs, the server's photo id and type. Two photos are equal
 * when their ids and URLs are.
 */
public final class PhotoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long photoId;
	private int type;
	private String url;
	private String thumbUrl;

	public final long getPhotoId() {
		return photoId;
	}

	public final void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final String getUrl() {
		return url;
	}

	public final String getPhotoUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setPhotoUrl(String url) {
		this.url = url;
	}

	public final void setOriginalUrl(String url) {
		this.url = url;
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	public final String getThumbnailUrl() {
		return thumbUrl;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PhotoInfo))
			return false;
		PhotoInfo other = (PhotoInfo) o;
		// The url test is null-aware: two photos with the same id whose urls are both null are
		// equal.
		return photoId == other.photoId && (url == null ? other.url == null : url.equals(other.url));
	}

	@Override
	public final int hashCode() {
		// Folds the 64-bit id into 32 bits by xoring its halves, then adds the url hash, using the
		// same two fields as equals so equal photos hash alike; e.g. id 5 with a null url gives 5
		// * 31 + 0 = 155.
		return (int) (photoId ^ (photoId >>> 32)) * 31 + (url == null ? 0 : url.hashCode());
	}
}
