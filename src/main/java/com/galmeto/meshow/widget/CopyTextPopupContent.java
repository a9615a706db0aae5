/*
 * Popup content with two tappable areas. The first copies text to the clipboard through
 * CopyClickListener and then runs clickListener; the second runs clickListener alone. Callers set
 * the text and listener, and getView() then builds a new view on each call. The offset, height,
 * width and animation it reports are fixed values.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.poplayout.PopupContent;

public final class CopyTextPopupContent implements PopupContent {
    /**
     * The second area receives this value when getView() runs, so setClickListener() must come
     * first. The copy area reads it only at click time.
     */
    View.OnClickListener clickListener;
    Context context;
    private View contentView;
    private FrameLayout firstRoot;
    /**
     * The text copied to the clipboard; it is null until one of the setCopyText overloads runs.
     */
    String text;
    private FrameLayout secondRoot;

    public CopyTextPopupContent(Context context) {
        this.context = context;
    }

    @Override
    public final View getView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.kk_copytext_popup_window, null);
        this.firstRoot = (FrameLayout) view.findViewById(R.id.rootfirst);
        this.secondRoot = (FrameLayout) view.findViewById(R.id.rootsecond);
        this.firstRoot.setOnClickListener(new CopyClickListener(this));
        this.secondRoot.setOnClickListener(this.clickListener);
        return view;
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final void setCopyText(CharSequence copyText) {
        // Stores a String snapshot of the sequence; a null argument throws here.
        this.text = copyText.toString();
    }

    public final void setCopyText(String copyText) {
        this.text = copyText;
    }

    @Override
    public final void onHidden() {
        this.contentView = null;
    }

    @Override
    public final int getYOffset() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final int getWidth() {
        // -1 equals the platform's MATCH_PARENT layout value.
        return -1;
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public final Drawable getBackground() {
        return this.context.getResources().getDrawable(R.color.kk_background_white);
    }
}
