/*
 * Drives the app's self-update. checkVersion moves updateState to UPDATE_CHECKING and hands the
 * version name, version code and SDK level to HttpManager; onCheckComplete moves it back.
 * showUpdateDialog offers an update, and its listener classes start the download and fill in
 * progressDialog, apkPath and downloadUrl. installApk checks the downloaded package's signature
 * against the installed app and launches the system installer. The package-private fields are
 * shared with those listeners through the single instance from getInstance.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.TaggedDialog;

import java.io.File;
import java.util.Arrays;

public final class UpdateManager {
    // values of updateState
    static final int UPDATE_NONE = 0;
    /**
     * State values reuse the numbers of the update types below (2 and 3), so updateState must only
     * be compared with these state constants.
     */
    static final int UPDATE_CHECKING = 2;
    static final int UPDATE_DATA_DOWNLOADING = 3;
    // update types passed to showUpdateDialog
    static final int UPDATE_DATA = 2;
    static final int UPDATE_FORCE = 3;
    static final int UPDATE_ERROR = 4;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UpdateManager instance;
    private final int sdkVersion;
    TaggedDialog updateDialog;
    /**
     * Static flag set from checkVersion's isManual argument and cleared by clearForceUpdate.
     */
    private static boolean forceUpdate;
    private int versionCode;
	/**
	 * null until checkVersion first reads it; getVersionName never returns null, so it is read
	 * once, like versionCode, which stays 0 until read.
	 */
	private String versionName;
    ProgressDialog progressDialog;
    String apkPath;
    String downloadUrl;
    /**
     * One of UPDATE_NONE, UPDATE_CHECKING or UPDATE_DATA_DOWNLOADING; the listener classes write
     * it too.
     */
    int updateState;
	private PackageInfo stormPackageInfo;

    public UpdateManager() {
        sdkVersion = Build.VERSION.SDK_INT;
        updateState = UPDATE_NONE;
    }

   

	public static UpdateManager getInstance() {
        if (instance == null)
            instance = new UpdateManager();
        return instance;
    }

    /**
     * Returns an empty string rather than null when the package lookup throws or the name is
     * empty.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            Logger.error("VersionInfo", "Exception");
        }
        return versionName;
    }

    public static boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Also stores the lookup result in stormPackageInfo; a missing package is logged and gives
     * false.
     */
    private boolean hasStormInstalled(Context context){
		try {
			stormPackageInfo = context.getPackageManager().getPackageInfo("com.storm.smart", 0);
		} catch (PackageManager.NameNotFoundException e) {
			stormPackageInfo = null;
			e.printStackTrace();
		}
		return stormPackageInfo != null;
	}
	public static void clearForceUpdate() {
        forceUpdate = false;
    }

    /**
     * Accepts the apk only if it parses, names this app's package, carries at least one signature
     * and has a signature array equal, element by element in order, to the installed app's.
     * Example: an apk with another package name returns false before any signature is read.
     */
    private static boolean isSignedAsInstalledApp(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName))
            return false;
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Closes both update dialogs first. An empty apkPath or a missing file only logs and leaves
     * updateState as it is; a present file resets it to UPDATE_NONE, and a signature mismatch
     * deletes the file and returns without installing.
     */
    public final void installApk(Context context) {
        Logger.info("UpdateManager", ">>onApkDownloadComplete");
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (TextUtils.isEmpty(apkPath)) {
            Logger.error("UpdateManager", "???!!! apkPath = " + apkPath);
            return;
        }
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            updateState = UPDATE_NONE;
            if (!isSignedAsInstalledApp(context, apkFile)) {
                Logger.error("UpdateManager", "apk signature does not match the installed app->" + apkPath);
                apkFile.delete();
                return;
            }
            Intent i = new Intent();
            // Needed because context need not be an Activity; the process is killed right after
            // the file is handed to the installer.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Logger.error("UpdateManager", "we need install apk but cann't find apkFile??->" + apkPath);
        }
    }

    /**
     * The new version is recorded in the session before the top-activity check, so it is kept even
     * when no dialog appears. UPDATE_DATA gets ignore and update buttons, UPDATE_FORCE exit and
     * update, and UPDATE_ERROR a single blue acknowledgement; any other value adds no buttons to
     * this non-cancelable dialog.
     */
    public final void showUpdateDialog(String version, String msg, String url, int updateType) {
        UserSession.getInstance().setHasNewVersion(true);
        UserSession.getInstance().setNewVersionName(version);
        Context context = MeshowUtil.getAppContext();
        if (context instanceof Activity && !MeshowUtil.isActivityOnTop((Activity) context)) {
            Logger.info("UpdateManager", "showUpdateDialog getCurrentoContext is not top acty");
            return;
        }
        Logger.info("UpdateManager", "showUpdateDialog");
        DialogBuilder db = new DialogBuilder(MeshowUtil.getAppContext());
        db.setTitle(MeshowUtil.getAppContext().getString(R.string.soft_update_new_version) + version);
        if (msg != null)
            db.setMessage(String.valueOf(Html.fromHtml(msg)));
        db.setCancelable(Boolean.valueOf(false));
        // The extra-player checkbox is offered only when hasStormInstalled finds no package, and
        // it starts set from the app config switch.
        if(!hasStormInstalled(context)){
        	db.setCheckBox(Boolean.valueOf(UserSession.getInstance().getAppConfig().getBaofengSwitch()), " " +context.getString(R.string.baofeng_dowload));
        	db.setChecked(Boolean.valueOf(UserSession.getInstance().getAppConfig().getBaofengSwitch()));
        }
        int confirmStringId = 0;
        int otherStringId = 0;
        switch (updateType) {
            case UPDATE_DATA:
                otherStringId = R.string.soft_update_ignore;
                confirmStringId = R.string.soft_update_update;
                break;
            case UPDATE_FORCE:
                otherStringId = R.string.kk_exit;
                confirmStringId = R.string.soft_update_update;
                break;
            case UPDATE_ERROR:
                confirmStringId = R.string.kk_s_i_know;
                db.setPositiveColor(R.color.kk_standard_blue);
                break;
        }
        if (confirmStringId != 0)
            db.setPositiveButton(confirmStringId, new UpdateDialogClickListener(this, updateType, url, db, context));
        if (otherStringId != 0)
            db.setNegativeButton(otherStringId, new UpdateIgnoreListener(this, updateType));
        db.create().show();
    }

    public final void checkVersion(boolean isManual, Context context) {
        // Example: a call while a download runs (state 3) logs and returns without touching
        // forceUpdate or the cached version data.
        if (updateState == UPDATE_DATA_DOWNLOADING || updateState == UPDATE_CHECKING) {
            Logger.error("UpdateManager", "the versionChecking is already in..." + updateState);
            return;
        }
        Logger.info("UpdateManager", "checkVersion-" + isManual);
        updateState = UPDATE_CHECKING;
        forceUpdate = isManual;
        if (versionName == null)
            versionName = getVersionName(context);
        if (versionCode == 0)
            versionCode = MeshowUtil.getVersionCode(context);
        HttpManager.getInstance().buildPageRequest(versionName, versionCode, sdkVersion);
    }

    public final boolean isDownloadingUrl(String url) {
        return downloadUrl != null && downloadUrl.equals(url);
    }

    /** True when path is the update package this manager downloaded (event 202 also comes for other downloads). */
    public final boolean isApkValid(String path) {
        // Before any download apkPath is null, so every path returns false.
        return path != null && path.equals(apkPath);
    }

    public final void onCheckComplete() {
        Logger.info("UpdateManager", "onCheckComplete");
        updateState = UPDATE_NONE;
    }
}
