/*
 * Draws one marquee line about a red packet into an ARGB bitmap and shows it as a textured quad
 * with OpenGL ES 1.0. The constructor stores the message fields and builds the bitmap at once. The
 * first drawFrame, on the GL thread, builds the vertex, index and texture-coordinate buffers and
 * uploads the bitmap; later frames only rebind and draw. invalidateTexture makes the next
 * drawFrame delete the texture and upload it again. release recycles the bitmap and deletes the
 * texture, and getWidth, drawFrame and release share one lock.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES10;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 字幕专用Texture
 */
public class MarqueeTexture extends GLSprite {
	/**
	 * Bitmap size after toPowerOfTwo is applied to the drawn width and MarqueeView.rowHeight.
	 * drawFrame divides by these values to get texture coordinates.
	 */
	private int wrapWidth;
	private int wrapHeight;
	private Bitmap wrapBitmap;
	private float width;//实际显示宽度
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;
	private int textureId;//纹理句柄
	/**
	 * invalidateTexture clears this flag. While it is false, drawFrame deletes any live texture
	 * and uploads the bitmap again.
	 */
	private boolean textureLoaded;//纹理是否有效
	/**
	 * Set when buffer building or upload throws. Nothing resets it, so once set drawFrame returns
	 * at once on every later frame and the line is never drawn.
	 */
	private boolean loadFailed;
	private static final int highlightColor = Color.parseColor("#D61751");
	private static final int textColor = Color.parseColor("#B0B0B0");


	private final String logTag = MarqueeTexture.class.getSimpleName();
	int userId = 0;
	String nickname = "";
	long amount = 0;
	int vipType = 0;
	int type = 0;
	String content = "";
	int count = 0;
	int rank = 0;
	long delayTime = 0;
	long timestamp = 0;
	private Object lock = new Object();

	public MarqueeTexture(final Context context, int userId, String nickname, long amount, int vipType, int type
			, String content, int count, int rank, long delayTime, long timestamp) {
		super(context, false);

		this.userId = userId;
		this.nickname = nickname;
		this.amount = amount;
		this.vipType = vipType;
		this.type = type;
		this.content = content;
		this.count = count;
		this.rank = rank;
		this.delayTime = delayTime;
		this.timestamp = timestamp;
		buildBitmap();
	}

