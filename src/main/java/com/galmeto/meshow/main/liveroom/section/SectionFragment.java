/*
 * Fragment that shows one catalogue's rooms in a RoomPairAdapter, loaded page by page through
 * HttpManager and filled in from dispatcher events. onCreateView reads the catalogue id and wires
 * the list, scroll and retry listeners, and onActivityCreated registers for events and starts the
 * first load when the adapter is empty. loadPage raises the loading flag and onResult clears it,
 * so the scroll listener asks for only one page at a time. Each request's offset is the number of
 * rooms already held. onDestroyView unregisters and drops the adapter.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.main.liveroom.RoomPairAdapter;
import com.galmeto.meshow.main.liveroom.RoomTileClickListener;
import com.galmeto.meshow.model.ColumnDataSource;
import com.galmeto.meshow.model.ItemList;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.AnimProgressBar;

/**
 * One tab of the section page: the live rooms of its catalogue (cataId), a page at a time
 * (event 20010302 with flag "false", so the home list leaves it alone), more on scrolling to the
 * end; an empty text, and a retry on failure. Event 2011 (the area changed) reloads it.
 */
public class SectionFragment extends Fragment implements ResultListener {

	static final int PAGE_SIZE = 20;
	/** The section of the rooms near the user, with the area picker. */
	static final int AREA = 42;

	private int sectionId;
	ListView listView;
	TextView emptyView;
	AnimProgressBar loadingView;
	RoomPairAdapter adapter;
	boolean loading;
	private String dispatcherKey;

	static SectionFragment newInstance(int cataId) {
		SectionFragment fragment = new SectionFragment();
		Bundle args = new Bundle();
		args.putInt("cataId", cataId);
		fragment.setArguments(args);
		return fragment;
	}

	public final int getSectionId() {
		return sectionId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments the section id falls back to 0.
		sectionId = getArguments() == null ? 0 : getArguments().getInt("cataId");
		View root = inflater.inflate(R.layout.kk_section_fragment, container, false);
		listView = (ListView) root.findViewById(R.id.section_list);
		emptyView = (TextView) root.findViewById(R.id.section_empty);
		loadingView = (AnimProgressBar) root.findViewById(R.id.loading_progress);
		adapter = new RoomPairAdapter(getActivity(), new RoomTileClickListener(getActivity()));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new SectionScrollListener(this));
		loadingView.setRetryClickListener(new SectionRetryClickListener(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered before the first request goes out, so its result reaches this fragment.
		dispatcherKey = MessageDispatcher.getInstance().register(this);
		if (adapter.getRoomCount() == 0) {
			refresh();
		}
	}

	/**
	 * Loads the catalogue again from its first room.
	 */
	public final void refresh() {
		if (adapter == null) {
			return;
		}
		// Clearing first makes the next request's offset 0, so paging starts again from the first
		// room.
		adapter.clear();
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoading();
		loadPage();
	}

	final void loadPage() {
		// Raised before the request is built, so a scroll during the build cannot start a second
		// load; each branch lowers it again when HttpManager returns null, so a request that was
		// never built does not block later loads.
		loading = true;
		if (sectionId == AREA) {
			// the rooms of the area the user picked (AreaSelectActivity)
			loading = HttpManager.getInstance().buildAreaRoomListRequest(UserSession.getInstance().getAreaId(),
					adapter.getRoomCount()) != null;
		} else if (HttpManager.getInstance().newStreamRequest(sectionId, adapter.getRoomCount(), PAGE_SIZE, false,
				ColumnDataSource.API) == null) {
			loading = false;
		}
	}

	@Override
	public void onResult(MessageEvent event) {
		if (adapter == null) {
			return;
		}
		if (event.getType() == 2011) {
			refresh();
			return;
		}
		// A result of type 10002037 counts only on the AREA tab, and only when its string value
		// equals the current area id, so a result for an area picked earlier is dropped.
		boolean area = event.getType() == 10002037 && sectionId == AREA
				&& String.valueOf(UserSession.getInstance().getAreaId()).equals(event.getStringValue());
		// Any other event must be a 20010302 for this tab's own catalogue with a false flag;
		// everything else is ignored.
		if (!area && (event.getType() != 20010302 || event.getCataId() != sectionId
				|| Boolean.valueOf(event.getFlag()))) {
			return;
		}
		// Any result that matches, failed or not, ends the pending load.
		loading = false;
		if (event.getRc() != 0) {
			// A failure while rooms are already shown leaves them untouched and shows nothing;
			// since loading is now false, the next scroll to the end can ask again.
			if (adapter.getRoomCount() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.showLoadFailed(ErrorMessages.getErrorMessage(event.getRc()));
			}
			return;
		}
		loadingView.hideLoading();
		loadingView.setVisibility(View.GONE);
		if (area) {
			// Area results carry a plain list with its size in the int argument, while catalogue
			// results carry an ItemList; a null ItemList is passed on as a null list of size 0.
			adapter.addRooms((ArrayList) event.getData(), event.getIntArg());
		} else {
			ItemList page = (ItemList) event.getData();
			adapter.addRooms(page == null ? null : page.getItems(), page == null ? 0 : page.getSize());
		}
		// The empty text shows only when no room is held after this result has been added.
		emptyView.setVisibility(adapter.getRoomCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MessageDispatcher.getInstance().unregister(dispatcherKey);
		dispatcherKey = null;
		// With the adapter gone, later dispatcher events, refresh calls and scroll callbacks
		// return early.
		adapter = null;
	}
}
