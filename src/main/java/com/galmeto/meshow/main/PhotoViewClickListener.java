/*
 * Opens the full-screen viewer on the card owner's avatar as a one-photo list, preferring the
 * large avatar URL and falling back to the normal one.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

final class PhotoViewClickListener implements View.OnClickListener {
    final NameCard nameCard;

    PhotoViewClickListener(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public final void onClick(View v) {
        // Logged first, so a tap is counted even when neither URL exists and nothing opens.
        NameCard.logPhotoView(nameCard);

        ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();
        PhotoInfo info = new PhotoInfo();
        if (!TextUtils.isEmpty(nameCard.userInfo.getLargeAvatarUrl())) {
            info.setUrl(nameCard.userInfo.getLargeAvatarUrl());
        } else if (!TextUtils.isEmpty(nameCard.userInfo.getAvatarUrl())) {
            info.setUrl(nameCard.userInfo.getAvatarUrl());
        } else {
            return;
        }
        photoList.add(info);
        Intent intent = new Intent(nameCard, NewPhotoViewer.class);
        intent.putExtra("photos", photoList);
        // The list holds only info, so viewStart is always 0.
        intent.putExtra("viewStart", photoList.indexOf(info));
        intent.putExtra("recycle", false);
        nameCard.startActivity(intent);
    }
}
