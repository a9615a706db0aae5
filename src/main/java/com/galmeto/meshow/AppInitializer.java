/*
 * Sets up and tears down app-wide services. initialize loads the user session, copies two share
 * pictures into the picture cache, creates the download, upload and message singletons, and starts
 * XMPP. It then records screen metrics in AppPaths and opens the chat database on a new thread, in
 * parallel with the remaining work. Last, it copies the SDK-specific player libraries into the
 * data directory and loads the native engine. shutdown reverses this: it logs out, clears queues
 * and the session, releases the managers and drops the stored contexts.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppInitializer {
	private static final String	tag = AppInitializer.class.getSimpleName();

	/**
	 * The XMPP logout is only started here, before the session is destroyed; the app and request
	 * contexts are set to null last.
	 */
	public static void shutdown() {
		XmppManager.getInstance().logoutAsync();
		MessageDispatcher.getInstance().clear();
		UserSession.destroy();
		HttpManager.getInstance().clearQueues();
		FileDownloadManager.getInstance().release();
		UploadManager.getInstance().release();
		MeshowUtil.setAppContext(null);
		MeshowUtil.setRequestContext(null);
		// release runs only when getInstance(null) returns an object.
		if (WirelessPlansManager.getInstance(null) != null){
			WirelessPlansManager.getInstance(null).release();
		}
	}
	

	public static void initialize(Context applicationContext) {
		
		Logger.verbose(tag, "==init==");
		
		Logger.verbose(tag,">>>initParameters<<<<");
		UserSession.init(applicationContext);

		// These copies are the files AppPaths.sharePicPath and shareMuspeakPicPath point to.
		MeshowUtil.copyAssetFile(AppPaths.pictureDir, "new_share_pic.jpg",applicationContext);
		MeshowUtil.copyAssetFile(AppPaths.pictureDir, "new_share_muspeak_pic.jpg",applicationContext);

		FileDownloadManager.getInstance();
		UploadManager.getInstance();
		MessageDispatcher.getInstance();
		XmppManager.init(applicationContext);
		
		DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();
		AppPaths.displayDensity = dm.density;
		
		// Sorts the sides regardless of orientation: 1920x1080 in landscape and 1080x1920 in
		// portrait both give a short side of 1080 and a long side of 1920.
		if(dm.widthPixels > dm.heightPixels){
			AppPaths.screenShortSide = dm.heightPixels;
			AppPaths.screenLongSide = dm.widthPixels;
		}else{
			AppPaths.screenShortSide = dm.widthPixels;
			AppPaths.screenLongSide = dm.heightPixels;
		}
		
		// Measured once: a nonzero statusBarHeight is kept, and measuring needs an Activity, so an
		// application context leaves it at 0.
		if(AppPaths.statusBarHeight == 0 && applicationContext != null && applicationContext instanceof Activity){
			AppPaths.statusBarHeight = MeshowUtil.getStatusBarHeight((Activity) applicationContext);
			Logger.verbose(tag,"statusBarHeight = " + AppPaths.statusBarHeight);
		}
		
		new Thread(new CacheInitTask(applicationContext)).start();

		// The parent of the cache directory is the app's data directory; copyAssetLib reads from
		// its lib/ folder and writes to platform/.
		String libPath = applicationContext.getCacheDir().getParentFile().getPath();

		boolean libsCopied = true;
		int sdkVersion = Build.VERSION.SDK_INT;

		Logger.info(tag,"loadSo , SDK Version: " + sdkVersion);

		// Variant by SDK level: below 8 the 2.0 build, 8 the 2.2 build, 9 to 13 the 2.3 builds, 14
		// to 17 the 4.0 build, 18 the 4.3 build, 19 and up the 4.4 build; from 9 on libcodec is
		// copied too.
		if (sdkVersion < Build.VERSION_CODES.FROYO)
			libsCopied = copyAssetLib("libandroidplat_2.0.so","libandroidplat.so",libPath,
					applicationContext);
		else if (sdkVersion == Build.VERSION_CODES.FROYO)
			libsCopied = copyAssetLib("libandroidplat_2.2.so","libandroidplat.so",libPath,
					applicationContext);
		else if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD
				&& sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// In the two-library branches the result of this first copy is not kept, so libsCopied
			// reflects only the libcodec copy.
			copyAssetLib("libandroidplat_2.3.so", "libandroidplat.so", libPath,
					applicationContext);
			libsCopied = copyAssetLib("libcodec_2.3.so", "libcodec.so", libPath,
					applicationContext);
		} else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			copyAssetLib("libandroidplat_4.0.so", "libandroidplat.so", libPath,
					applicationContext);
			libsCopied = copyAssetLib("libcodec.so", "libcodec.so", libPath,
					applicationContext);
		}
		else if (sdkVersion == Build.VERSION_CODES.JELLY_BEAN_MR2) {
			copyAssetLib("libandroidplat_4.3.so", "libandroidplat.so", libPath,
					applicationContext);
			libsCopied = copyAssetLib("libcodec.so", "libcodec.so", libPath,
					applicationContext);
		} else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
			copyAssetLib("libandroidplat_4.4.so", "libandroidplat.so", libPath,
					applicationContext);
			libsCopied = copyAssetLib("libcodec.so", "libcodec.so", libPath,
					applicationContext);
		}
		// Without the player engine's libraries the player's stand-in plays their part: go on.
		if (!libsCopied){
			Logger.error(tag, "player engine libraries missing");
			return;
		}
		try {
			// Loaded in this fixed order; the first library that fails to link stops the rest, and
			// the error is only logged.
			System.load(libPath + "/lib/libmlbase.so");
			System.load(libPath + "/lib/libampostprocess.so");
			System.load(libPath + "/platform/libandroidplat.so");
			System.load(libPath + "/lib/libwebrtc.so");
			System.load(libPath + "/platform/libcodec.so");
			System.load(libPath + "/lib/libKKTVEngine.so");
		} catch (UnsatisfiedLinkError e) {
			Logger.error(tag, "player engine not loaded: " + e.getMessage());
		}
		
	}

	// Copies a bundled library from <libPath>/lib/ to <libPath>/platform/ under the name destName.
	private static boolean copyAssetLib(String sourceName, String destName, String libPath,
			Context applicationContext) {
		boolean isSuccess = true;
		Logger.debug(tag,"------->CopyAssetDataFile, s = " + sourceName + " ," + "d = "+ destName);
		String sourceDir = libPath+ "/lib/";
		String destDir = libPath + "/platform/";
		try {
			// The old copy is deleted and an empty file created, so the append-mode stream below
			// writes into an empty file rather than after stale bytes.
			File destfile = new File(destDir + destName);
			if (destfile.exists()) {
				Logger.info(tag,"==>" + destfile.getAbsolutePath()
						+ " is exists and delete");
				destfile.delete();
			}
			File parentDir = destfile.getParentFile();
			if (!parentDir.exists())
				parentDir.mkdirs();
			destfile.createNewFile();
			InputStream input = new FileInputStream(sourceDir + sourceName);
			try {
				FileOutputStream out = new FileOutputStream(destDir + destName, true);
				try {
					// The whole source goes into one buffer sized by available(); a source
					// reporting 0 leaves an empty destination and still returns true.
					int fileSize = input.available();

					if (fileSize > 0) {
						byte[] buffer = new byte[fileSize];
						input.read(buffer);
						out.write(buffer);
						out.flush();
					}
				} finally {
					out.close();
				}
			} finally {
				input.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (SecurityException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			// Other I/O failures are shown to the user as lack of device space before returning
			// false.
			e.printStackTrace();
			MeshowUtil.showToastRes(applicationContext,
					R.string.kk_no_device_space);
			isSuccess = false;
		}

		Logger.debug(tag,"<-------CopyAssetDataFile");

		return isSuccess;
	}

}
