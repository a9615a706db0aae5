/*
 * Runs MulChat UI work on the handler's thread, keyed by message what. It shows dialogs for string
 * resources, starts recording, and shows or hides the record view and the input area.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

final class MulChatHandler extends Handler {
    final MulChat owner;
    MulChatHandler(MulChat mulChat) {
        this.owner = mulChat;
    }

    @Override public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // arg1 is a string resource id; zero or a negative value shows nothing.
                if (msg.arg1 > 0)
                    MeshowUtil.showMessageDialogRes(owner, msg.arg1);
                break;
            case 3: {
                // Without a valid resource the dialog still opens, with a null message and only an
                // OK button.
                String message = null;
                if (msg.arg1 > 0)
                    message = owner.getString(msg.arg1);
                String okTxt = owner.getString(R.string.kk_ok);
                MeshowUtil.showTwoButtonDialog(owner, null,
                        message, okTxt, null, null, null, true);
                break;
            }
            case 1:
                owner.startRecord();
                break;
            case 4097: {
                owner.recordView.setVisibility(View.VISIBLE);
                break;
            }
            case 4098: {
                owner.recordView.setVisibility(View.GONE);
                break;
            }
            case 4099: {
                // inputController may be null and is skipped, but inputLayout is always changed.
                if (owner.inputController != null)
                    owner.inputController.setVisibility(View.VISIBLE);
                owner.inputLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 4100: {
                if (owner.inputController != null)
                    owner.inputController.setVisibility(View.GONE);
                // INVISIBLE keeps the input area's space in the layout, whereas the controller is
                // removed with GONE.
                owner.inputLayout.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
