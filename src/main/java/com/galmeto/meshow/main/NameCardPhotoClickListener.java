/*
 * Handles taps on a NameCard's photo views by their tag: a view with no tag calls replacePhoto,
 * and a view tagged with a PhotoInfo opens the photo viewer at that photo's position in
 * card.userInfo's photo list.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.Logger;

final class NameCardPhotoClickListener implements View.OnClickListener {

    final NameCard card;

    NameCardPhotoClickListener(NameCard card) {
        super();
        this.card = card;
    }

    @Override
    public final void onClick(View arg0) {
        Logger.info(card.TAG, "photo-" + arg0.getTag() + " click");
        if (arg0.getTag() == null) {
            // add photo
            card.replacePhoto();
        } else {
            // watch photo
            PhotoInfo pi = (PhotoInfo) arg0.getTag();
            int index = card.userInfo.getPhotoList().indexOf(pi);
            // indexOf returns -1 when the tagged PhotoInfo is no longer in the current list; that
            // case is only logged and no viewer opens.
            if (index < 0) {
                Logger.error(card.TAG, "can't find " + pi + " in photoList");
            } else {
                Logger.info(card.TAG, "photo-" + index + " click");
                card.viewPhotos(index);
            }
        }
    }
}
