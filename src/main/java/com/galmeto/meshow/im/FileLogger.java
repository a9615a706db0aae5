/*
 * Appends text entries to a log file under AppPaths.rootDir, opening it in append mode so earlier
 * sessions are kept. Each opening writes a start marker and close writes an end marker. The
 * constructor opens the file only when the SD card is mounted, and write reopens it lazily if the
 * stream is null. close and write are synchronized on the instance because both use the shared
 * stream field.
 */
package com.galmeto.meshow.im;

import android.content.Context;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileLogger {

	private final static String TAG = FileLogger.class.getSimpleName();
	/**
	 * Written before each entry rather than after it, so every entry starts on its own line below
	 * the start marker.
	 */
	private final static byte[] NEWLINE = "\n".getBytes();
	
	private FileOutputStream stream;
	private boolean enabled;
	private Context context;
	private String fileName;
	
	public FileLogger(Context ctx, String fileName) {
		// Checked only once: if the card is not mounted at construction, write never tries to open
		// the file later.
		this.enabled = MeshowUtil.isSdCardMounted();
		this.context = ctx;
		this.fileName = fileName;
		if (enabled) {
			openLogFile();
		}
	}
	
	private void openLogFile() {
		Logger.verbose(TAG, "init");
		try {
			File directory = new File(AppPaths.rootDir);
			directory.mkdir();
			File logFile = new File(directory, fileName);
			boolean exists = logFile.exists();
			Logger.verbose(TAG, logFile.getAbsolutePath() + " exists:" + exists);
			if (!exists) {
				boolean createNewFileRes = logFile.createNewFile();
				Logger.verbose(TAG, "createNewFileRes:" + createNewFileRes);
				Logger.info(TAG, "canWrite:" + logFile.canWrite());
				Logger.info(TAG, "canExecute:" + logFile.canExecute());
				Logger.info(TAG, "canRead:" + logFile.canRead());
			}
			// Append mode keeps existing content, and the start marker below separates this
			// session from earlier ones.
			stream = new FileOutputStream(logFile.getPath(), true);
			
			final String startLine = "\n-----------------------------start-----------------------------";
			stream.write(startLine.getBytes());
			stream.flush();
		} catch (FileNotFoundException e) {
			Logger.error(TAG, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
	
	public final synchronized void close() {
		Logger.verbose(TAG, "destroy");
		if (stream != null) {
			try {
				final String endLine = "\n-----------------------------end-----------------------------\n";
				stream.write(endLine.getBytes());
				stream.flush();
				stream.close();
			} catch (IOException e) {
				Logger.error(TAG, e.getMessage());
				e.printStackTrace();
			} finally {
				// Cleared even when the end marker or close fails, so a later write reopens the
				// file and adds a fresh start marker.
				stream = null;
			}
		} else {
			Logger.error(TAG, "destroy but stream = " + stream);
		}
	}
	
	public final synchronized void write(String str) {
		// Retries the open after close or after an earlier failed open; if the open fails again,
		// stream stays null and the else branch logs.
		if (enabled && stream == null) {
			openLogFile();
		}
		if (stream != null && str != null) {
			try {
				Logger.verbose(TAG, "write:" + str);
				stream.write(NEWLINE);
				stream.write(str.getBytes());
				stream.flush();
			} catch (IOException e) {
				Logger.error(TAG, e.getMessage());
				e.printStackTrace();
			}
		} else {
			Logger.error(TAG, "write but stream = " + stream + " , str = " + str);
		}
	}
}
