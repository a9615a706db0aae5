/*
 * Sets up app-wide services only when running in the main process, whose name matches the package
 * name, so other processes skip all setup. In the main process it starts AppInitializer and the
 * crash handler, and marks the stored UserSession invalid when the saved version code or channel
 * no longer matches the installed apk. It then copies a notification sound, stores the current
 * channel and configures Umeng analytics with that channel. exitApp is the static counterpart that
 * shuts AppInitializer down.
 */
package com.galmeto.meshow;

import android.app.Application;
import android.text.TextUtils;

import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class MeshowApp extends Application {
    
    public static void exitApp() {
		Logger.verbose("MeshowApp", ">>onAppExit<<");		
		AppInitializer.shutdown();
	}		
    

    @Override
    public void onCreate() {
    	String processName = MeshowUtil.getProcessName(this);
    	Logger.error("MeshowApp", "123====process name = " + processName);
        if (TextUtils.equals(processName, this.getApplicationInfo().packageName)) {
        	super.onCreate();
        	Logger.error("MeshowApp", ">>>>>>>>>>>onCreate<<<<<<<<<<<<<");

        	Logger.error("MeshowApp", "123====onCreate 1 this = " + this);

        	Logger.error("MeshowApp", "123====init 1");
        	AppInitializer.initialize(this);
        	Logger.error("MeshowApp", "123====init 2");
        	CrashHandler.getInstance().init(getApplicationContext());
        	/* invalidate the session when the installed version code changed */
        	int versionCode = MeshowUtil.getVersionCode(this);
        	// A saved code of 12 with 13 installed, for example, invalidates the session; equal
        	// codes leave it untouched.
        	if (UserSession.getInstance().getSavedVersionCode() != versionCode)
        		UserSession.getInstance().setSessionValid(false);

        	/* invalidate the session when the apk comes from another channel */
        	String apkSource = MeshowUtil.readApkSource(this);
        	String savedChannel = UserSession.getInstance().getChannel();
        	// A missing saved channel counts as a mismatch and also invalidates the session.
        	if (savedChannel == null || !savedChannel.equals(apkSource))
        		UserSession.getInstance().setSessionValid(false);
			
        	MeshowUtil.copyAssetFile(AppPaths.soundDir, "notification.aac", this);
        	Logger.error("MeshowApp", "123====init 3");
        	Logger.error("MeshowApp", "123====onCreate 2 this = " + this);
        	MeshowUtil.setAppContext(this);	

			// Saves the channel when none is stored or when it differs from the current apk source.
			if (!TextUtils.equals(UserSession.getInstance().getChannel(), apkSource)) {
				UserSession.getInstance().setChannel(
						MeshowUtil.readApkSource(this));
			}

			MobclickAgent.openActivityDurationTrack(false);
			
			MobclickAgent.updateOnlineConfig(getApplicationContext());

			// This reads the channel back after the update, so analytics reports the current apk
			// source.
			AnalyticsConfig.setChannel(UserSession.getInstance().getChannel());

			AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");

			// Umeng debug output follows the app's own logging flag.
			MobclickAgent.setDebugMode(FeatureFlags.loggingEnabled);			
        }
    }
    
    @Override
    public void onTerminate() {
    	Logger.error("MeshowApp", ">>>>onTerminate<<<<");
    	super.onTerminate();
    }
}
