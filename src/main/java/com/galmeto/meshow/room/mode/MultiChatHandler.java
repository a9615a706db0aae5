/*
 * Applies MultiChatMode's list updates as handler messages. What 21 adds one message with status
 * 2. What 22 empties the list, then falls into 24's code. What 23 loads a page, with arg2 as the
 * header count. What 24 ends a load and shows the empty state or the failure toast. For the room
 * owner (adapter.isSelf) the empty state hides the list and shows the placeholder. For others it
 * fades the background from the multichat image to the no-video image over 600 ms.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.ArrayList;

final class MultiChatHandler extends Handler {
	final MultiChatMode mode;
	MultiChatHandler(MultiChatMode mode) {
		this.mode = mode;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 21:
		{
			mode.chatList.setVisibility(View.VISIBLE);
			mode.newsPlaceholder.setVisibility(View.GONE);
			RoomMessage roomMessage = (RoomMessage) msg.obj;
			roomMessage.setStatus(2);
			mode.adapter.addItem(roomMessage);
			mode.adapter.refresh();
		}
			break;
		case 22: {

			mode.chatList.setVisibility(View.VISIBLE);
			mode.newsPlaceholder.setVisibility(View.GONE);
			ArrayList<RoomMessage> list = new ArrayList<RoomMessage>();
			mode.adapter.refreshList(list);
		}
		// falls through to the empty-list handling
		case 24:
			mode.progressBar.setVisibility(View.GONE);
			// The empty state applies only when the adapter holds no items. A list that already
			// has items stays visible after a failed load.
			if (mode.adapter.isSelf && mode.adapter.getCount() <= 0) {
				mode.chatList.setVisibility(View.GONE);
				mode.newsPlaceholder.setVisibility(View.VISIBLE);
			} else if (!mode.adapter.isSelf && mode.adapter.getCount() <= 0) {
				TransitionDrawable d = new TransitionDrawable(
						new Drawable[] {
								mode.context.getResources().getDrawable(
										R.drawable.kk_room_mulchat_bg),
								mode.context.getResources().getDrawable(
										R.drawable.kk_no_video_thumb) });
				mode.rootView.setBackgroundDrawable(d);
				d.startTransition(600);
			}
			// The toast appears only for what 24, never for 22 arriving by fall-through, and is
			// skipped whenever showAddButton is true.
			if (msg.what == 24 && !mode.showAddButton()) {
				MeshowUtil.showToastRes(mode.context, R.string.kk_dynamic_getlist_filed);
			}
			break;
		case 23: {
			@SuppressWarnings("unchecked")
			ArrayList<RoomMessage> list = (ArrayList<RoomMessage>) msg.obj;
			if (list.size() > 0) {
				mode.newsPlaceholder.setVisibility(View.GONE);
				mode.progressBar.setVisibility(View.GONE);
				mode.chatList.setVisibility(View.VISIBLE);
				mode.adapter.setHeaderCount(msg.arg2);
				mode.adapter.refreshList(list);
			} else {
				mode.progressBar.setVisibility(View.GONE);

				if (mode.adapter.isSelf && mode.adapter.getCount() <= 0) {
					mode.chatList.setVisibility(View.GONE);
					mode.newsPlaceholder.setVisibility(View.VISIBLE);
				} else if (!mode.adapter.isSelf && mode.adapter.getCount() <= 0) {
					TransitionDrawable d = new TransitionDrawable(
							new Drawable[] {
									mode.context.getResources().getDrawable(
											R.drawable.kk_room_mulchat_bg),
									mode.context.getResources().getDrawable(
											R.drawable.kk_no_video_thumb) });
					mode.rootView.setBackgroundDrawable(d);
					d.startTransition(600);
				}

			}
		}
			break;
		}
	}
	
}
