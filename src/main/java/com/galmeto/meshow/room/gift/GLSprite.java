package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.galmeto.meshow.AppPaths;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One caption of the marquee: a row of text and icons drawn into a bitmap, uploaded as a texture
 * and moved across the strip by the renderer. label is the caption's left edge on the strip,
 * bounds the corners of its quad.
 */
public abstract class GLSprite {
	protected Context context;
	protected Paint paint;
	protected float[] bounds = new float[8];
	protected float label;
	MarqueeRenderer listener;

	public GLSprite(Context context, boolean bold) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(15 * AppPaths.displayDensity);
		paint.setFakeBoldText(bold);
	}

	protected abstract float getWidth();

	protected abstract void drawFrame(GL10 gl);

	protected abstract void release();

	protected abstract void invalidateTexture();

	/** The smallest power of two not below value, e.g. 300 gives 512. */
	protected static int toPowerOfTwo(int value) {
		int result = 1;
		while (result < value) {
			result <<= 1;
		}
		return result;
	}

	/** Scales a picture to 80 % of the row height; null stays null. */
	static Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getHeight() == 0) {
			return bitmap;
		}
		int height = (int) (MarqueeView.rowHeight * 0.8f);
		int width = bitmap.getWidth() * height / bitmap.getHeight();
		if (width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The top that centres the picture in the row. */
	protected final float getBitmapOffset(Bitmap bitmap) {
		return (MarqueeView.rowHeight - bitmap.getHeight()) / 2;
	}

	/** A number with thousands separators, e.g. 12,000. */
	protected final String formatGiftId(long number) {
		return String.format("%,d", number);
	}

	/**
	 * The quad width x height, bottom-left, bottom-right, top-left, top-right (the order of the
	 * texture coordinates), also written into corners.
	 */
	protected final FloatBuffer buildVertexBuffer(float width, float height, float[] corners) {
		float[] vertices = { 0.0f, 0.0f, width, 0.0f, 0.0f, height, width, height };
		System.arraycopy(vertices, 0, corners, 0, vertices.length);
		return buildTexCoordBuffer(vertices);
	}

	protected final ShortBuffer buildIndexBuffer() {
		short[] indices = { 0, 1, 2, 3, 3, 3 };
		ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder())
				.asShortBuffer();
		buffer.put(indices);
		buffer.position(0);
		return buffer;
	}

	protected final FloatBuffer buildTexCoordBuffer(float[] coords) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(coords);
		buffer.position(0);
		return buffer;
	}

	/** Uploads the bitmap as a texture of the current GL context and returns its name. */
	protected final int uploadTexture(Bitmap bitmap) {
		int[] textures = new int[1];
		GLES10.glGenTextures(1, textures, 0);
		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}
}
