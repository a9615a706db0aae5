/*
 * Positive-button handler of the update dialog. For data and forced updates it may first queue an
 * extra player apk with the system DownloadManager. It then records the download in UpdateManager,
 * builds a cancellable progress dialog, picks the apk path and hands a DownloadTask to
 * FileDownloadManager. For UPDATE_ERROR it ends the process.
 */
package com.galmeto.meshow;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

import java.io.File;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	final int updateType;
	final String downloadUrl;
	final DialogBuilder dialog;
	final Context context;
	
	UpdateDialogClickListener(UpdateManager manager, int updateType, String downloadUrl, DialogBuilder dialog, Context context) {
		this.manager = manager;
		this.updateType = updateType;
		this.downloadUrl = downloadUrl;
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface di, int which) {
		switch (updateType) {
			case UpdateManager.UPDATE_FORCE:
			case UpdateManager.UPDATE_DATA:
				di.dismiss();
				// An empty or null URL shows an error and leaves updateState unchanged.
				if (TextUtils.isEmpty(downloadUrl)) {
					MeshowUtil.showMessageDialogRes(MeshowUtil.getAppContext(), R.string.load_err_no_url);
					return;
				}
				// The checkbox state is prefilled from the app config switch in showUpdateDialog.
				if(dialog.isChecked()){
					// also fetch the Baofeng player through the system download manager
					String baofengUrl = "http://dl.baofeng.com/mobile/bd/kkcx.apk";
					Logger.info("UpdateManager", "downloadBaofeng" + baofengUrl);
					String cachePath = context.getCacheDir().getPath();
					boolean sdCardMounted = MeshowUtil.isSdCardMounted();
					// With external storage mounted the file goes to AppPaths.fileDir, otherwise
					// to the app cache; an existing file at that path skips the download.
					String baofengApkPath = sdCardMounted ? AppPaths.fileDir + "kkcx.apk" : cachePath + "/kkcx.apk";
					if (!new File(baofengApkPath).exists()) {
						if (sdCardMounted) {
							File dir = new File(AppPaths.fileDir);
							// DownloadManager exists from API 9, hence the GINGERBREAD checks.
							if ((dir.exists() || dir.mkdirs()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
								DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(baofengUrl));
								request.setTitle(context.getResources().getString(R.string.bf_download_name));
								request.setMimeType("application/vnd.android.package-archive");
								// API 9 and 10 use setShowRunningNotification;
								// setNotificationVisibility is used from API 11.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
									request.setShowRunningNotification(true);
								} else {
									request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
								}
								try {
									// This path, relative to external storage, is the same folder
									// as AppPaths.fileDir; any exception here is swallowed, so the
									// app update still starts.
									request.setDestinationInExternalPublicDir("meShow/cache/file", "kkcx.apk");
									downloadManager.enqueue(request);
								} catch (Exception e) {
								}
							}
						} else {
							File dir = new File(cachePath);
							if (!dir.exists()) {
								dir.mkdir();
							}
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
								DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
								// No destination is set on this request, so the system download
								// manager chooses where the file is stored.
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(baofengUrl));
								request.setTitle(context.getResources().getString(R.string.bf_download_name));
								request.setMimeType("application/vnd.android.package-archive");
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
									request.setShowRunningNotification(true);
									try {
										downloadManager.enqueue(request);
									} catch (Exception e) {
									}
								} else {
									try {
										request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
										downloadManager.enqueue(request);
									} catch (Exception e) {
									}
								}
							}
						}
					}
				}
				Logger.info("UpdateManager", "downloadApk->" + downloadUrl);
				// Recording the state and URL makes checkVersion refuse new checks and lets
				// isDownloadingUrl match this URL.
				manager.updateState = UpdateManager.UPDATE_DATA_DOWNLOADING;
				manager.downloadUrl = downloadUrl;
				manager.progressDialog = new ProgressDialog(MeshowUtil.getAppContext());
				manager.progressDialog.setCancelable(true);
				manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				manager.progressDialog.setTitle(R.string.kk_soft_update_downloading);
				manager.progressDialog.setCanceledOnTouchOutside(false);
				// Cancelling the progress dialog does not stop the download;
				// DownloadCancelListener asks first.
				manager.progressDialog.setOnCancelListener(new DownloadCancelListener(manager, downloadUrl, updateType));
				// This path must match what isApkValid and installApk later compare and open.
				if (MeshowUtil.isSdCardMounted())
					manager.apkPath = AppPaths.rootDir + "update.apk";
				else
					manager.apkPath = MeshowUtil.getAppContext().getCacheDir().getPath() + "/update.apk";
				Logger.info("UpdateManager", "apkPath = " + manager.apkPath);
				DownloadTask dt = new DownloadTask(manager.downloadUrl, manager.apkPath);
				dt.setProgressDialog(manager.progressDialog, MeshowUtil.getAppContext());
				FileDownloadManager.getInstance().addTask(dt);
				// The dialog is shown only after the task has been queued.
				manager.progressDialog.show();
				return;
			// The error dialog's only button closes the app.
			case UpdateManager.UPDATE_ERROR:
				android.os.Process.killProcess(android.os.Process.myPid());
				manager.updateState = UpdateManager.UPDATE_NONE;
				return;
		}
	}
	
}
