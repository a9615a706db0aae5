/*
 * Supplies the content of a login popup with a login button and a register button, each bound to a
 * listener given through its setter. getView inflates the layout once and caches it, and listeners
 * are attached only during that build. They must therefore be set before the first getView after
 * creation, or after onHidden clears the cache. The height is the screen's long side less 220
 * passed through dp2px, and the background is transparent.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 登录弹出窗
 */
public final class LoginPopup implements PopupContent {

    private Context context;
    private View view;

    /**
     * 登录按钮点击事件
     */
    private View.OnClickListener loginListener;

    /**
     * 注册按钮点击事件
     */
    private View.OnClickListener registerListener;

    public LoginPopup(Context context) {
        this.context = context;
    }

    @Override
    public final View getView() {
        // The view is inflated lazily and reused. onHidden nulls it so that the next call rebuilds
        // it and binds the listeners held at that time.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.kk_room_pop_login_hd,
                                                                              null);
            Button loginBtn = (Button) view.findViewById(R.id.login);
            loginBtn.setOnClickListener(loginListener);

            Button registerBtn = (Button) view.findViewById(R.id.quick_register);
            MeshowUtil.isDisabledFlag();
            registerBtn.setText(context.getString(R.string.kk_register));
            registerBtn.setOnClickListener(registerListener);
        }
        return view;
    }

    /**
     * 设置登录监听
     */
    public final void setLoginListener(View.OnClickListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 设置快速注册按钮监听
     */
    public final void setRegisterListener(View.OnClickListener registerListener) {
        this.registerListener = registerListener;
    }

    @Override
    public void onHidden() {
        view = null;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getHeight() {
        // The height is the long side minus what dp2px returns for 220. For example, 1920 minus
        // 660 gives 1260.
        return AppPaths.screenLongSide - MeshowUtil.dp2px(context, 220.0F);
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
        return context.getResources().getDrawable(android.R.color.transparent);
    }
}
