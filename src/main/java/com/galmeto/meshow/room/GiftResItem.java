package com.galmeto.meshow.room;

/**
 * One gift resource pack: where it is downloaded from, and the message of a failed load.
 */
final class GiftResItem {
	final String url;
	int errorResId;

	GiftResItem(String url) {
		this.url = url;
	}

	/** Where the pack is unpacked. */
	final String getDir() {
		return com.galmeto.meshow.AppPaths.giftDir + url.hashCode();
	}

	@Override
	public final String toString() {
		return "GiftResItem[" + url + "]";
	}
}
