package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Password field watcher: the clear button shows while the field holds text, and login is possible
 * only when both fields hold text.
 */
final class PasswordTextWatcher implements TextWatcher {
    final UserLogin login;

    PasswordTextWatcher(UserLogin login) {
        this.login = login;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        login.mDeletePasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        login.mLoginButton.setEnabled(s.length() > 0 && login.mAccountEdit.getText().length() > 0);
    }
}
