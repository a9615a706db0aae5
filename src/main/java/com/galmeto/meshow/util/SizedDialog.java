/*
 * Dialog whose window is sized from width and height in dp: each is multiplied by the display
 * density and truncated, e.g. 160 x 1.5 gives 240 px, and the window is centred. The content
 * layout is set before the window attributes are read and changed.
 */
package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galmeto.goldencoastgroup.R;

public final class SizedDialog extends Dialog {
	private static int defaultWidth;
	private static int defaultHeight;

	static {
		defaultWidth = 160;
		defaultHeight = 120;
	}

	public SizedDialog(Context context, int width, int height, int layout) {
		super(context, R.style.Theme_KKDialog);
		this.setContentView(layout);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float density = context.getResources().getDisplayMetrics().density;
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
