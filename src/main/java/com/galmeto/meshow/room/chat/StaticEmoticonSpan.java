/*
 * Inline emoticon span built from a bundled GIF asset. The constructor strips the [x_ and ]
 * markers from the code to form the file name and decodes that file into a bitmap drawable about
 * 22.4 dp square. If the asset cannot be read, it uses a white 19 dp box instead. draw then places
 * the drawable on the text line.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.galmeto.meshow.AppPaths;

import java.io.IOException;
import java.io.InputStream;

public class StaticEmoticonSpan extends DynamicDrawableSpan
{

    private static final String TAG;
    private Drawable drawable;

    public StaticEmoticonSpan(Context context, String s)
    {
        try
        {
            // For example, "[x_12]" becomes "12.gif".
            String s1 = s.replace("[x_", "").replace("]", "") + ".gif";
            InputStream in = context.getAssets().open("kktv/emo_static/" + s1);
            Bitmap bitmap;
            try
            {
                bitmap = BitmapFactory.decodeStream(in);
            }
            finally
            {
                // The stream is closed in finally whether or not decoding succeeds.
                in.close();
            }
            // 18.67 dp times 1.2 gives about 22.4 dp, which is 67 px at density 3.
            int i = (int)(18.666666F * AppPaths.displayDensity * 1.2F);
            int j = (int)(18.666666F * AppPaths.displayDensity * 1.2F);
            if (bitmap.getWidth() != i || bitmap.getHeight() != j)
                Bitmap.createScaledBitmap(bitmap, i, j, true);
            // The bounds, not the bitmap's own size, decide the drawn size.
            drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, i, j);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A missing asset yields a white placeholder, so the span still has a drawable to
            // measure and draw.
            drawable = new ColorDrawable(0xffffffff);
            drawable.setBounds(0, 0, (int)(19F * AppPaths.displayDensity), (int)(19F * AppPaths.displayDensity));
        }
        catch (OutOfMemoryError e)
        {
            // After an OutOfMemoryError the drawable stays null.
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence charsequence, int i, int j, float f, int k, int l, int i1, Paint paint)
    {
        Drawable d = getDrawable();
        // save and restore keep the translate from affecting later drawing.
        canvas.save();
        // The drawable's bottom is aligned with the line bottom; for example, bottom 100 with
        // height 67 draws from y 33.
        k = i1 - d.getBounds().bottom;
        i = k;
        // 1 is ALIGN_BASELINE, which lifts the image by the font descent.
        if (mVerticalAlignment == 1)
            i = k - paint.getFontMetricsInt().descent;
        canvas.translate(f, i);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable()
    {
        return drawable;
    }

    static 
    {
        TAG = StaticEmoticonSpan.class.getSimpleName();
    }
}
