/*
 * Downloads and unpacks one gift resource on a background thread, then hands the item to
 * GiftResManager on the main thread. doInBackground keeps the archive under a directory named from
 * the URL's hash code. It downloads and unzips only when that archive file is absent. On failure
 * it records a string resource id in errorResId. onPostExecute shows that id as a toast, or, under
 * the manager's lock, either queues the item while the manager has a current task or dispatches it
 * at once.
 */
package com.galmeto.meshow.room;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;

final class GiftResTask extends AsyncTask<GiftResItem, Void, GiftResItem> {
    GiftResTask(GiftResManager panel) {
        owner = panel;
    }

    @Override
    protected final GiftResItem doInBackground(GiftResItem... params) {
        GiftResItem res = params[0];
        if (res != null) {
            String urlStr = res.url;
            if (!TextUtils.isEmpty(urlStr)) {
                // The directory and the file are both named from the URL's hashCode, so the same
                // URL always maps to the same path and a later request finds the earlier archive.
                final String resPath = AppPaths.giftDir + urlStr.hashCode();
                File dir = new File(resPath);
                dir.mkdirs();
                File zipFile = new File(dir, urlStr.hashCode() + "");
                // An archive that already exists counts as done: neither download nor unzip runs,
                // and the item is returned with no error id.
                if (!zipFile.exists()) {
                    int errCode = MeshowUtil.downloadFile(urlStr, zipFile.getAbsolutePath());
                    if (errCode != 0) {
                        Logger.error(GiftResManager.TAG, "download res failed:" + errCode + "  " + urlStr);
                        res.errorResId = R.string.kk_room_gift_res_download_failed;
                        return res;
                    }
                    if (!GiftResManager.unZip(dir.getAbsolutePath(),
                            urlStr.hashCode() + "")) {
                        Logger.error(GiftResManager.TAG, "unZip failed");
                        res.errorResId = R.string.kk_room_gift_res_load_failed;
                        // Deleting the archive after a failed unzip lets the next request download
                        // it again, because the exists check above would otherwise skip both
                        // steps.
                        zipFile.delete();
                        return res;
                    }
                }
                return res;
            }
        }
        // A null item or an empty URL yields null, which onPostExecute ignores.
        return null;
    }

    @Override
    protected final void onPostExecute(GiftResItem result) {
        if (result != null) {
            // errorResId is set only on the failure paths above, so a positive value selects the
            // toast.
            if (result.errorResId > 0) {
                MeshowUtil.showToastRes(owner.context, result.errorResId);
            } else {
                // The check of currentTask and the enqueue happen under the manager's lock as one
                // step, so no other code holding that lock can change currentTask between them.
                synchronized (owner.lock) {
                    if (owner.currentTask != null) {
                        Logger.info(GiftResManager.TAG, "add queue to wait for last task complete " + result.toString());
                        owner.pendingQueue.add(result);
                    } else {
                        GiftResManager.dispatchResult(
                                owner, result);
                    }
                }
            }
        }
    }

    final GiftResManager owner;
}
