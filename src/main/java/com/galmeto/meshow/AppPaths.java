/*
 * Holds the app's storage paths under the external storage root, plus screen values filled in at
 * startup. Loading the class creates most cache directories and a .nomedia marker, which makes
 * media scanners skip cacheDir.
 */
package com.galmeto.meshow;

import android.os.Environment;

import com.galmeto.meshow.util.Logger;

import java.io.File;
import java.io.IOException;

public final class AppPaths {
	/**
	 * Directory paths end in a slash, so file names are appended to them directly.
	 */
	public final static String rootDir = Environment.getExternalStorageDirectory().toString() +"/meShow/";
	public final static String logDir = rootDir+"log/";
	public final static String cacheDir = rootDir+"cache/";
	public final static String avatarDir = rootDir+"cache/avatar/";
	public final static String pluginDir = rootDir+"cache/plugins/";
	public final static String fileDir = rootDir+"cache/file/";
	public final static String pictureDir = rootDir+"cache/picture/";
	public final static String soundDir = rootDir+"cache/sound/";
	public final static String videoDir = rootDir+"cache/video/";
	public final static String audioDir = rootDir+"cache/audio/";
	public final static String giftDir = rootDir+"cache/gift/";
	public final static String thumbnailDir = rootDir+"cache/.thumbnails/";
	public final static String myPhotoDir =rootDir+"myphoto/";
	public final static String tempApkPath =cacheDir+"temp.apk";
	
	public final static String sharePicPath =pictureDir + "new_share_pic.jpg";
	public final static String shareDefaultPicPath =sharePicPath;
	public final static String shareMuspeakPicPath =pictureDir + "new_share_muspeak_pic.jpg";
	
	/**
	 * Set by AppInitializer.initialize from the display metrics; 0 until then.
	 */
	public static int screenShortSide ;
	public static int screenLongSide ;
	
	public static float displayDensity = 0;
	
	public static long lastCheckTime;
	
	/**
	 * 0 means not yet measured; AppInitializer measures it only while it is 0.
	 */
	public static int statusBarHeight ;
	
	public static int retryCount = 6;
	
	public static String liveUrlFormat = "http://fms.live.example/live/%s?get_url=3";
	
	static {
		// mkdirs results are ignored, and soundDir, audioDir and myPhotoDir are not created in
		// this block.
		File f = new File(rootDir);
		f.mkdirs();
		f = new File(logDir);
		f.mkdirs();
		f = new File(cacheDir);
		f.mkdirs();
		f = new File(avatarDir);
		f.mkdirs();
		f = new File(pluginDir);
		f.mkdirs();
		f = new File(fileDir);
		f.mkdirs();
		f = new File(pictureDir);
		f.mkdirs();
		f = new File(videoDir);
		f.mkdirs();
		f = new File(giftDir);
		f.mkdirs();
		f = new File(thumbnailDir);
		f.mkdirs();
        
        // createNewFile throws IOException when cacheDir could not be made, for example with no
        // external storage; that is only logged.
        try {
			File noMediaFile = new File(cacheDir + ".nomedia");
			noMediaFile.createNewFile();
		} catch (IOException e) {
			Logger.error("TAG", "create dir failed , no sdcard?");
			e.printStackTrace();
		}
	}
}
