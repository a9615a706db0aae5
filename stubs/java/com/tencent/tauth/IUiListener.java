// Stand-in for the QQ Connect SDK's com.tencent.tauth.IUiListener (result callback of sign-in, user info and shares).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
