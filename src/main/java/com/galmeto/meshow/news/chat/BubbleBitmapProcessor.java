/*
 * Decodes the thumbnail of a chat image message, rescales it for screen density and masks it to
 * the shape of a left or right chat-bubble nine-patch. decodeBitmap first tries the thumbnail path
 * as a local file and then a cached copy from ImageLoader. It returns null on missing data, a
 * failed decode or an OutOfMemoryError, and never throws for those cases. onLoadResult hands a
 * non-null bitmap to the base loader. If the bitmap is null, it shows an error thumbnail whose
 * side is chosen by the same rule as the bubble.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatImageMessage;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.io.File;

public class BubbleBitmapProcessor extends ImageLoader3 {
    private static final String logTag = BubbleBitmapProcessor.class.getSimpleName();

    protected BubbleBitmapProcessor(Context context) {
        super(context);
    }

    /**
     * Masks content with the bubble. The content is drawn first, then the nine-patch is drawn over
     * the same bounds, so only pixels under the opaque parts of the bubble survive. The result is
     * a new ARGB_8888 bitmap the same size as content, or null if allocation runs out of memory.
     */
    private static Bitmap applyBubbleBackground(Context context, Bitmap content, int bgId) {
        NinePatchDrawable bubble = (NinePatchDrawable) context.getResources().getDrawable(bgId);
        int width = content.getWidth();
        int height = content.getHeight();
        Logger.verbose(logTag, "original size :" + width + " x " + height);
        bubble.setBounds(0, 0, width, height);
        bubble.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the destination, the already drawn content, scaled by the bubble's alpha.
        // Without it the bubble would paint over the image instead of cutting it.
        bubble.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap cutted;
        try {
            cutted = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(cutted);
        // The content must be on the canvas before the bubble draws, because the bubble acts only
        // as a mask on what is already there.
        canvas.drawBitmap(content, 0, 0, null);
        bubble.draw(canvas);
        return cutted;
    }

    @Override
    protected final Bitmap decodeBitmap(Object data) {
        Logger.verbose(logTag, "processBitmap " + data);

        if (data instanceof ChatImageMessage) {
            ChatImageMessage imgMsg = (ChatImageMessage) data;
            String imgPath = imgMsg.getThumbUrl();

            if (imgPath != null) {
                Bitmap bitmap = null;
                // The path is tried as a local file first. If the decode returns null or runs out
                // of memory, the code falls through to the cache lookup below.
                if (new File(imgPath).exists()) {
                    try {
                        bitmap = BitmapFactory.decodeFile(imgPath);

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap == null) {
                    File downloaded = ImageLoader.getCachedFile(context, imgPath);
                    if (downloaded != null) {
                        try {
                            bitmap = BitmapFactory.decodeFile(downloaded.getAbsolutePath());
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (bitmap != null) {
                    float density = context.getResources().getDisplayMetrics().density;
                    // Sizes are relative to density 2. At density 3 the ratio is 1.5, so a 200x100
                    // thumbnail becomes 300x150; at density 1.5 it becomes 150x75, with fractions
                    // truncated by the int cast.
                    if (density != 2) {
                        float ratio = density / 2;
                        int newWidth = (int) (bitmap.getWidth() * ratio);
                        int newHeight = (int) (bitmap.getHeight() * ratio);
                        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                    }
                }

                if (bitmap != null) {
                    int bgId;
                    // The side is picked by comparing getSendTime() with the session user id: a
                    // match gives the right-hand bubble, anything else the left.
                    if (imgMsg.getSendTime() == UserSession.getInstance().getUserId())
                        bgId = R.drawable.kk_im_msg_txtbg_right_normal;
                    else
                        bgId = R.drawable.kk_im_msg_txtbg_left_normal;

                    bitmap = applyBubbleBackground(context, bitmap, bgId);
                }
                // This is null when neither decode succeeded or when masking ran out of memory.
                return bitmap;
            }
        }
        return null;
    }


    @Override
    protected final void onLoadResult(ImageView view, Bitmap result, int resId, Object data) {
        Logger.verbose(logTag, "onLoadResult " + result + " , data:" + data);
        // With no view there is nothing to show, so the result is dropped.
        if (view == null)
            return;
        if (result != null) {
            super.onLoadResult(view, result, resId, data);
        } else if (data instanceof ChatImageMessage) {
            ChatImageMessage imgMsg = (ChatImageMessage) data;
            final int errResId;
            if (imgMsg.getSendTime() == UserSession.getInstance().getUserId())
                errResId = R.drawable.kk_im_right_thumb_error;
            else
                errResId = R.drawable.kk_im_left_thumb_error;
            view.setImageResource(errResId);
        }
    }
}
