/*
 * Popup content for a dynamic's detail view. It supplies the animation style, background, size and
 * offset that the popup layout requests through PopupContent, and it lazily inflates a layout with
 * two clickable frames and a delete label. The view is built on the first getView call and cached
 * until onHidden clears it, so the next showing inflates a fresh one. Both frames share one click
 * listener.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.poplayout.PopupContent;

public final class DynamicDetailPopup implements PopupContent
{
    private View.OnClickListener clickListener;
    private int deleteTextRes;
    private TextView deleteView;
    private FrameLayout firstRoot;
    private FrameLayout secondRoot;
    private View rootView;
    private Context context;

    public DynamicDetailPopup(Context context, int deleteTextRes)
    {
        this.context = context;
        this.deleteTextRes = deleteTextRes;
    }

    @Override
    public final int getAnimationStyle()
    {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public final Drawable getBackground()
    {
        Resources resources = this.context.getResources();
        return resources.getDrawable(R.drawable.kk_share_dialog_bg);
    }

    @Override
    public final int getHeight()
    {
        return 0;
    }

    @Override
    public final int getWidth()
    {
        // -1 has the same value as ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }

    @Override
    public final int getYOffset()
    {
        return 0;
    }

    @Override
    public final View getView() {
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.kk_dynamic_detail_pop, null);
            this.firstRoot = (FrameLayout) this.rootView.findViewById(R.id.rootfirst);
            this.secondRoot = (FrameLayout) this.rootView.findViewById(R.id.rootsecond);
            this.deleteView = (TextView) this.rootView.findViewById(R.id.delete);
            this.deleteView.setText(this.deleteTextRes);
            this.firstRoot.setOnClickListener(this.clickListener);
            this.secondRoot.setOnClickListener(this.clickListener);
        }
        return rootView;
    }

    @Override
    public final void onHidden()
    {
        this.rootView = null;
    }

    /**
     * getView reads the listener only while building the view. A listener set after that reaches
     * the frames only once onHidden has cleared the view and it is rebuilt.
     */
    public final void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
}
