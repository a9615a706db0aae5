/*
 * Renders a congratulation line into one bitmap sized to a single marquee row: an accent-colored
 * greeting, the nickname, an accent-colored gift phrase and the gift text. It then uploads that
 * bitmap as a GL texture and draws it as a textured quad. buildBitmap runs on construction and
 * again from drawFrame whenever the bitmap is missing or recycled. drawFrame, getWidth and release
 * share one lock, so bitmap, width and buffers are read and replaced together. invalidateTexture
 * only flags the texture, and an exception while loading sets loadFailed, after which drawFrame
 * draws nothing for this item.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES10;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CongratulationsGiftItem extends GLSprite {
    private static final int textColor = Color.parseColor("#B0B0B0");
    private static final int accentColor = Color.parseColor("#D61751");
    private Bitmap bitmap;
    private float width;
    private int bitmapWidth;
    private int bitmapHeight;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private int textureId;
    /**
     * textureLoaded being false while textureId is non-zero means the next frame must delete the
     * texture and upload it again.
     */
    private boolean textureLoaded;
    /**
     * Set on an exception while building buffers or uploading and never cleared, so the item stops
     * drawing.
     */
    private boolean loadFailed;
    private final String tag = CongratulationsGiftItem.class.getSimpleName();

    String nickname = "";
    String giftText = "";
    /**
     * Guards width, bitmap, buffers and textureId between the GL thread and other callers.
     */
    private Object lock = new Object();

    public CongratulationsGiftItem(Context context,String nickname,String giftText) {
        super(context, false);
        this.nickname = nickname;
        this.giftText = giftText;
        buildBitmap();
    }


    /**
     * Measures the four segments, sums them into width, then paints them left to right on a
     * background-filled bitmap. On OutOfMemoryError it returns early and leaves the bitmap field
     * as it was.
     */
    private void buildBitmap() {
        Logger.verbose(tag, "prepareSrc");


//        恭喜
        String congratulations = context.getResources().getString(R.string.kk_congratulations);
        float congratulationsWidth = paint.measureText(congratulations);
//      昵称
        float nicknameWidth = 0;
        // A null nickname or gift text counts as zero width and is not painted, as is any segment
        // whose text measures zero.
        if (nickname != null) {
            nicknameWidth = paint.measureText(nickname);
        }

//    get gift text
        String getGiftText = context.getResources().getString(R.string.kk_news_luckystar_getgift);
        float getGiftTextWidth = paint.measureText(getGiftText);

        float giftTextWidth = 0;
        if (giftText != null) {
            giftTextWidth = paint.measureText(giftText);
        }


        width = congratulationsWidth + nicknameWidth + getGiftTextWidth + giftTextWidth;
        // The bitmap is sized by toPowerOfTwo while width keeps the exact text span; drawFrame
        // uses the ratio of the two so only the painted span is sampled.
        bitmapWidth = toPowerOfTwo((int) (width));
        bitmapHeight = toPowerOfTwo((int) MarqueeView.rowHeight);
        Logger.verbose(tag, "init wrapBitmap = " + bitmapWidth + ""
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
        canvas.drawColor(Color.parseColor("#80000000"));

        // The text baseline sits 20 density units below the top of a 29-unit row; for example, at
        // density 2 the baseline is y = 40 in a 58-pixel row.
        int baseY = (int) (20 * AppPaths.displayDensity);
        float x = 0;

        // 恭喜
        if (congratulationsWidth > 0) {
            paint.setColor(accentColor);
            canvas.drawText(congratulations, x, baseY, paint);
            // Each drawn segment moves x by its own measured width, so segments abut with no
            // spacing.
            x = x + congratulationsWidth;
        }

        // user name
        if (nicknameWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(nickname, x, baseY, paint);
            x = x + nicknameWidth;
        }

        // get gift text
        if (getGiftTextWidth > 0) {
            paint.setColor(accentColor);
            canvas.drawText(getGiftText, x, baseY, paint);
            x = x + getGiftTextWidth;
        }


        if (giftTextWidth > 0) {
            paint.setColor(textColor);
            canvas.drawText(giftText, x, baseY, paint);

        }


        // Assigned only after painting finishes, so a failed allocation never leaves a half-drawn
        // bitmap in the field.
        bitmap = wrapBitmap;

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

            // Runs after invalidateTexture: the stale texture is deleted here, on the GL thread,
            // and textureId is reset so the upload path below runs.
            if (!textureLoaded && textureId > 0) {
                int[] texs = new int[1];
                texs[0] = textureId;
                gl.glDeleteTextures(1, texs, 0);
                textureId = 0;
            }

            if (0 == textureId) {
                Logger.verbose(tag, "reLoadTexture");

                if (0 == textureId) {
                    // release may have recycled the bitmap, so it is rebuilt before upload.
                    if (bitmap == null || bitmap.isRecycled()) {
                        buildBitmap();
                    }
                    try {
                        vertexBuffer = buildVertexBuffer(width, MarqueeView.rowHeight,
                                bounds);
                        indexBuffer = buildIndexBuffer();

                        // Texture coordinates cover only the painted part. For example, width 300
                        // in a 512-wide bitmap gives uMax = 300 / 512 ≈ 0.59, and vMax is
                        // rowHeight over bitmapHeight in the same way.
                        float uMax = width / bitmapWidth;
                        float vMax = MarqueeView.rowHeight / bitmapHeight;

                        // One (u, v) pair per corner, where v = 0 is the bitmap's top row.
                        texCoordBuffer = buildTexCoordBuffer(new float[]{
                                0.0f, vMax,

                                uMax, vMax,

                                0.0f, 0.0f,

                                uMax, 0.0f,

                        });

                        textureId = uploadTexture(bitmap);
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

            // Draws six indices from indexBuffer as a triangle strip over the quad, then disables
            // each GL state this method enabled.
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
            // Recycles and drops the bitmap and resets the buffers; a later drawFrame would
            // rebuild everything, since bitmap is null and textureId is 0.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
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
    public boolean equals(Object o) {
        return false;

    }

    @Override
    public String toString() {
        return nickname + "," + giftText + ","
                + label;
    }


}
