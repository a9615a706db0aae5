/*
 * Handles the send button when the chat tab is not selected. Visitors, and sessions without a
 * user, get the menu popup. Otherwise the emoticon and more panels close and the button's tag
 * selects the mode. A record tag switches the button back to text mode, disables the field and
 * dismisses any speech dialog. Any other tag re-enables the field and, for non-empty text, sends a
 * text message to the current chat target on the room socket and then switches tabs by chat type.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;

final class SendClickListener implements android.view.View.OnClickListener {
    final ChatInputPanel panel;

    SendClickListener(ChatInputPanel chatInputView) {
        panel = chatInputView;
    }

    @Override
    public final void onClick(View v) {

        Logger.verbose(ChatInputPanel.TAG, "getTag: sendClickListener");

        if (!panel.chatRoom.isChatTabSelected()) {
            if (UserSession.getInstance().isVisitor() || UserSession.getInstance().getUser() == null) {
                panel.chatRoom.showMenuPopup();
            } else {
                if (panel.emoView.isShown()) {
                    panel.emoView.hide();
                }
                if (panel.moreView.isShown()) {
                    panel.moreView.setVisibility(View.GONE);
                }
                Logger.verbose(ChatInputPanel.TAG, "getTag:" + panel.sendButton.getTag());
                // The tag holds a resource string, so the mode is chosen by comparing it against
                // the localized record-marker string.
                if (panel.sendButton.getTag().equals(panel.chatRoom.getString(R.string.kk_room_send_record))) {
                    // Switching to text mode clears the label, sets the tag to the send-text
                    // marker, and shows the text background together with the record hint.
                    panel.sendButton.setText("");
                    panel.sendButton.setTag(panel.chatRoom.getString(R.string.kk_room_send_text));
                    panel.sendButton.setBackgroundResource(R.drawable.kk_room_text_btn);

                    panel.recordText.setVisibility(View.VISIBLE);
                    panel.showFacePopup();

                    panel.chatEdit.setEnabled(false);
                    if (panel.speechDialog != null) {
                        panel.speechDialog.dismiss();
                    }
                } else {
                    panel.chatEdit.setEnabled(true);
                    // refreshSendButton runs on every non-record click, before the text is read.
                    panel.refreshSendButton();
                    String text = panel.chatEdit.getText().toString();
                    // Empty text sends nothing and leaves the tab, the panels and the handler
                    // untouched.
                    if (text != null && !text.equals("")) {
                        Logger.info(ChatInputPanel.TAG, "mEdittext.getText().toString()="
                                + text);
                        int chatType = panel.chatRoom.getChatTargetType();
                        Logger.verbose(ChatInputPanel.TAG, "==> send txt:" + text + ",chattype=" + chatType);
                        String msg = ChatMessageFactory.createTextMessage(chatType, panel.chatRoom.getChatTo().userId, text);
                        panel.chatRoom.getRoomSocket().send(msg);
                        // Chat types 0 and 1 switch to tab 0, type 2 switches to tab 1, and any
                        // other type leaves the tab as it is.
                        switch (chatType) {
                            case 0:
                            case 1:
                                panel.chatRoom.setTab(0);
                                break;
                            case 2:
                                panel.chatRoom.setTab(1);
                                break;
                            default:
                                break;
                        }
                        panel.showFacePopup();
                        panel.hideEmoView();
                        panel.hideMoreView();
                        ChatRoom room = panel.chatRoom;
                        // After each send, message 54 goes to the room's message handler, followed
                        // by the EventCodes event.
                        room.messageHandler.sendEmptyMessage(54);
                        EventCodes.onEvent();
                    }
                }
            }
        }
    }
}
