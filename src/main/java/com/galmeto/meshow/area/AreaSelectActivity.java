/*
 * Builds a single-choice list from the city file. Cities and their shown names are kept as
 * parallel lists, so a list position maps back to a city id. The session's current area starts
 * checked. A tap stores the new id, announces it and finishes with RESULT_OK.
 */
package com.galmeto.meshow.area;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.CityItem;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the area of the local-rooms section from the cities of assets/kktv/city.dat (GBK JSON);
 * the choice becomes the session's area and is announced as event 2011 (area changed).
 */
public class AreaSelectActivity extends ListActivity {

	static final String TAG = AreaSelectActivity.class.getSimpleName();

	/**
	 * Same order as the adapter's names, so onListItemClick can index it by list position.
	 */
	private final ArrayList<CityItem> areas = new ArrayList<CityItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_area_select);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_area_select_title);
		findViewById(R.id.left_bt).setOnClickListener(new AreaBackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		ArrayList<String> names = new ArrayList<String>();
		// Stays -1 when the session's area is not in the file, so nothing is checked; if ids
		// repeat, the last match wins.
		int selected = -1;
		for (CityItem area : loadAreas()) {
			areas.add(area);
			String name = MeshowUtil.getProvinceCityName(this, area.getId());
			// Falls back to the file's own name when MeshowUtil finds no display name.
			names.add(name == null ? area.getName() : name);
			if (area.getId() == UserSession.getInstance().getAreaId()) {
				selected = areas.size() - 1;
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (selected >= 0) {
			getListView().setItemChecked(selected, true);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int areaId = areas.get(position).getId();
		Logger.info(TAG, "area selected " + areaId);
		UserSession.getInstance().setAreaId(areaId);
		// The area id travels in the event's third argument.
		MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, areaId, null, null, null));
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The cities (entries with a parent province) of the city file.
	 */
	private ArrayList<CityItem> loadAreas() {
		ArrayList<CityItem> list = new ArrayList<CityItem>();
		try {
			InputStream in = getAssets().open("kktv/city.dat");
			// The buffer is sized by available() and filled by a single read.
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			in.close();
			JSONArray array = new JSONArray(new String(bytes, "gbk"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// A missing key throws and ends the loop; entries added before that stay in the
				// list.
				if (o.getInt("parent_id") != 0) {
					list.add(new CityItem(o.getInt("id"), o.getInt("parent_id"), o.getString("name")));
				}
			}
		} catch (Exception e) {
			// A failure is only logged, and the caller gets whatever was read, possibly an empty
			// list, which shows as an empty picker.
			e.printStackTrace();
		}
		return list;
	}
}
