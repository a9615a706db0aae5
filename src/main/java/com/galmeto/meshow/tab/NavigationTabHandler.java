/*
 * A handler that turns a NavigationTab's queued messages into view changes. Code 1 sets the badge
 * count and its visibility, code 2 sets the label text, and code 3 applies the color and icon for
 * the current selection state.
 */
package com.galmeto.meshow.tab;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class NavigationTabHandler extends Handler {
	final NavigationTab tab;

	NavigationTabHandler(NavigationTab tab) {
		this.tab = tab;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		int count;

		switch (msg.what) {
		// The hidden flag overrides the count. A negative count shows only the flag image and 0
		// shows nothing. Counts 1 to 9 show the digit on the circle background, and 10 to 99 show
		// the number padded with spaces on the wider background. Above 99, the badge shows a fixed
		// string. For example, 42 becomes "  42  ".
		case 1:
			count = msg.arg1;
			tab.badgeCount = count;
			if (tab.badgeHidden) {
				tab.flag.setVisibility(View.GONE);
				tab.countBadge.setVisibility(View.GONE);
			} else {
				if (count < 0) {
					tab.flag.setVisibility(View.VISIBLE);
					tab.countBadge.setVisibility(View.GONE);
				} else if (count == 0) {
					tab.flag.setVisibility(View.GONE);
					tab.countBadge.setVisibility(View.GONE);
				} else if (count > 0) {
					tab.flag.setVisibility(View.GONE);
					tab.countBadge.setVisibility(View.VISIBLE);

					if (count <= 9) {
						tab.countBadge.setBackgroundResource(R.drawable.kk_news_bg_circle);
						tab.countBadge.setText(Integer.toString(count));
					} else if (count > 9 && count <= 99) {
						tab.countBadge.setBackgroundResource(R.drawable.kk_news_bg);
						tab.countBadge.setText("  " + Integer.toString(count) + "  ");
					} else if (count > 99) {
						tab.countBadge.setBackgroundResource(R.drawable.kk_news_bg);
						tab.countBadge.setText("···");
					}else{
						tab.countBadge.setVisibility(View.GONE);
						Logger.error(tab.logTag, "setFlag count = "+count);
					}
				}
			}
			break;
		case 2:
			tab.label.setText((String) msg.obj);
			break;
		case 3:
			if (tab.selected) {
				// parseColor throws on a string it cannot parse, so color strings must be valid.
				tab.label.setTextColor(Color.parseColor(tab.selectedColor));
				// The icon resource is applied only while the icon is visible. A hidden icon keeps
				// its old background.
				if (tab.icon.getVisibility() == View.VISIBLE) {
					tab.icon.setBackgroundResource(tab.selectedIconRes);
				}
			} else {
				tab.label.setTextColor(Color.parseColor(tab.unselectedColor));
				if (tab.icon.getVisibility() == View.VISIBLE) {
					tab.icon.setBackgroundResource(tab.unselectedIconRes);
				}
			}
			break;
		}
	}
}
