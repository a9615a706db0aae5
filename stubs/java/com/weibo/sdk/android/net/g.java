// Stand-in for the Sina Weibo SDK's RequestListener under its shortened name g, as the implementing callers write it.
package com.weibo.sdk.android.net;

public interface g extends RequestListener {
}
