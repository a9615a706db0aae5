/*
 * Logs each tab switch with its tab id at info level and changes nothing else; TabHost switches
 * the tab content itself.
 */
package com.galmeto.meshow.main;

import android.widget.TabHost;

import com.galmeto.meshow.util.Logger;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;
    
    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onTabChanged(final String tabId) {
        Logger.info("MainActivity", "TabChangedListener tabId = " + tabId);
    }
}
