/*
 * Builds the friends tab of the contacts screen and keeps it in step with the IM login state. The
 * constructor wires a FriendsAdapter to the list, registers the page with ImMessageHub and applies
 * the current state at once. updateState picks one of three views: a loading spinner while logged
 * out, the empty view when the roster has no friends, or the list. A login message and a loaded
 * contact each trigger updateState again, the latter through a runnable posted to the view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.im.ImMessageHub;
import com.galmeto.meshow.im.ImMessageListener;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.util.Logger;

/**
 * Contacts page listing the roster's friends; it reloads when the IM connection reports login and
 * when a friend's contact has been loaded.
 */
public class FriendsPage implements ImMessageListener, ContactsPage, ContactCallback {
    static final String TAG = FriendsPage.class.getSimpleName();

    private View view;

    private ListView listView;
    private FriendsAdapter adapter;

    private Context context;
    private String listenerId;

    /**
     * The adapter has to exist before the listener is registered and updateState runs, because
     * both paths call into the adapter.
     */
    FriendsPage(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context)
                .inflate(R.layout.kk_im_contacts_list, null);

        listView = (ListView) view.findViewById(R.id.list);

        adapter = new FriendsAdapter(this, context, listView);
        listView.setAdapter(adapter);

        listenerId = ImMessageHub.getInstance().addListener(
                this);

        updateState();
    }

    /**
     * Only one of the list, the none view or the progress spinner is visible after each call. The
     * roster is reloaded only when logged in.
     */
    final void updateState() {
        if (XmppManager.getInstance().isLogined()) {
            adapter.reload();
            Logger.info(TAG, "adapter.getCount:" + adapter.getCount());
            // A count of 0 shows the empty view. The list is hidden instead of refreshed, so no
            // stale rows remain visible.
            if (adapter.getCount() <= 0) {
                listView.setVisibility(View.GONE);
                view.findViewById(R.id.none_view).setVisibility(View.VISIBLE);
                view.findViewById(R.id.progress).setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.none_view).setVisibility(View.GONE);
                view.findViewById(R.id.progress).setVisibility(View.GONE);
                // notifyDataSetChanged makes the list read the new count and redraw its rows.
                adapter.notifyDataSetChanged();
            }
        } else {
            Logger.verbose(TAG, "isLogined false ,show loading");
            listView.setVisibility(View.GONE);
            view.findViewById(R.id.none_view).setVisibility(View.GONE);
            view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void onSelected() {
        // The rows are redrawn from data the adapter already holds when the tab is selected; the
        // roster is not reloaded here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onContactLoaded(long userId) {
        // The callback may arrive off the UI thread, so the reload is posted to the view to run
        // later on the UI thread.
        view.post(new FriendsReloadRunnable(this));
    }

    @Override
    public final void onMessage(final XmppMessage msg) {
        Logger.verbose(TAG, "onXMPPMsg:" + msg.toString());

        switch (msg.getTaskType()) {
            // Only the logged-in message type is acted on, and every other task type is ignored.
            case IM_LONGINED_MSG:
                updateState();
                break;
        }

    }

}
