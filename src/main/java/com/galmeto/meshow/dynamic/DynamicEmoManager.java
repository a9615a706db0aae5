/*
 * Replaces bracketed emoticon tags in text with inline images taken from assets. The constructor
 * lists the kktv/emo_static asset folder, stores each file's two-character prefix under the rest
 * of its name in emoKeys, and compiles one regex that matches any [name] tag. toSpannable runs
 * that regex over the content, decodes the asset for each match through loadEmoBitmap, scales it
 * to a square sized from the given height, and lays an ImageSpan over the tag.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicEmoManager
{
    private static final String tag = DynamicEmoManager.class.getSimpleName();
    private Pattern emoPattern;
    /**
     * Maps each file name minus its first two characters, e.g. name.gif, to those two characters.
     * loadEmoBitmap joins them back into the asset file name.
     */
    private HashMap emoKeys;
    private Context context;

    public DynamicEmoManager(Context context)
    {
        this.emoKeys = new HashMap();
        this.context = context;
        initEmoTable();
    }

    /**
     * Scales with independent x and y factors, so the result is exactly newWidth by newHeight
     * whatever the source aspect ratio. On OutOfMemoryError the unscaled source is returned
     * instead.
     */
    private static Bitmap zoomBitmap(Bitmap bmp, float newWidth, float newHeight)
    {
        Logger.info(tag, "zoomBitmap->w=" + newWidth + ",h=" + newHeight);
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Logger.info(tag, "before bitmap->width=" + w + ",h=" + h);
        Matrix matrix = new Matrix();
        float scaleW = newWidth / w;
        float scaleH = newHeight / h;
        matrix.postScale(scaleW, scaleH);
        try
        {
            Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
            Logger.info(tag, "newbmp w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());
            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Turns an asset file name into its tag by dropping the two-character prefix and every .gif,
     * e.g. xyname.gif gives [name]. Null returns null, and a name shorter than two characters
     * makes substring throw.
     */
    public static String toEmoTag(String fileName)
    {
        if (fileName == null)
            fileName = null;
            else
                fileName = "[" + fileName.substring(2, fileName.length()).replace(".gif", "") + "]";
        return fileName;
    }

    /**
     * Rebuilds the asset path from the folder, the stored prefix, the name and .gif, then decodes
     * it. A failure to open or decode, or running out of memory, yields null. A name missing from
     * emoKeys puts the text null into the path, so the open fails.
     */
    private Bitmap loadEmoBitmap(String name)
    {
        Logger.info(tag, "getEmoBmp->" + name);
        Logger.info(tag, "key->" + (String) this.emoKeys.get(name + ".gif"));
        Bitmap bitmap = null;
        if (name != null)
        {
            try
            {
                Context context = this.context;
                InputStream inputStream = context.getAssets().open("kktv/emo_static/" + (String) this.emoKeys.get(name + ".gif") + name + ".gif");
                try
                {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                finally
                {
                    inputStream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void initEmoTable()
    {
        Logger.verbose(tag, "inits DynamicEmoManager");
        String[] emoFiles = null;
        try
        {
            AssetManager assetManager = this.context.getResources().getAssets();
            emoFiles = assetManager.list("kktv/emo_static");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (emoFiles != null)
        {
            StringBuilder bdr = new StringBuilder();
            bdr.append("(");
            for (String emoFile : emoFiles)
            {
                // File names are a two-character prefix followed by the emoticon key
                String transStr;
                if (emoFile == null)
                    transStr = null;
                else
                {
                    String prefix = emoFile.substring(0, 2);
                    String key = emoFile.substring(2, emoFile.length());
                    this.emoKeys.put(key, prefix);
                    Logger.info(tag, "key=" + key + ",value=" + prefix);
                    transStr = "\\[" + key.replace(".gif", "") + "\\]";
                }
                Logger.info(tag, "emo file:" + emoFile + "   transStr:" + transStr);
                bdr.append(transStr + "|");
            }
            // Swap the trailing | for a closing parenthesis, e.g. two files give (\[a\]|\[b\]).
            // With an empty listing the builder holds only the opening parenthesis, which becomes
            // a lone closing one, and Pattern.compile throws.
            int i = bdr.length();
            bdr.replace(i - 1, bdr.length(), ")");
            Logger.info(tag, "mTxtsString=" + bdr.toString());
            emoPattern = Pattern.compile(bdr.toString());
        }
    }

    public final CharSequence toSpannable(int height, String content)
    {
        Logger.info(tag, "getEditString,height=" + height + "," + content);
        // Retries when the constructor left no pattern. If building fails again,
        // emoPattern.matcher throws NullPointerException.
        if (emoPattern == null)
        {
            initEmoTable();
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Matcher matcher = emoPattern.matcher(content);
        Bitmap emoBitmap;
        Bitmap scaledBitmap;
        ImageSpan imageSpan;
        while (matcher.find())
        {
            String found = content.substring(matcher.start(), matcher.end());
            Logger.verbose(tag, "find txt->" + found);
            String name = found == null ? null : found.replace("[", "").replace("]", "");
            emoBitmap = loadEmoBitmap(name);
            if (emoBitmap != null)
            {
                // The icon side is height minus AppPaths.displayDensity times 10, e.g. height 60
                // with 2.0 gives 40. A side of zero or less leaves the tag as plain text.
                int j = (int) (height - AppPaths.displayDensity * 10.0F);
                if (j > 0)
                {
                    scaledBitmap = zoomBitmap(emoBitmap, j, j);
                    imageSpan = new ImageSpan(context, scaledBitmap);
                    // Text typed next to the icon is not absorbed.
                    sb.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    Logger.error(tag, "height error= " + height);
                }
            }
            else
                Logger.error(tag, "emo bmp == null");
        }
        return sb;
    }

    public final void release()
    {
        this.emoPattern = null;
        this.context = null;
    }
}
