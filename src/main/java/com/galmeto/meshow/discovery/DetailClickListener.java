/*
 * Opens the detail screen for a tapped item and waits for a result under request code 61441.
 * Before launching, it stores the item in pendingDynamic and an index in actionType on the
 * activity. It stops the shared player unless the item's dynamic type is 3.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.DynamicItem;

final class DetailClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    DetailClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (v.getTag() != null) {
            // The view must also carry an Integer under kk_news_idx_tag, because unboxing a
            // missing tag into an int throws.
            activity.actionType = (Integer) v.getTag(R.string.kk_news_idx_tag);
            final DynamicItem userDynamic = (DynamicItem) v.getTag();

            activity.pendingDynamic = userDynamic;
            if (userDynamic.getDynamicType() != 3) {
                activity.dynamicPlayer.stop();
            }

            // The screen receives -1 as the position when the view has no kk_attention tag.
            int itemPosition = -1;
            if (v.getTag(R.string.kk_attention) != null) {
                itemPosition = (Integer) v.getTag(R.string.kk_attention);
            }

            final Intent intent = new Intent(activity, MessageDetailedImage.class);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("userDynamic",
                    userDynamic);
            intent.putExtras(bundle);
            intent.putExtra("positionDetailed",
                    itemPosition);
            activity.startActivityForResult(intent, 61441);
        }
    }
}
