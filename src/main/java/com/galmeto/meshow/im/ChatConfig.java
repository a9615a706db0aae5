/*
 * Exposes the app-wide logging flag as the IM layer's debug switch, read once when the class
 * loads.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.FeatureFlags;

public final class ChatConfig
{
  public static final boolean DEBUG = FeatureFlags.loggingEnabled;
}
