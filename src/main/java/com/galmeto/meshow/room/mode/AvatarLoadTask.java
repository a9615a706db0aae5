/*
 * Downloads one avatar image in the background and puts the decoded bitmap into the owning
 * MultiChatMode's views on the UI thread. doInBackground takes the URL as its first argument.
 * loadBitmap downloads it to the file named by ChatTimeFormatter.buildCacheKey and decodes that
 * file. onPostExecute then writes the bitmap to the header and footer images, the adapter's
 * cachedBitmap and the visible row holders.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

final class AvatarLoadTask extends AsyncTask {
    final MultiChatMode owner;

    AvatarLoadTask(MultiChatMode owner) {
        this.owner = owner;
    }

    /**
     * Returns null in four cases: an empty or null URL, a nonzero download code, a failed decode,
     * or an OutOfMemoryError during decoding, which is caught here.
     */
    private static Bitmap loadBitmap(String... url) {
        Bitmap cachedBitmap = null;
        String bitmapPath = url[0];
        if (!TextUtils.isEmpty(bitmapPath)) {
            String targetPath = ChatTimeFormatter.buildCacheKey(bitmapPath);
            int downloadCode = com.galmeto.meshow.util.MeshowUtil.downloadFile(bitmapPath, targetPath);
            if (downloadCode != 0) {
                com.galmeto.meshow.util.Logger.error(MultiChatMode.TAG,
                        "download avatar failed:" + downloadCode);
            } else {
                try {
                    cachedBitmap = BitmapFactory.decodeFile(targetPath);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        }

        return cachedBitmap;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return loadBitmap((String) args[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap resultBitmap = (Bitmap) result;
        com.galmeto.meshow.util.Logger.info(MultiChatMode.TAG, "onPostExecute " + resultBitmap);
        // A null result leaves every view as it was.
        if (resultBitmap != null) {
            if (owner.footerImage != null) {
                owner.footerImage.setImageBitmap(resultBitmap);
            }
            if (owner.headerImage != null) {
                owner.headerImage.setImageBitmap(resultBitmap);
            }
            if (owner.adapter != null) {
                // Rows that getView builds later take this bitmap instead of defaultBitmap.
                owner.adapter.cachedBitmap = resultBitmap;
            }
            if (owner.chatList != null) {
                int visibleItems = owner.chatList.getChildCount();

                for (int idx = 0; idx < visibleItems; idx++) {
                    View child = owner.chatList.getChildAt(idx);
                    // Rows are updated in child order, and the loop stops at the first child
                    // without a holder tag, so visible rows after it keep their old image.
                    if (child == null || child.getTag() == null) {
                        break;
                    }
                    MessageView msgHolder = (MessageView) owner.chatList.getChildAt(idx).getTag();
                    msgHolder.setImage(resultBitmap);
                }
            }
        }

    }
}
