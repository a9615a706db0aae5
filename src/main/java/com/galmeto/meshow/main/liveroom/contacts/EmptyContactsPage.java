/*
 * Builds a contacts page that only ever shows the empty state. It inflates the shared contacts
 * list layout, shows the none view and hides both the progress indicator and the list. Selection
 * and destruction do nothing.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;

public class EmptyContactsPage implements ContactsPage {
	private static final String TAG = EmptyContactsPage.class.getSimpleName();

	private View view;

	private ListView listView;

	private Context context;

	EmptyContactsPage(Context context) {
		this.context = context;
		// The layout is inflated with a null parent, so whoever calls getView attaches the
		// returned view.
		this.view = LayoutInflater.from(context)
				.inflate(R.layout.kk_im_contacts_list, null);

		view.findViewById(R.id.none_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.progress).setVisibility(View.GONE);
		view.findViewById(R.id.list).setVisibility(View.GONE);
		
		listView = (ListView) view.findViewById(R.id.list);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onSelected() {

	}

	@Override
	public void onDestroy() {

	}
}
