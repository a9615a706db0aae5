/*
 * Holds six public static arrays of attribute resource ids. Together they cover the ids from
 * 0x7f010000 to 0x7f01001c once each, with no gaps. The array references are final, but their
 * elements can still be changed.
 */
package com.galmeto.res;

public final class StyleableIds {
	public static final int[] attrGroupA = { 0x7f010005, 0x7f010006, 0x7f010007 };
	public static final int[] attrGroupB = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
	public static final int[] attrGroupC = { 0x7f010003, 0x7f010004 };
	/**
	 * Fourteen consecutive ids, the largest group.
	 */
	public static final int[] attrGroupD = { 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };
	public static final int[] attrGroupE = { 0x7f01000e };
	public static final int[] attrGroupF = { 0x7f010000, 0x7f010001, 0x7f010002 };
}
