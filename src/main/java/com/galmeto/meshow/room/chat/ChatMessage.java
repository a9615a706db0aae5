/*
 * Contract for one chat line: it carries a timestamp, a selected flag and a name-click listener,
 * and renders itself into a view.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

public interface ChatMessage {

	void setTime(long time);

	long getTime();

	void bindView(View v);

	void setSelected(boolean selected);

	void setListener(NameClickListener listener);

	boolean isSelected();

	void clear();

}
