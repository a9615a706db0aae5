/*
 * Loads a city list from a GBK-encoded JSON asset and splits it into top-level groups (parent_id
 * 0) and per-parent child lists, then sorts the groups and shows them in an expandable list.
 * Tapping a child returns that CityItem to the caller as the activity result. onCreate must create
 * both collections before loadCities fills them, and onDestroy clears and drops them.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.CityItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySetter extends ExpandableListActivity {
    /**
     * Top-level entries (parent_id 0), sorted in onCreate before they reach the adapter.
     */
    private ArrayList cities;
    /**
     * Maps an autoboxed parent id to the list of its children; the keys are ids of top-level
     * entries.
     */
    private HashMap citiesByParent;
    private CityListAdapter adapter;

    /**
     * Needs cities and citiesByParent created beforehand. A child may come before its parent in
     * the file, because grouping is by id only. On a JSONException, parsing stops and entries
     * already added stay in place, so an unparsable file yields an empty list.
     */
    private void loadCities() {
        String jsonStr = readCityFile();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                int cityId = object.getInt("id");
                int parentId = object.getInt("parent_id");
                String cityName = object.getString("name");
                CityItem item = new CityItem(cityId, parentId, cityName);
                // entries with a parent are grouped under it, the rest are top-level groups
                if(parentId != 0){
                    // The first child seen for a parent creates its list, and later children
                    // append to it.
                    if(citiesByParent.get(parentId) == null){
                        ArrayList<CityItem> childs = new ArrayList<CityItem>();
                        citiesByParent.put(parentId, childs);
                    }
                    ArrayList<CityItem> childs = (ArrayList<CityItem>)citiesByParent.get(parentId);
                    childs.add(item);
                }else{
                    cities.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset with one read into a buffer sized by available(), then decodes it as
     * GBK. On any exception it returns whatever the builder holds, which loadCities then fails to
     * parse and treats as no cities.
     */
    private String readCityFile() {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream = getResources().getAssets().open("kktv/city.dat");
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            String temp = new String(bytes, "gbk");
            builder.append(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent();
        // The clicked view's tag holds the CityItem. It is put under the key "cityId" as a whole
        // object, and MyNameCardEdit reads it back with getSerializableExtra.
        CityItem item = (CityItem) v.getTag();
        intent.putExtra("cityId", item);
        setResult(RESULT_OK, intent);
        finish();
        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_namecard_city_setter);
        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_city_set);
        ((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new CityBackListener(this));
        ((View)findViewById(R.id.right_bt)).setVisibility(View.INVISIBLE);


        cities = new ArrayList<CityItem>();
        citiesByParent = new HashMap();
        loadCities();
        // Only the groups are sorted; child lists keep file order.
        Collections.sort(cities);
        adapter = new CityListAdapter(this);
        adapter.setData(cities, citiesByParent);
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            adapter.clear();
        }
        adapter = null;
        if(cities != null) {
            cities.clear();
        }
        cities = null;
        if(citiesByParent != null){
            citiesByParent.clear();
        }
        citiesByParent = null;
    }

}
