package com.galmeto.meshow.danma.model.item;

/**
 * Creates danmaku lines.
 */
public final class DanmaItemFactory {

	private DanmaItemFactory() {
	}

	/** A new right-to-left line, white on no shadow, 18 px, entering at time 0. */
	public static DanmaItem createItem() {
		DanmaItem item = new DanmaItem();
		item.textColor = 0xFFFFFFFF;
		item.textSize = 18;
		return item;
	}
}
