/*
 * debugEnabled starts false whatever loggingEnabled is, because its initializer ends with &&
 * false.
 */
package com.galmeto.meshow;

public final class FeatureFlags {
	
	public static boolean loggingEnabled = true;
	public static boolean debugEnabled = loggingEnabled && false;

}
