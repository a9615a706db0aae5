/*
 * Supplies the content of a popup with three buttons, labelled for taking a photo with the camera,
 * picking one from the gallery, and cancelling. getView inflates the layout once and caches it,
 * and it wires all three buttons to the one shared listener, so that listener has to tell the
 * buttons apart by view. onHidden drops the cache, so the next show inflates afresh. The remaining
 * getters describe the window: full width, zero height and offset, a fixed animation style and a
 * dialog background drawable.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.galmeto.meshow.R;

/**
 * Function_more弹出窗
 */
public final class CardMorePopup implements PopupContent {

    /**
     * function_more View上下文
     */
    private Context context;

    /**
     * function_more 窗口视图
     */
    private View view;

    /**
     * 拍照
     */
    private Button takePhotoButton;

    /**
     * 从相册选取
     */
    private Button albumButton;

    /**
     * 取消
     */
    private Button cancelButton;

    /**
     * 按钮点击事件
     */
    private View.OnClickListener listener;

    @Override
    public final View getView() {
        // The view is built lazily and reused until onHidden clears it. Button text and listeners
        // are set only during this build, so the listener value held at build time is the one the
        // buttons keep.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.kk_cardmemore_pop,
                                                                              null);
            takePhotoButton = (Button) view.findViewById(R.id.functionone);
            albumButton = (Button) view.findViewById(R.id.functiontwo);
            cancelButton = (Button) view.findViewById(R.id.functionthree);

            takePhotoButton.setText(context.getResources().getString(R.string.kk_take_photo_camera));
            albumButton.setText(context.getResources().getString(R.string.kk_selsect_photo_grallery));
            cancelButton.setText(context.getResources().getString(R.string.kk_cancel));

            takePhotoButton.setOnClickListener(listener);
            albumButton.setOnClickListener(listener);
            cancelButton.setOnClickListener(listener);
        }
        return view;
    }

    @Override
    public void onHidden() {
        // Clearing the cached view makes the next getView call inflate a new layout and bind the
        // listener again.
        view = null;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.drawable.kk_share_dialog_bg);
    }
}
