/*
 * Opens the detail screen for a tapped dynamic item and expects a result back, passing along the
 * item and its list position.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.DynamicItem;

final class DetailImageClickListener implements View.OnClickListener {
    DetailImageClickListener(UserDynamicList activity) {
        this.activity = activity;
    }
	final UserDynamicList activity;

    @Override
    public final void onClick(View v) {
		 
		if (v.getTag() != null) {
			DynamicItem dynamicItem = (DynamicItem) v.getTag();
			// Playback is stopped before leaving, except for items whose news type is 3.
			if(dynamicItem.getNewsType()!=3){
				activity.playbackControl.stop();
			}
			// The position comes from a second tag keyed by kk_attention, and a view without that
			// tag sends -1.
			final int pos = v.getTag(R.string.kk_attention) != null ? ((Integer) v.getTag(R.string.kk_attention)).intValue() : -1;
 			final Intent intent = new Intent(activity.getApplicationContext(),
					MessageDetailedImage.class);
			final Bundle bundle = new Bundle();
			bundle.putSerializable("userDynamic", dynamicItem);
			intent.putExtras(bundle);
			intent.putExtra("positionDetailed", pos);
			// Request code 61441 lets the activity tell this result apart when it comes back in
			// onActivityResult.
			activity.startActivityForResult(intent, 61441);
		}
	}

}
