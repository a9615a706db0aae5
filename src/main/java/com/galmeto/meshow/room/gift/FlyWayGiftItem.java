/*
 * Builds a one-row marquee entry for a gift event and draws it as a GL textured quad. The row is
 * painted left to right into one bitmap: an optional gift id, a VIP or stealth icon, name, title,
 * a second stealth icon, subtitle, count, info, badge and a thumbnail. The thumbnail comes from a
 * file in AppPaths.giftDir named by thumbUrl's hash; when that file is absent, buildBitmap starts
 * a ThumbDownloadTask. That task later rebuilds the bitmap under lock and clears textureId, so
 * drawFrame uploads the wider image. drawFrame, getWidth, release and the task share lock, and an
 * upload exception sets loadFailed, which stops all drawing of the item.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES10;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class FlyWayGiftItem extends GLSprite {

	private long giftId;
	private int vipType;
	private String thumbUrl;
	/**
	 * Package-visible so ThumbDownloadTask can set it; buildBitmap also replaces it whenever the
	 * thumbnail file exists.
	 */
	Bitmap thumbBitmap;
	private String title;
	private String subtitle;
	private String name;
	private boolean stealth;
	private boolean stealthIcon;
	private int number;
	private String info;
	private String badge;

	private static final int accentColor = Color.parseColor("#D61751");
	private static final int textColor = Color.parseColor("#B0B0B0");

	private final String backgroundColor = "#80000000";

	/**
	 * The composed row bitmap, which ThumbDownloadTask recycles and rebuilds under lock.
	 */
	Bitmap cachedBitmap;

	private float width;

	private int bitmapWidth, bitmapHeight;

	FloatBuffer vertexBuffer, texCoordBuffer;
	ShortBuffer indexBuffer;
	private boolean textureLoaded;
	/**
	 * Zero means no texture is uploaded; ThumbDownloadTask sets it to zero to force a new upload.
	 */
	int textureId;
	private boolean loadFailed;

	/**
	 * Shared with ThumbDownloadTask so a rebuild and a frame never interleave.
	 */
	Object lock = new Object();

	public FlyWayGiftItem(Context context, long giftId, int vipType,
			String name, boolean stealth, String title, String subtitle,
			boolean stealthIcon, int number, String info, String badge,
			String thumbUrl) {
		super(context, false);
		this.giftId = giftId;
		this.vipType = vipType;
		this.name = name;
		this.stealth = stealth;
		this.title = title;
		this.subtitle = subtitle;
		this.stealthIcon = stealthIcon;
		this.number = number;
		this.info = info;
		this.badge = badge;
		this.thumbUrl = thumbUrl;

		buildBitmap();
	}

	/**
	 * Measures each optional segment, sums them into width, then paints them; a missing segment
	 * has zero width and is neither counted nor drawn. If the bitmap allocation runs out of
	 * memory, it returns early without touching cachedBitmap.
	 */
	final void buildBitmap() {

		Logger.verbose("FlyWayGiftItem", "prepareSrc");
		// Zero, so every "+ gridPadding" below leaves the measured widths unchanged.
		final float gridPadding = 0;

		float vWidth = 0;
		float giftIdWidth = 0;
		String giftIdStr = null;

		// Only a positive giftId is shown, formatted by formatGiftId and followed by one space as
		// a separator.
		if (giftId > 0) {
			giftIdStr = formatGiftId(giftId) + " ";
			giftIdWidth = paint.measureText(giftIdStr);
		}

		Bitmap vBitmap = null;
		// stealth takes precedence over vipType; of the vipType values, only the two listed cases
		// load an icon, and any other value leaves vWidth at 0.
		if (stealth) {
			try {
				vBitmap = ((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.kk_room_stealth_v_icon)).getBitmap();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			if (vBitmap != null) {
				vWidth = gridPadding + vBitmap.getWidth();
			}
		} else if (0 < vipType) {
			try {
				switch (vipType) {
				case 100001:
					vBitmap = ((BitmapDrawable) context.getResources()
							.getDrawable(R.drawable.kk_senior_vip_icon))
							.getBitmap();
					break;
				case 100002:
					vBitmap = ((BitmapDrawable) context.getResources()
							.getDrawable(R.drawable.kk_common_vip_icon))
							.getBitmap();
					break;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			if (vBitmap != null) {
				vWidth = gridPadding + vBitmap.getWidth();
			}
		}

		float stealthWidth = 0;
		Bitmap stealthBitmap = null;
		// Independent of the stealth flag: when both are set, the same icon is drawn once before
		// the name and again after the title.
		if (stealthIcon) {
			try {
				stealthBitmap = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.kk_room_stealth_v_icon))
						.getBitmap();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			if (stealthBitmap != null) {
				stealthWidth = stealthBitmap.getWidth() + gridPadding;
			}
		}

		float nameWidth = 0;
		if (name != null) {
			nameWidth = paint.measureText(name) + gridPadding;
		}

		float titleWidth = 0;
		if (title != null) {
			titleWidth = paint.measureText(title) + gridPadding;
		}

		float subtitleWidth = 0;
		if (subtitle != null) {
			subtitleWidth = paint.measureText(subtitle) + gridPadding;
		}

		float numWidth = 0;
		// A count of zero or below is omitted.
		if (number > 0) {
			numWidth = paint.measureText("" + number) + gridPadding;
		}

		float infoWidth = 0;
		if (info != null) {
			infoWidth = paint.measureText(info) + gridPadding;
		}

		float badgeWidth = 0;
		if (badge != null) {
			badgeWidth = paint.measureText(badge);
		}

		float thumbWidth = 0;
		// An empty or null thumbUrl skips the thumbnail entirely.
		if (!TextUtils.isEmpty(thumbUrl)) {
			File thumbFile = new File(new File(AppPaths.giftDir), ""
					+ thumbUrl.hashCode());
			boolean threadStart = false;
			// A missing file leaves the thumbnail out of this build; width grows only after the
			// download task rebuilds.
			if (!thumbFile.exists()) {
				threadStart = true;
			} else {
				try {
					thumbBitmap = scaleBitmap(BitmapFactory
							.decodeFile(thumbFile.getAbsolutePath()));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (thumbBitmap != null) {
					thumbWidth = thumbBitmap.getWidth();
				}
			}

			// the thumbnail is not cached yet, download it in the background
			if (threadStart) {
				// A new thread starts on every build that finds the file missing, including
				// rebuilds triggered from drawFrame.
				new Thread(new ThumbDownloadTask(this, thumbUrl, thumbFile
						.getAbsolutePath())).start();
			}
		}

		// For example, id 60, name 80, title 100, count 20 and a 40-wide thumbnail give width =
		// 300, and the bitmap takes toPowerOfTwo of that.
		width = thumbWidth + (giftIdWidth + vWidth + stealthWidth + nameWidth
				+ titleWidth + subtitleWidth + numWidth + infoWidth + badgeWidth);
		bitmapWidth = toPowerOfTwo((int) (width));
		bitmapHeight = toPowerOfTwo((int) MarqueeView.rowHeight);
		Logger.verbose("FlyWayGiftItem", "init wrapBitmap = " + bitmapWidth + ""
				+ bitmapHeight);

		Bitmap wrapBitmap = null;
		try {
			wrapBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
		Canvas canvas = new Canvas(wrapBitmap);
		canvas.drawColor(Color.parseColor(backgroundColor));

		// Same baseline as the other marquee rows: 20 density units down in a 29-unit row.
		int baseY = (int) (20 * AppPaths.displayDensity);
		float x = 0;

		// id
		if (giftIdWidth > 0) {
			paint.setColor(textColor);
			canvas.drawText(giftIdStr, x, baseY, paint);
			x = x + giftIdWidth;
		}

		// vicon
		if (vWidth > 0) {
			// Icons are placed at x with their y taken from getBitmapOffset, while text uses the
			// fixed baseline.
			float sy = getBitmapOffset(vBitmap);
			canvas.drawBitmap(vBitmap, x, sy, paint);
			x = x + vWidth;
		}

		// user name
		if (nameWidth > 0) {
			paint.setColor(accentColor);
			canvas.drawText(name, x, baseY, paint);
			x = x + nameWidth;
		}

		if (titleWidth > 0) {
			paint.setColor(textColor);
			canvas.drawText(title, x, baseY, paint);
			x = x + titleWidth;
		}

		// stealth
		if (stealthWidth > 0) {
			float sy = getBitmapOffset(stealthBitmap);
			canvas.drawBitmap(stealthBitmap, x, sy, paint);
			x = x + stealthWidth;
		}

		if (subtitleWidth > 0) {
			paint.setColor(accentColor);
			canvas.drawText(subtitle, x, baseY, paint);
			x = x + subtitleWidth;
		}

		// number
		if (numWidth > 0) {
			paint.setColor(textColor);
			canvas.drawText("" + number, x, baseY, paint);
			x = x + numWidth;
		}

		// info
		if (infoWidth > 0) {
			paint.setColor(textColor);
			canvas.drawText(info, x, baseY, paint);
			x = x + infoWidth;
		}

		if (badgeWidth > 0) {
			paint.setColor(accentColor);
			canvas.drawText(badge, x, baseY, paint);
			x = x + badgeWidth;
		}

		// image
		if (thumbBitmap != null) {
			float sy = getBitmapOffset(thumbBitmap);
			canvas.drawBitmap(thumbBitmap, x, sy, paint);
		}
		cachedBitmap = wrapBitmap;

	}

	@Override
	protected final float getWidth() {
		synchronized (lock) {
			return width;
		}
	}

	@Override
	protected final void drawFrame(GL10 gl) {
		synchronized (lock) {
			if (loadFailed) {
				return;
			}

			// A texture flagged by invalidateTexture is deleted here, on the GL thread, and
			// uploaded again below.
			if (!textureLoaded && textureId > 0) {
				int[] texs = new int[1];
				texs[0] = textureId;
				gl.glDeleteTextures(1, texs, 0);
				textureId = 0;
			}

			if (0 == textureId) {
				Logger.verbose("FlyWayGiftItem", "reLoadTexture");

				if (0 == textureId) {
					// Rebuilt here once release has recycled and dropped the bitmap.
					if (cachedBitmap == null || cachedBitmap.isRecycled()) {
						buildBitmap();
					}
					try {
						vertexBuffer = buildVertexBuffer(width, MarqueeView.rowHeight,
								bounds);
						indexBuffer = buildIndexBuffer();

						// Only the painted span is sampled; for example, width 300 over a
						// bitmapWidth of 512 gives uMax ≈ 0.59.
						float uMax = width / bitmapWidth;
						float vMax = MarqueeView.rowHeight / bitmapHeight;

						texCoordBuffer = buildTexCoordBuffer(new float[] {
								0.0f, vMax,

								uMax, vMax,

								0.0f, 0.0f,

								uMax, 0.0f,

						});

						textureId = uploadTexture(cachedBitmap);
						textureLoaded = true;
					} catch (Exception e) {
						textureLoaded = false;
						loadFailed = true;
					}
				}
			}

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

			// Draws the quad as a triangle strip of six indices, then disables each state this
			// method enabled.
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6,
					GL10.GL_UNSIGNED_SHORT, indexBuffer);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	@Override
	protected final void release() {
		synchronized (lock) {
			// Both the thumbnail and the composed bitmap are recycled, while the buffers are only
			// reset.
			if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
				thumbBitmap.recycle();
			}
			thumbBitmap = null;
			if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
				cachedBitmap.recycle();
			}
			cachedBitmap = null;
			if (vertexBuffer != null) {
				vertexBuffer.clear();
			}
			if (texCoordBuffer != null) {
				texCoordBuffer.clear();
			}
			if (indexBuffer != null) {
				indexBuffer.clear();
			}
			// release runs on the GL thread, from MarqueeGlRenderer.onDrawFrame, so the texture is
			// deleted here rather than forgotten.
			if (textureId > 0) {
				GLES10.glDeleteTextures(1, new int[] {textureId}, 0);
			}
			textureId = 0;
		}
	}

	@Override
	protected final void invalidateTexture() {
		textureLoaded = false;
	}

	@Override
	public final boolean equals(Object o) {
		// Two items match on id, VIP type, count, all text fields and thumbUrl; stealth and
		// stealthIcon are not compared.
		return (null != o && o instanceof FlyWayGiftItem)
				&& ((FlyWayGiftItem) o).giftId == giftId
				&& ((FlyWayGiftItem) o).vipType == vipType
				&& TextUtils.equals(((FlyWayGiftItem) o).name, name)
				&& TextUtils.equals(((FlyWayGiftItem) o).title, title)
				&& TextUtils.equals(((FlyWayGiftItem) o).subtitle, subtitle)
				&& ((FlyWayGiftItem) o).number == number
				&& TextUtils.equals(((FlyWayGiftItem) o).info, info)
				&& TextUtils.equals(((FlyWayGiftItem) o).badge, badge)
				&& TextUtils.equals(((FlyWayGiftItem) o).thumbUrl, thumbUrl);
	}

	@Override
	public final String toString() {
		// Joins the fields with no separators, so a null field prints as "null".
		return name + title + subtitle + number + info + badge + ","
				+ label;
	}
}
