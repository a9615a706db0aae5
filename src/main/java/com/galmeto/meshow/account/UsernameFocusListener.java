/*
 * Shows, refreshes or hides the account dropdown list on the login screen as the username field
 * gains or loses focus.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * 登录界面的用户名框焦点事件响应函数
 * 
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {
    /** 登录界面主类 */
    final UserLogin login;

    UsernameFocusListener(final UserLogin login) {
        super();
        this.login = login;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            // The dropdown is shown and refreshed only when the field has text and hideAccountList
            // is false; an empty field or lost focus hides it.
            if (login.mAccountEdit.getText().length() > 0) {
                if (!login.hideAccountList) {
                    login.dropdownList.setVisibility(View.VISIBLE);
                    login.refreshAccountList();
                }
                // When the bottom button row is gone the dropdown gets the layout params held in
                // accountListParams; this also runs when hideAccountList kept it hidden.
                if (login.bottomBtnLayout.getVisibility() == View.GONE) {
                    login.dropdownList.setLayoutParams(login.accountListParams);
                }
            } else {
                login.dropdownList.setVisibility(View.GONE);
            }
        } else {
            login.dropdownList.setVisibility(View.GONE);
        }
    }
}
