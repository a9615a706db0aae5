package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Account field watcher: the clear button shows while the focused field holds text, and login is
 * possible only when both fields hold text.
 */
final class AccountTextWatcher implements TextWatcher {
    final UserLogin login;

    AccountTextWatcher(UserLogin login) {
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
        if (s.length() > 0 && login.mAccountEdit.hasFocus()) {
            login.mDeleteAccountButton.setVisibility(View.VISIBLE);
        } else {
            login.mDeleteAccountButton.setVisibility(View.GONE);
        }
        login.mLoginButton.setEnabled(s.length() > 0 && login.mPasswordEdit.getText().length() > 0);
    }
}