	private void buildBitmap() {
		Logger.verbose(logTag, "prepareSrc");
		Logger.verbose(logTag, "prepareSrc delayTime = " + delayTime);
		// A delayTime of zero or less selects the immediate message: fixed text, nickname, more
		// fixed text and the red packet icon. A positive delayTime selects the delayed message,
		// which puts the user id and delay text where the icon would be.
		if (delayTime <= 0) {
			float amountLength = 0;
			float vipLength = 0;
			float contentLength = 0;
			float dramaLength = 0;
			float nameLength = 0;
			float giveLength = 0;
			float giftLength = 0;
			Resources res = context.getResources();
			String amountStr = null;
			// Only a positive amount is drawn. formatGiftId formats it, and a trailing space keeps
			// it from touching the next piece.
			if (amount > 0) {
				amountStr = formatGiftId(amount) + " ";
				amountLength = paint.measureText(amountStr);
			}

			Bitmap levelBitmap = null;
			if (vipType > 0) {
				// Only the two listed VIP types have an icon. Any other positive value leaves
				// levelBitmap null and vipLength 0, so no space is reserved.
				switch (vipType) {
					case 100001: // 高级vip
						levelBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.kk_senior_vip_icon))
								.getBitmap();
						break;
					case 100002: // 普通vip
						levelBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.kk_common_vip_icon))
								.getBitmap();
						break;
				}
				if (levelBitmap != null) {
					vipLength = levelBitmap.getWidth();
				}
			}

			if (null != content) {
				contentLength = paint.measureText(content);
			}
			String pre_str = context.getResources().getString(R.string.kk_redpacket_message_str1);
			dramaLength = paint.measureText(pre_str);
			if (null != nickname) {
				nameLength = paint.measureText(nickname);

			}
			String back_str = context.getResources().getString(R.string.kk_redpacket_message_str2);

			giveLength = paint.measureText(back_str);

			Bitmap giftResource = null;

			giftResource = ((BitmapDrawable) res.getDrawable(R.drawable.kk_redpacket_ay_icon))
					.getBitmap();

			giftLength = giftResource.getWidth();

			// All pieces sit end to end on one row, so the drawn width is the sum of their widths.
			// getWidth reports this value and drawFrame sizes the quad from it.
			width = amountLength + vipLength + contentLength + dramaLength + nameLength
					+ giveLength + giftLength;

			// 按照整数2的n次方来拓展位图尺寸以适应硬件的Mipmap
			wrapWidth = toPowerOfTwo((int) width);
			wrapHeight = toPowerOfTwo((int) MarqueeView.rowHeight);
			Logger.verbose(logTag, "init wrapBitmap = " + wrapWidth + " x " + wrapHeight);
			// 创建位图
			try {
				wrapBitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return;
			}

			// 把文字绘制到位图
			Canvas canvas = new Canvas(wrapBitmap);
			// Fills the whole bitmap, padding included, with half-transparent black before any
			// text is drawn.
			canvas.drawColor(Color.parseColor("#80000000"));

			// 送礼左边缘到位图左侧的距离
			float amountLeft = 0.0f;
			// 送礼方的上边缘到位图顶部的距离
			float amountTop = (int) (20 * AppPaths.displayDensity);
			// Android's drawText takes y as the text baseline. Every text piece therefore shares a
			// baseline 20 density-scaled pixels below the top of the bitmap, truncated to whole
			// pixels.
			if (amountLength > 0) {
				paint.setColor(textColor);
				canvas.drawText(amountStr, amountLeft, amountTop, paint);
				// Each drawn piece moves the pen x on by its measured width, so the next piece
				// starts right after it.
				amountLeft = amountLeft + amountLength;
			}

			// 送礼方徽章左边缘到位图左侧的距离
			float levelLeft = amountLeft;

			if (vipLength > 0) {
				canvas.drawBitmap(levelBitmap, levelLeft, getBitmapOffset(levelBitmap), paint);
				levelLeft = levelLeft + vipLength;

			}

			// 字幕内容文字的位置(到位图左侧边缘的距离)
			float contentLeft = levelLeft;
			if (contentLength > 0) {
				// 将字幕内容文字绘制到位图中
				paint.setColor(highlightColor);
				canvas.drawText(content, contentLeft, amountTop, paint);
				contentLeft = contentLeft + contentLength;
			}

			// 前文字的位置(到位图左侧边缘的距离)
			float preLeft = contentLeft;
			if (dramaLength > 0) {
				paint.setColor(textColor);
				canvas.drawText(pre_str, preLeft, amountTop, paint);
				preLeft = preLeft + dramaLength;

			}

			// 字幕人名文字的位置(到位图左侧边缘的距离)
			float nameLeft = preLeft;
			if (nameLength > 0) {
				// 将字幕人名文字绘制到位图中
				paint.setColor(highlightColor);
				canvas.drawText(nickname, nameLeft, amountTop, paint);
				nameLeft = nameLeft + nameLength;

			}

			// 送文字的位置(到位图左侧边缘的距离)
			float giveLeft = nameLeft;

			if (giveLength > 0) {
				paint.setColor(textColor);
				canvas.drawText(back_str, giveLeft, amountTop, paint);
				giveLeft = giveLeft + giveLength;
			}

			if (giftLength > 0) {
				canvas.drawBitmap(giftResource, giveLeft, getBitmapOffset(giftResource), paint);
			}

		} else {
			float amountLength = 0;
			float vipLength = 0;
			float contentLength = 0;
			float dramaLength = 0;
			float nameLength = 0;
			float giveLength = 0;
			float giftLength = 0;
			Resources res = context.getResources();
			String amountStr = null;
			if (amount > 0) {
				amountStr = formatGiftId(amount) + " ";
				amountLength = paint.measureText(amountStr);
			}

			Bitmap levelBitmap = null;
			if (vipType > 0) {
				switch (vipType) {
					case 100001: // 高级vip
						levelBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.kk_senior_vip_icon))
								.getBitmap();
						break;
					case 100002: // 普通vip
						levelBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.kk_common_vip_icon))
								.getBitmap();
						break;
				}
				if (levelBitmap != null) {
					vipLength = levelBitmap.getWidth();
				}
			}

			if (null != content) {
				contentLength = paint.measureText(content);
			}
			String pre_str = context.getResources().getString(R.string.kk_redpacket_delay_message_str1);
			dramaLength = paint.measureText(pre_str);
			if (null != nickname) {
				nameLength = paint.measureText(nickname);
			}

			// For user id 42 this gives "(ID：42）", which is measured into giveLength and drawn
			// after the nickname.
			String id_str = "(ID：" + userId + "）";
			giveLength = paint.measureText(id_str);

			String delay_str = context.getResources().getString(R.string.kk_redpacket_delay_message_str2);
			giftLength = paint.measureText(delay_str);

			width = amountLength + vipLength + contentLength + dramaLength + nameLength
					+ giftLength + giveLength;

			// 按照整数2的n次方来拓展位图尺寸以适应硬件的Mipmap
			wrapWidth = toPowerOfTwo((int) width);
			wrapHeight = toPowerOfTwo((int) MarqueeView.rowHeight);
			Logger.verbose(logTag, "init wrapBitmap = " + wrapWidth + " x " + wrapHeight);
			// 创建位图
			try {
				wrapBitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return;
			}

			// 把文字绘制到位图
			Canvas canvas = new Canvas(wrapBitmap);
			canvas.drawColor(Color.parseColor("#80000000"));

			// 送礼左边缘到位图左侧的距离
			float amountLeft = 0.0f;
			// 送礼方的上边缘到位图顶部的距离
			float amountTop = (int) (20 * AppPaths.displayDensity);
			if (amountLength > 0) {

				paint.setColor(textColor);
				canvas.drawText(amountStr, amountLeft, amountTop, paint);
				amountLeft = amountLeft + amountLength;

			}

			// 送礼方徽章左边缘到位图左侧的距离
			float levelLeft = amountLeft;
			if (vipLength > 0) {
				canvas.drawBitmap(levelBitmap, levelLeft, getBitmapOffset(levelBitmap), paint);
				levelLeft = levelLeft + vipLength;
			}

			// 字幕内容文字的位置(到位图左侧边缘的距离)
			float contentLeft = levelLeft;
			if (contentLength > 0) {
				// 将字幕内容文字绘制到位图中
				paint.setColor(highlightColor);
				canvas.drawText(content, contentLeft, amountTop, paint);
				contentLeft = contentLeft + contentLength;
			}

			// 前文字的位置(到位图左侧边缘的距离)
			float preLeft = contentLeft;
			if (dramaLength > 0) {
				paint.setColor(textColor);
				canvas.drawText(pre_str, preLeft, amountTop, paint);
				preLeft = preLeft + dramaLength;
			}

			// 字幕人名文字的位置(到位图左侧边缘的距离)
			float nameLeft = preLeft;
			if (nameLength > 0) {
				// 将字幕人名文字绘制到位图中
				paint.setColor(highlightColor);
				canvas.drawText(nickname, nameLeft, amountTop, paint);
				nameLeft = nameLeft + nameLength;
			}

			// ID文字的位置(到位图左侧边缘的距离)
			float giveLeft = nameLeft;
			if (giveLength > 0) {
				paint.setColor(textColor);
				canvas.drawText(id_str, giveLeft, amountTop, paint);
				giveLeft = giveLeft + giveLength;
			}

			// 后文字的位置(到位图左侧边缘的距离)
			float giftLeft = giveLeft;
			if (giftLength > 0) {
				paint.setColor(textColor);
				canvas.drawText(delay_str, giftLeft, amountTop, paint);
			}
		}
	}

	@Override
	protected final float getWidth() {
		synchronized (lock) {
			return width;
		}
	}

	@Override
	protected final void drawFrame(GL10 gl10) {
		synchronized (lock) {
			if (loadFailed) {
				return;
			}

			// 检查纹理是否无效，如果无效则释放纹理
			if (!textureLoaded && textureId > 0) {
				// An invalidated texture is deleted before the reload, so each invalidateTexture
				// costs one delete and one upload.
				int[] textures = {textureId};
				gl10.glDeleteTextures(textures.length, textures, 0);
				textureId = 0;
			}

			// 加载纹理
			if (textureId == 0) {
				Logger.verbose(logTag, "reLoadTexture");
				// 解码出位图
				if (textureId == 0) {
					// The bitmap is rebuilt if release recycled or nulled it, or if an earlier
					// build ran out of memory.
					if (wrapBitmap == null || wrapBitmap.isRecycled()) {
						buildBitmap();
					}

					try {
						// 生成顶点缓冲和贴图坐标缓冲以及索引缓冲
						vertexBuffer = buildVertexBuffer(width, MarqueeView.rowHeight, bounds);
						indexBuffer = buildIndexBuffer();
						// Samples only the drawn part of the padded bitmap. With width 300 and
						// wrapWidth 512, widthCoord is about 0.586.
						final float widthCoord = width / wrapWidth;
						final float heightCoord = MarqueeView.rowHeight / wrapHeight;
						// Corner order must match the vertex order produced by buildVertexBuffer.
						// The first vertex samples (0, heightCoord).
						final float texCoord[] = {0.0f, heightCoord, widthCoord, heightCoord,
								0.0f, 0.0f, widthCoord, 0.0f};
						texCoordBuffer = buildTexCoordBuffer(texCoord);

						// 将位图转换成纹理
						textureId = uploadTexture(wrapBitmap);

						textureLoaded = true;
					} catch (Exception e) {
						textureLoaded = false;
						loadFailed = true;
					}
				}
			}

			// 绘制纹理
			gl10.glEnable(GL10.GL_TEXTURE_2D);
			gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// 将之前的顶点缓冲和贴图坐标缓冲赋给OpenGL
			gl10.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

			// Draws the six unsigned-short indices from buildIndexBuffer as one triangle strip
			// over the vertex buffer.
			gl10.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

			// Client arrays and texturing are switched off again, so later draws on the same GL
			// context start from that state.
			gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl10.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	@Override
	protected final void release() {
		synchronized (lock) {
			if (wrapBitmap != null && !wrapBitmap.isRecycled()) {
				wrapBitmap.recycle();
			}

			wrapBitmap = null;

			// Buffer.clear only resets position and limit. The buffer objects stay, and drawFrame
			// replaces them on its next upload.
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
			// loadFailed and textureLoaded are left as they are. A drawFrame after release
			// rebuilds the bitmap and uploads it again, unless loading had already failed.
			textureId = 0;
		}
	}

	@Override
	protected final void invalidateTexture() {
		// Takes effect on the next drawFrame call and is not guarded by the lock.
		textureLoaded = false;
	}

	@Override
	public boolean equals(Object o) {
		// Every instance is unequal even to itself, so equality lookups such as List.contains or
		// List.remove(Object) never match one.
		return false;
	}

	@Override
	public String toString() {
		// The fields are joined with no separators, then a comma and label. With userId 7 and
		// nickname "a", the text starts "7a".
		return userId + nickname + amount + vipType + type + content + count
				+ rank + delayTime + timestamp + "," + label;
	}
}
