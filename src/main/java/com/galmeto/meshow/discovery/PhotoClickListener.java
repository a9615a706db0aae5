/*
 * Handles taps on an item's picture. For media type 4, it only stops the shared player, and only
 * when that item is the one loaded, not preparing and playing. Otherwise it opens the photo viewer
 * on a one-photo list built from the item's photo and thumbnail URLs.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

final class PhotoClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    PhotoClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v.getTag() != null) {
            final DynamicItem dynamicItem = (DynamicItem) v.getTag();
            if (dynamicItem.getMediaType() == 4) {
                // A type-4 tap does nothing when the player holds another item or is not playing,
                // so this path never starts playback.
                if (activity.dynamicPlayer != null && activity.dynamicPlayer.getCurrentDynamic() != null
                        && activity.dynamicPlayer.getCurrentDynamic() == dynamicItem) {
                    if (!activity.dynamicPlayer.isPreparing()) {
                        if (activity.dynamicPlayer.isPlaying()) {
                            activity.dynamicPlayer.stop();
                        }
                    }
                }
            } else {
                final ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();

                final PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPhotoUrl(dynamicItem.getPhotoUrl());
                photoInfo.setThumbnailUrl(dynamicItem.getThumbnailUrl());
                photos.add(photoInfo);
                final Intent intent = new Intent(activity, NewPhotoViewer.class);
                intent.putExtra("photos", photos);
                // With a single element, indexOf returns 0, so the viewer always opens at the
                // first photo.
                intent.putExtra("viewStart", photos.indexOf(photoInfo));
                activity.startActivity(intent);
            }
        }
    }
}
