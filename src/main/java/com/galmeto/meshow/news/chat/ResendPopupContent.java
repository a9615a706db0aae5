/*
 * Supplies the content of a popup. getView inflates the resend layout and attaches the listeners
 * set so far, so setResendListener and setCancelListener must be called before getView, or the
 * buttons get null listeners. The remaining getters give the size, offset, animation and
 * background that the popup uses.
 */
package com.galmeto.meshow.news.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.room.poplayout.PopupContent;

/**
 * Bottom choice for a message that failed to send: resend it or cancel.
 */
final class ResendPopupContent implements PopupContent {
    private final Context context;
    private View.OnClickListener cancelListener;
    private View.OnClickListener resendListener;

    ResendPopupContent(Context context) {
        this.context = context;
    }

    final void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    final void setResendListener(View.OnClickListener listener) {
        resendListener = listener;
    }

    @Override
    public final View getView() {
        // A fresh view is inflated on each call, without a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.kk_im_resend_popup, null);
        view.findViewById(R.id.resend_btn).setOnClickListener(resendListener);
        view.findViewById(R.id.cancel_btn).setOnClickListener(cancelListener);
        return view;
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final int getYOffset() {
        // Offset and height are both 0; how 0 is applied is up to the popup that shows this
        // content.
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final int getWidth() {
        // ViewGroup.LayoutParams.MATCH_PARENT
        return -1;
    }

    @Override
    public final int getAnimationStyle() {
        // The same animation style resource that RoomPopper content uses for its login popup.
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public final Drawable getBackground() {
        // White background, taken from a color resource.
        return context.getResources().getDrawable(R.color.kk_background_white);
    }
}
