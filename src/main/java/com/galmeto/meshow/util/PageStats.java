package com.galmeto.meshow.util;

/**
 * Page names for the analytics page reports: the page shown now and the one it was opened from.
 * Like EventCodes, nothing is sent: the analytics SDK is a stand-in.
 */
public final class PageStats {
	public static String currentPage;
	public static String referPage;

	public static void onPageResume() {
	}
}
