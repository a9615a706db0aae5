/*
 * Opens ActionWebview on a games page whose query carries the session's user id, the URI-encoded
 * nickname and the URI-encoded avatar URL. The kk_kktv_game_title string is the page title, and
 * both values travel as intent extras.
 */
package com.galmeto.meshow.news.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.ActionWebview;

final class GameLaunchClickListener implements View.OnClickListener {
    final ChatInputPanel chatPanel;

    GameLaunchClickListener(ChatInputPanel panel) {
        this.chatPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.chatPanel.context, ActionWebview.class);
        intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", "http://games.example/home?uid=" + UserSession.getInstance().getUserId() + "&name=" + Uri.encode(UserSession.getInstance().getNickName()) + "&img=" + Uri.encode(UserSession.getInstance().getAvatarUrl()));
        intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", this.chatPanel.context.getString(R.string.kk_kktv_game_title));
        this.chatPanel.context.startActivity(intent);
    }
}
