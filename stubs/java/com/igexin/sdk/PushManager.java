// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager: initializes once and receives no pushes.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static PushManager instance;
    private boolean initialized;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }
}
