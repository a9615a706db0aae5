package com.galmeto.meshow.danma.model.item;

/**
 * One danmaku line. time is when it enters (on the manager's timer); it then crosses the layer
 * from right to left in its row.
 */
public class DanmaItem {
	public String text;
	public int textColor;
	public int textShadowColor;
	public int borderColor;
	public float textSize;
	public int padding;
	public int priority;
	public long time;

	/** Row chosen when the line first shows, -1 before. */
	public int row = -1;
	/** Drawn width, measured when the line first shows. */
	public float width;
}
