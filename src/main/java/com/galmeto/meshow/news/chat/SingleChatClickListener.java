/*
 * Routes SingleChat's back button, send button and list rows; sending reads the edit text and
 * peerId straight from the activity.
 */
package com.galmeto.meshow.news.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.im.PrivateChatManager;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * SingleChat's clicks: back closes, a row picks the friend, send replies to that friend.
 */
final class SingleChatClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    final SingleChat owner;

    SingleChatClickListener(SingleChat owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectPeer(position);
    }

    @Override
    public final void onClick(View v) {
        // Any view other than back is treated as send.
        if (v.getId() == R.id.left_bt) {
            owner.finish();
            return;
        }
        String text = owner.editText.getText().toString();
        // With empty text or no friend chosen, nothing happens and no toast is shown.
        if (TextUtils.isEmpty(text) || owner.peerId == 0) {
            return;
        }
        PrivateChatManager chat = XmppManager.getInstance().getPrivateChatManager();
        // The text clears only when a manager exists, the session is logged in and sendMessage
        // reports success; otherwise the text stays and a failure toast is shown.
        if (chat != null && XmppManager.getInstance().isLogined() && chat.sendMessage(owner.peerId, text)) {
            owner.editText.setText("");
        } else {
            MeshowUtil.showToastRes(owner, R.string.kk_group_send_file_fialed);
        }
    }
}
