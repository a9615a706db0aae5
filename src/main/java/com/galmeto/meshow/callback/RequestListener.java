package com.galmeto.meshow.callback;

import com.galmeto.meshow.message.BooleanCallback;

/**
 * Hears whether a request on a news list (delete one, clear all) succeeded.
 */
public interface RequestListener extends BooleanCallback {
}
