package com.galmeto.meshow.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ProductionItem;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.DialogBuilder;

import java.util.ArrayList;

/**
 * The more tab: the room owner's recorded shows, 10 per page (HTTP 2015). A tap plays one in the
 * video area (mode 10); a tap on the playing one goes back to live video.
 */
public final class ProductionView extends LinearLayout implements ProductionMoreListener, ResultListener {

	private static ProductionView current;

	final Context context;
	final RoomVideoChatLayout layout;
	final ArrayList items = new ArrayList();
	int itemCount;
	int totalCount;
	boolean loading;
	final ImageLoader imageLoader;
	final View.OnClickListener itemClickListener;
	ProductionMoreListener moreListener = this;
	private final ProductionListAdapter adapter;
	private final TextView emptyView;
	private String listenerKey;
	private long ownerId;
	private int pageIndex;
	private boolean stalePage;

	ProductionView(Context context, RoomVideoChatLayout layout) {
		super(context);
		this.context = context;
		this.layout = layout;
		current = this;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.kk_room_production_table, this, true);
		imageLoader = new ImageLoader(context, (int) (80 * Math.max(1, AppPaths.displayDensity)));
		itemClickListener = new ProductionItemClickListener(this, layout);
		adapter = new ProductionListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.production_list);
		listView.setAdapter(adapter);
		emptyView = (TextView) findViewById(R.id.empty_text);
		if (context instanceof ChatRoom) {
			findViewById(com.galmeto.goldencoastgroup.R.id.more_star_rank).setOnClickListener(new MoreEntryClickListener((ChatRoom) context));
			findViewById(com.galmeto.goldencoastgroup.R.id.more_groups).setOnClickListener(new MoreEntryClickListener((ChatRoom) context));
			findViewById(com.galmeto.goldencoastgroup.R.id.more_family).setOnClickListener(new FamilyEntryClickListener((ChatRoom) context));
		}
	}

	/** The owner's family (0: none) is an entry of the tab. */
	final void setFamily(int familyId) {
		View family = findViewById(com.galmeto.goldencoastgroup.R.id.more_family);
		family.setTag(familyId > 0 ? Integer.valueOf(familyId) : null);
		family.setVisibility(familyId > 0 ? View.VISIBLE : View.GONE);
	}

	final void setOwner(long ownerId) {
		if (this.ownerId != ownerId) {
			this.ownerId = ownerId;
			refreshItems(this, 0);
		}
	}

	/** Loads the first page the first time the tab is shown. */
	final void load() {
		if (pageIndex == 0 && !loading) {
			loadMore(this);
		}
	}

	@Override
	public final void onMoreClicked() {
		loadMore(this);
	}

	/** id 0 loads the list again; another id keeps that item as the only one playing. */
	static void refreshItems(ProductionView view, long id) {
		if (id == 0) {
			view.items.clear();
			view.itemCount = 0;
			view.totalCount = 0;
			view.pageIndex = 0;
			// A page still on the way belongs to the list before; it is dropped and the first page asked for then.
			view.stalePage = view.loading && view.listenerKey != null;
			view.loading = view.stalePage;
			view.emptyView.setVisibility(View.GONE);
			loadMore(view);
		} else {
			for (int i = 0; i < view.items.size(); i++) {
				ProductionItem item = (ProductionItem) view.items.get(i);
				if (item.getId() != id) {
					item.setState(0);
				}
			}
		}
		view.adapter.notifyDataSetChanged();
	}

	/** Asks before leaving live video for a recorded show. */
	static void confirmPlay(ProductionView view, RoomVideoChatLayout layout, ProductionItem item) {
		DialogBuilder builder = new DialogBuilder(view.context);
		builder.setMessage(R.string.kk_room_tab_more_production_play);
		builder.setPositiveButton(R.string.kk_ok, new ProductionDeleteConfirmListener(view, layout, item));
		builder.setNegativeButton(R.string.kk_cancel, new ProductionDialogDismissListener(view));
		builder.create().show();
	}

	/** Requests the next page unless one is on the way or all are loaded. */
	static void loadMore(ProductionView view) {
		if (view.loading || view.ownerId <= 0 || (view.pageIndex > 0 && view.items.size() >= view.totalCount)) {
			return;
		}
		view.loading = true;
		if (view.listenerKey == null) {
			view.listenerKey = MessageDispatcher.getInstance().register(view);
		}
		HttpManager.getInstance().buildProductionListRequest((int) view.ownerId, view.pageIndex + 1);
	}

	static void notifyChanged() {
		if (current != null) {
			current.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onResult(MessageEvent event) {
		if (event.getType() != 2015) {
			return;
		}
		loading = false;
		if (stalePage) {
			stalePage = false;
			loadMore(this);
			return;
		}
		if (event.getResultCode() == 0 && event.getJsonData() instanceof ArrayList) {
			pageIndex++;
			totalCount = event.getArg();
			items.addAll((ArrayList) event.getJsonData());
			// One more row asks for the next page while pages remain.
			itemCount = items.size() < totalCount ? items.size() + 1 : items.size();
		}
		// Under an empty list the text loads again; under a failed page it asks for more.
		if (items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(event.getResultCode() == 0 ? R.string.kk_room_tab_more_production_none : R.string.kk_load_failed);
			emptyView.setOnClickListener(new ProductionRefreshListener(this));
		} else if (event.getResultCode() != 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.kk_load_more);
			emptyView.setOnClickListener(new ProductionMoreClickListener(this));
		} else {
			emptyView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (listenerKey != null) {
			MessageDispatcher.getInstance().unregister(listenerKey);
			listenerKey = null;
		}
		if (current == this) {
			current = null;
		}
	}
}
