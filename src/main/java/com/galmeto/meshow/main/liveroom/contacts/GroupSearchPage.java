/*
 * Shows a paged list of rooms in the contacts list layout, and is driven by results from
 * MessageDispatcher. On construction it registers for events, shows the progress bar and asks its
 * FansAdapter to refresh. onResult then handles two event types. Page results fill the list or
 * show the empty or failed state. Login results either load page 1 or offer a retry that repeats
 * the login request.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;

import java.util.ArrayList;

public class GroupSearchPage implements ContactsPage, ResultListener {
    static final String TAG = GroupSearchPage.class.getSimpleName();

    private View view;

    AnimProgressBar progressBar;
    private ListView listView;
    private View noneView;

    private Context context;

    FansAdapter adapter;

    private String listenerId;

    GroupSearchPage(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.kk_im_contacts_list, null);

        // The page registers before adapter.refresh is called, so it is already listening when the
        // first request is made.
        listenerId = MessageDispatcher.getInstance().register(this);

        this.noneView = view.findViewById(R.id.none_view);
        this.progressBar = (AnimProgressBar) view.findViewById(R.id.progress);

        this.listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter = new FansAdapter(this, context, listView));

        // The page starts in the loading state: only the progress bar is visible until the first
        // result arrives.
        noneView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        adapter.refresh();
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void onSelected() {
    }

    @Override
    public final void onDestroy() {
        adapter.resetState();
    }

    @Override
    public final void onResult(MessageEvent event) {
        switch (event.getType()) {
            // This event carries a result code and, when the code is 0, one page of RoomInfo
            // entries plus the total page count.
            case 10003004:
                int resultCode = event.getResultCode();
                if (resultCode == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<RoomInfo> chatRoomInfoList = (ArrayList<RoomInfo>) event.getData();
                    Logger.info(TAG, "get room list size = " + chatRoomInfoList.size());

                    // The empty view is shown only when no rows are held yet and the page is also
                    // empty. In that case the list stays hidden.
                    if (adapter.getCount() == 0 && chatRoomInfoList.size() == 0) {
                        noneView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        int totalPages = event.getTotalPages();
                        // Any other page is appended through the adapter together with the total
                        // page count. For example, an empty page arriving after rows are already
                        // shown still goes through this path.
                        adapter.onPageLoaded(totalPages, chatRoomInfoList);
                    }
                } else {
                    Logger.error(TAG, "load room list error->" + resultCode);
                    ErrorMessages.getErrorMessage(resultCode);

                    // A failure before any rows are shown replaces the spinner with a failure
                    // message and a retry that loads page 1. A failure after rows exist is passed
                    // to the adapter as zero pages with no data.
                    if (adapter.getCount() == 0) {
                        progressBar.showLoadFailed(R.string.kk_load_failed);
                        progressBar.setRetryClickListener(new GroupSearchReloadListener(this));
                    } else {
                        adapter.onPageLoaded(0, null);
                    }
                }
                break;
            // On success of this event, page 1 is loaded only if the list is not yet visible, so
            // rows already shown are not reloaded.
            case 10001013:
                resultCode = event.getResultCode();
                if (resultCode == 0) {
                    if (listView.getVisibility() == View.VISIBLE) {
                        Logger.info(TAG, "the Listview is shown");
                    } else {
                        adapter.loadPage(1);
                    }
                } else {
                    Logger.error(TAG, "login failed->" + resultCode);
                    // On failure, a not-logged-in message is shown, and its retry button repeats
                    // the login request through GroupSearchRetryListener.
                    progressBar.showLoadFailed(R.string.kk_login_not_yet);
                    progressBar.setRetryClickListener(new GroupSearchRetryListener(this));
                }
                break;
        }
    }


}
