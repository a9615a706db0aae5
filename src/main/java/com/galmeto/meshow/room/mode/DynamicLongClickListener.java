/*
 * Long-press handler for list rows. The view's tag must be a RoomMessage; it opens the item menu.
 * For a NewsMessage whose owner type is not 3, the shared audio is also stopped and released, and
 * its player is reset.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class DynamicLongClickListener implements View.OnLongClickListener {
    final DynamicListAdapter adapter;

    DynamicLongClickListener(DynamicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (view.getTag() != null) {
            RoomMessage tag = (RoomMessage) view.getTag();
            this.adapter.showItemMenu(tag);
            if (tag instanceof NewsMessage && ((NewsMessage) tag).getOwnerType() != 3) {
                this.adapter.mediaController.stopPlaying();
                this.adapter.mediaController.release();
                this.adapter.mediaController.getPlayer().reset();
            }
        }

        // Returning false reports the long press as not consumed.
        return false;
    }
}
