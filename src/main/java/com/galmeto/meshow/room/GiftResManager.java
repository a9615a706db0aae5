package com.galmeto.meshow.room;

import android.content.Context;

import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads and unpacks gift resource packs (GiftResTask). A ready pack is announced as event
 * 2017 (data: the item) while no other pack is in use; the user of a pack calls done() to let the
 * next one through.
 */
final class GiftResManager {

	static final String TAG = GiftResManager.class.getSimpleName();

	final Context context;
	final Object lock = new Object();
	GiftResItem currentTask;
	final LinkedList pendingQueue = new LinkedList();

	GiftResManager(Context context) {
		this.context = context;
	}

	final void load(String url) {
		new GiftResTask(this).execute(new GiftResItem(url));
	}

	/** The pack in use is finished with; the next waiting one is announced. */
	final void done() {
		synchronized (lock) {
			currentTask = null;
			if (!pendingQueue.isEmpty()) {
				dispatchResult(this, (GiftResItem) pendingQueue.removeFirst());
			}
		}
	}

	static void dispatchResult(GiftResManager manager, GiftResItem item) {
		manager.currentTask = item;
		MessageDispatcher.getInstance().dispatch(new MessageEvent(2017, 0, 0, item.getDir(), item.url, item));
	}

	/** Unpacks dir/name into dir; false on any error. */
	static boolean unZip(String dir, String name) {
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(new File(dir, name)));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				if (!target.getCanonicalPath().startsWith(new File(dir).getCanonicalPath())) {
					return false;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					while ((n = zip.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(zip);
		}
	}

	private static void close(InputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
