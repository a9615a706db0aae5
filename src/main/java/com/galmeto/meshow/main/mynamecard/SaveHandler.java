/*
 * Completes an avatar upload on the handler's thread. Every message, whatever its what, dismisses
 * the editor's upload dialog if it is showing. obj must be a non-null PhotoInfo, whose URL becomes
 * the session's avatar and the current user's contact avatar before the editor reloads the avatar.
 */
package com.galmeto.meshow.main.mynamecard;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.contact.store.ContactManager;

final class SaveHandler extends Handler {
    final MyNameCardEdit editor;

    SaveHandler(MyNameCardEdit editor) {
        this.editor = editor;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (editor.uploadDialog != null && editor.uploadDialog.isShowing()) {
            editor.uploadDialog.dismiss();
        }
        PhotoInfo pr = (PhotoInfo) msg.obj;
        UserSession.getInstance().setAvatarUrl(pr.getUrl());
        ContactManager.getInstance().updateContact(UserSession.getInstance().getUserId(), pr.getUrl(), null);
        editor.loadAvatar(false);
    }
}
