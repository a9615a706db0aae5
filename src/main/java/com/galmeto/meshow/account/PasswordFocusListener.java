/*
 * Shows or hides the password field's clear button and hint on the login screen as the password
 * field gains or loses focus.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * 登录界面的密码框焦点事件响应函数
 * 
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {

    /** 登录界面主类 */
    final UserLogin login;

    PasswordFocusListener(final UserLogin login) {
        super();
        this.login = login;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // With focus, the clear button appears only when there is text to delete; an empty field
        // hides it and shows the hint instead. Losing focus hides the button but leaves the hint
        // as it was.
        if (hasFocus) {
            if (login.mPasswordEdit.getText().length() > 0) {
                login.mDeletePasswordButton.setVisibility(View.VISIBLE);
            } else {
                login.mDeletePasswordButton.setVisibility(View.GONE);
                login.passwordHintView.setVisibility(View.VISIBLE);
            }
        } else {
            login.mDeletePasswordButton.setVisibility(View.GONE);
        }
    }
}
