/*
 * Handler that feeds LiveRoomColumnAdapter from messages. Codes 1 to 6 pass msg.obj to the
 * matching append method, 7 only redraws, and 8 clears the session's dirty flag and redraws, but
 * only when isDirty() returns false. Cases 3 and 5 unwrap a ColumnItem and the other append cases
 * expect an ArrayList. Unknown codes are ignored.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ColumnItem;

import java.util.ArrayList;

final class RoomListMessageHandler extends Handler {

	final LiveRoomColumnAdapter owner;

	RoomListMessageHandler(LiveRoomColumnAdapter adapter) {
		owner = adapter;
	}

	public final void dispatchMessage(Message message) {
		ColumnItem columnItem = null;
		switch (message.what) {
			case 1:
				owner.appendAdData((ArrayList) message.obj);
				break;

			case 2:
				owner.appendPreViewData((ArrayList)message.obj);
				break;
			
			case 3:
				columnItem = (ColumnItem) message.obj;
				owner.appendRecommendData((ArrayList) columnItem.getItems(), columnItem.getTitle());
				break;

			case 4:
				owner.appendColumnComposition((ArrayList) message.obj);
				break;

			case 5:
				columnItem = (ColumnItem) message.obj;
				owner.appendPopColumn(columnItem.getData(), columnItem.getTotalCount(), columnItem.getSubtitle(), columnItem.getColumnId());
				break;

			case 6:
				owner.appendPopData((ArrayList) message.obj);
				break;

			case 7:
				owner.notifyDataSetChanged();
				break;
			case 8:
				if (!UserSession.getInstance().isDirty()) {
					UserSession.getInstance().clearDirty();
					owner.notifyDataSetChanged();
		        }
				break;
		}
	}
}
