/*
 * Click listener that closes the service agreement screen by finishing the activity it was built
 * with, so any view it is set on acts as a close button.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * 服务协议界面的关闭按钮响应函数
 * 
 */
final class FinishOnClickListener implements View.OnClickListener {
    /** 服务协议主界面 */
    final ServiceAgreementActivity activity;

    FinishOnClickListener(final ServiceAgreementActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
