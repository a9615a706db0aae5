package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays the frames of an animated emoticon; start() runs GifFrameHandler's
 * loop from the first frame the provider gives.
 */
public class GifView extends ImageView {
    FrameProvider frameProvider;
    private final GifFrameHandler handler = new GifFrameHandler(this);

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void setFrameProvider(FrameProvider provider) {
        frameProvider = provider;
    }

    final void start() {
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }
}
