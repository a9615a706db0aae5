/*
 * List adapter for one tab of MyLoveActivity, built on BaseListAdapter's items and paging fields.
 * Reloads and next-page loads ask HttpManager for room lists for the current user. Nothing here
 * handles the responses; MyLoveActivity.onResult passes the lists in through setPage and
 * updateList. The constructor installs FollowItemClickListener on the list, and recycle releases
 * state when the activity is destroyed.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.main.BaseListAdapter;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

public final class FollowAdapter extends BaseListAdapter {

    private final String TAG = "MyFollowAdapter";

    private ListView listView;

    /**
     * Tasks returned by buildMuteRequest are queued here; recycle flushes it.
     */
    private StatsBuffer followStore = new StatsBuffer();
    
    private String followIds;

    public FollowAdapter(ListView list,Context c) {
        super(c);
        this.listView = list;
        followIds = UserSession.getInstance().getFollowIds();
        Logger.info(TAG, "mFollowIds="+followIds);
        listView.setOnItemClickListener(new FollowItemClickListener(
                FollowAdapter.this,c));
    }
    
    /**
     * Appends through the base class, then re-reads the follow ids so they match the session after
     * each page arrives.
     */
    public final void updateList(ArrayList<RoomInfo> newList){
    	super.addItems(newList);
    	followIds = UserSession.getInstance().getFollowIds();
    }

    /**
     * Paging state is reset to page 0, so the request below asks for page 1. Type 1 queues the
     * returned task in followStore. Type 2 only calls buildManagedRoomListRequest. Any other type
     * just clears.
     */
    public final void reload(int typ) {
        Logger.info(TAG, "===>reloadFollows");
        if (items != null) {
            items.clear();
        }
        loading = false;
        page = 0;
        pageCount = 0;
        offset = 0;
        if(typ==1){
	        ServerTask store = HttpManager.getInstance().buildMuteRequest(
	                UserSession.getInstance().getUserId(), page + 1, true);
	        if (store != null) {
	            followStore.enqueue(store);
	        }
        }else if(typ==2){
            HttpManager.getInstance().buildManagedRoomListRequest(UserSession.getInstance().getUserId(),page+1);
        }
    }

    @Override
    protected final void loadNextPage() {
        // Base-class paging hook: asks for the page after the one last set through setPage, using
        // the same buildMuteRequest call as reload(1) whichever tab the adapter serves.
        ServerTask store = HttpManager.getInstance().buildMuteRequest(
                UserSession.getInstance().getUserId(), page + 1, true);
        if (store != null) {
            followStore.enqueue(store);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The white background is set on every call, so recycled row views get it too.
        View view = super.getView(position, convertView, parent);
        if (view != null) {
            view.setBackgroundResource(R.color.kk_background_white);
        }
        return view;
    }

    @Override
    public final void recycle() {
        super.recycle();
        followIds = null;
        followStore.flush();
    }
    
    /**
     * Exposes the base loading flag; MyLoveActivity reads it to tell a failed further load,
     * answered with a toast, from a failed first load, answered with the error screen.
     */
    public final boolean isLoading(){
    	return loading;
    }
}
