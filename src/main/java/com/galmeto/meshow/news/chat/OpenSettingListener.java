/*
 * Click listener that starts SettingActivity from the owning TextChatItem's context; TextChatItem
 * sets it on text messages that carry an extra.
 */
package com.galmeto.meshow.news.chat;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.more.SettingActivity;

final class OpenSettingListener implements View.OnClickListener {
    final TextChatItem owner;

    OpenSettingListener(TextChatItem owner) {
        this.owner = owner;
    }

    @Override public final void onClick(View v) {
        Intent intent = new Intent(owner.context, SettingActivity.class);
        owner.context.startActivity(intent);
    }
}
