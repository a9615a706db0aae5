/*
 * Builds the content of an unbind popup for one account type: 1 uses the QQ texts, 2 the Weibo
 * texts and -4 the phone texts, the same codes the unbind callbacks use. A caller sets the type,
 * auth mode and listeners before getView. getView inflates the layout once, wires each button to a
 * listener that holds this popup, and caches the view. onHidden drops the cache, so the next
 * getView rebuilds from the current settings.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.poplayout.PopupContent;

public final class UnbindPopup implements PopupContent {
    /**
     * Both are set together by setMode and read only when getView builds a fresh view.
     */
    private boolean authMode;
    private int popupType;

    private TextView hintView;
    private TextView disbindView;
    private TextView authView;
    private Context context;
    private View contentView;

    /**
     * None of these is read inside this class; they are package-visible, and each button's click
     * listener is given this popup.
     */
    BindActionListener actionListener;
    PhoneUnbindListener phoneListener;
    QqUnbindListener qqListener;
    WeiboUnbindListener weiboListener;
    View.OnClickListener cancelListener;

    public UnbindPopup(Context context) {
        this.context = context;
    }

    /**
     * Without auth mode the hint hides and the auth button shows; in auth mode it is the reverse.
     */
    private void setHintAndButtonText(String hint, String buttonText) {
        // The auth button gets its listener only on this branch. The hint text below is set in
        // both cases, even when the hint is hidden.
        if (!authMode) {
            hintView.setVisibility(View.GONE);
            authView.setVisibility(View.VISIBLE);
            authView.setOnClickListener(new AuthClickListener(this));
        } else {
            authView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        }
        hintView.setText(hint);
        disbindView.setText(buttonText);
    }

    @Override
    public final View getView() {
        // Returning the cached view means that setMode or listener changes made after the first
        // build are ignored until onHidden clears it.
        if (contentView != null) {
            return contentView;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.kk_disbind_pop_layout, null);

        hintView = (TextView) contentView.findViewById(R.id.root_top_text);
        disbindView = (TextView) contentView.findViewById(R.id.disbind_btn);
        authView = (TextView) contentView.findViewById(R.id.auth_btn);
        // The cancel listener is read at build time, so setCancelListener must run before getView
        // to take effect.
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(cancelListener);

        // An unknown type leaves the hint and unbind button with the layout's own text and puts no
        // click listener on the unbind button.
        if (popupType == 1) {
            String hint = context.getString(R.string.more_count_qq_un_bind_hint);
            String buttonText = context.getString(R.string.more_count_qq_un_bind);
            disbindView.setOnClickListener(new QqUnbindClickListener(this));
            setHintAndButtonText(hint, buttonText);
        } else if (popupType == 2) {
            String hint = context.getString(R.string.more_count_weibo_un_bind_hint);
            String buttonText = context.getString(R.string.more_count_weibo_un_bind);
            disbindView.setOnClickListener(new WeiboUnbindClickListener(this));
            setHintAndButtonText(hint, buttonText);
        } else if (popupType == -4) {
            String hint = context.getString(R.string.more_count_phone_un_bind_hint);
            String buttonText = context.getString(R.string.more_count_phone_un_bind);
            disbindView.setOnClickListener(new PhoneUnbindClickListener(this));
            // The phone case skips setHintAndButtonText. authMode is ignored here, the auth button
            // is always hidden, and the hint keeps its layout visibility.
            authView.setVisibility(View.GONE);
            disbindView.setText(buttonText);
            hintView.setText(hint);
        }
        return contentView;
    }

    /**
     * type takes the 1, 2 or -4 codes checked in getView. authMode chooses between showing the
     * hint or the auth button for QQ and Weibo.
     */
    public final void setMode(int type, boolean authMode) {
        this.popupType = type;
        this.authMode = authMode;
    }

    public final void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public final void setActionListener(BindActionListener listener) {
        this.actionListener = listener;
    }

    public final void setPhoneListener(PhoneUnbindListener listener) {
        this.phoneListener = listener;
    }

    public final void setQqListener(QqUnbindListener listener) {
        this.qqListener = listener;
    }

    public final void setWeiboListener(WeiboUnbindListener listener) {
        this.weiboListener = listener;
    }

    @Override
    public final void onHidden() {
        // Clearing contentView forces the next getView to inflate a new layout. The cancel
        // listener is cleared too, so it must be set again before reuse.
        this.contentView = null;
        this.disbindView = null;
        this.hintView = null;
        this.cancelListener = null;
    }

    @Override
    public final int getYOffset() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return (int) (AppPaths.screenLongSide - this.contentView.getWidth() * AppPaths.displayDensity);
    }

    @Override
    public final int getWidth() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }

    @Override
    public final int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    @Override
    public final Drawable getBackground() {
        return this.context.getResources().getDrawable(R.drawable.kk_news_popbg);
    }
}
