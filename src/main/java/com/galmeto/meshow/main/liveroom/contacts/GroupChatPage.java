/*
 * Shows the groups held in the IM group cache as a contacts page, with an empty view when there
 * are none or no group manager exists yet. It registers with the message hub when constructed and
 * redraws on login, group refresh and group state messages, and also each time the page is
 * selected. onDestroy has to be called to unregister it from the hub.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.im.ImMessageHub;
import com.galmeto.meshow.im.ImMessageListener;
import com.galmeto.meshow.im.XmppManager;

import java.util.ArrayList;

/**
 * Contacts page listing the groups this user belongs to, from the group cache of the IM session;
 * it is shown again whenever the groups change.
 */
public class GroupChatPage implements ContactsPage, ImMessageListener {
    static final String TAG = GroupChatPage.class.getSimpleName();

    private View view;
    private ListView listView;
    private GroupListAdapter adapter;
    /**
     * Key returned by the hub's addListener and kept for unregistering; it is null once removed,
     * so a second onDestroy does nothing.
     */
    private String listenerId;

    GroupChatPage(Context context) {
        this.view = LayoutInflater.from(context).inflate(R.layout.kk_im_contacts_list, null);
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new GroupListAdapter(context, 0);
        listView.setAdapter(adapter);
        listenerId = ImMessageHub.getInstance().addListener(this);
        updateState();
    }

    /**
     * The progress view is hidden on every pass. Without a group manager, the list is hidden and
     * the empty view shown, whatever the adapter held before.
     */
    private void updateState() {
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        if (XmppManager.getInstance().getGroupManager() == null) {
            listView.setVisibility(View.GONE);
            view.findViewById(R.id.none_view).setVisibility(View.VISIBLE);
            return;
        }
        // The adapter gets a new list filled from the cached groups; with zero groups the empty
        // view takes the list's place.
        adapter.setData(new ArrayList(XmppManager.getInstance().getGroupManager().getGroupCache().getGroups()));
        boolean empty = adapter.getCount() == 0;
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.none_view).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void onSelected() {
        updateState();
    }

    @Override
    public final void onDestroy() {
        if (listenerId != null) {
            ImMessageHub.getInstance().removeListener(listenerId);
            listenerId = null;
        }
    }

    @Override
    public final void onMessage(XmppMessage msg) {
        switch (msg.getTaskType()) {
            case IM_LONGINED_MSG:
            case IM_REFRESH_MY_GROUPS:
            case IM_GROUP_STATE_CHANGED:
                updateState();
                break;
            default:
                break;
        }
    }
}
