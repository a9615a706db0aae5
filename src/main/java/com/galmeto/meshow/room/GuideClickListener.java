/*
 * guideIndex on HdRoomController is the shared cursor into guideQueue. Each tap moves it forward
 * and replaces the overlay's single child.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A tap on the guide overlay shows the next queued guide picture, or removes the overlay after the
 * last one.
 */
final class GuideClickListener implements View.OnClickListener {
    final HdRoomController roomUi;

    GuideClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        roomUi.guideIndex++;
        if (roomUi.guideIndex < roomUi.guideQueue.size()) {
            HdRoomController.GuideItem item = (HdRoomController.GuideItem) roomUi.guideQueue.get(roomUi.guideIndex);
            // The old picture is removed before the new ImageView is added, so the overlay only
            // ever holds one picture.
            roomUi.guideOverlay.removeAllViews();
            ImageView guideImage = new ImageView(roomUi.topBarContext);
            guideImage.setImageResource(item.imageResId);
            roomUi.guideOverlay.addView(guideImage);
        } else {
            // Past the end, the queue empties and the index returns to 0, so the next guide series
            // starts at its first entry.
            roomUi.guideQueue.clear();
            roomUi.guideIndex = 0;
            roomUi.guideOverlay.removeAllViews();
            // Only detaches the overlay when it still has a parent.
            if (roomUi.guideOverlay.getParent() != null) {
                ((ViewGroup) roomUi.guideOverlay.getParent()).removeView(roomUi.guideOverlay);
            }
        }
    }
}
