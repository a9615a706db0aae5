/*
 * Background task that decodes one emoticon image from the app assets, stores it in the owning emo
 * view's bitmap cache under a given index, and then shows it in the target ImageView.
 * doInBackground hands the first parameter to loadBitmap, and onPostExecute sets the result on the
 * UI thread, even when that result is null.
 */
package com.galmeto.meshow.room;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

final class EmoBitmapLoader extends AsyncTask {
    final int index;
    final ImageView view;
    final EmoGridAdapter adapter;

    EmoBitmapLoader(EmoGridAdapter emoGridAdapter, int cacheIndex, ImageView icon) {
        adapter = emoGridAdapter;
        index = cacheIndex;
        view = icon;
    }

    /**
     * Returns null for an empty name or for any failure, including running out of memory. When the
     * stream was opened, it is closed in the finally block.
     */
    private Bitmap loadBitmap(String... fileNames) {
        Bitmap d = null;
        String fileName = fileNames[0];
        if (!TextUtils.isEmpty(fileName)) {
            AssetManager am = adapter.context.getAssets();
            InputStream input = null;
            try {
                input = am.open(fileName);
                d = BitmapFactory.decodeStream(input);
                // The bitmap is cached under the index computed by EmoGridAdapter across all
                // pages, so later getView calls can reuse it without decoding it again.
                adapter.view.bitmapCache.put(index, d);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError er) {
                er.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return d;
    }

    @Override
    protected final Object doInBackground(Object[] p1) {
        return loadBitmap((String) p1[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap icon = (Bitmap) result;
        view.setImageBitmap(icon);
    }
}
