/*
 * Feeds a two-level expandable list of cities. groups is a list of CityItem, and childrenMap maps
 * each group's id to the list of its child CityItems. Rows are plain TextViews built in code
 * rather than inflated, with group rows bold and less indented. Data comes in through setData and
 * is dropped by clear.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.CityItem;

import java.util.ArrayList;
import java.util.HashMap;

final class CityListAdapter extends BaseExpandableListAdapter {

    /**
     * Passed to the TextView constructor as its Context, so CitySetter must be a Context.
     */
    final CitySetter owner;

    private HashMap childrenMap;

    private ArrayList groups;

    public CityListAdapter(CitySetter citySetterRecepter) {
        groups = new ArrayList();
        owner = citySetterRecepter;
    }

    private TextView createTextView(boolean showPrefix) {
        // The height is a fixed 100px.
        AbsListView.LayoutParams textLayout = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 100);
        TextView txt = new TextView(owner);
        txt.setTextSize(14f);
        txt.setTextColor(Color.BLACK);
        txt.setLayoutParams(textLayout);
        txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Child rows get 40dp of left padding; group rows get 30dp and bold text. At density 2.0
        // that is 80px and 60px.
        if (showPrefix)
            txt.setPadding((int) (40 * AppPaths.displayDensity), 0, 0, 0);
        else {
            txt.setTypeface(Typeface.DEFAULT_BOLD);
            txt.setPadding((int) (30 * AppPaths.displayDensity), 0, 0, 0);
        }
        return txt;
    }

    final void clear() {
        if (groups != null)
            groups.clear();
        groups = null;
        if (childrenMap != null)
            childrenMap.clear();
        childrenMap = null;
    }

    final void setData(ArrayList _groups, HashMap _childrenMap) {
        // A null group list leaves the old data in place. The map, however, is taken as given,
        // even when null.
        if (_groups == null)
            return;
        groups = _groups;
        childrenMap = _childrenMap;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Children are found by the group's id, not its position, so every group id must have a
        // list in the map or this call fails.
        int pid = ((CityItem) this.groups.get(groupPosition)).getId();
        return ((ArrayList) this.childrenMap.get(pid)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are positions inside the group, not city ids.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text and tag change.
        if (convertView == null) {
            convertView = createTextView(true);
        }
        CityItem item = (CityItem) getChild(groupPosition, childPosition);
        // The CityItem is kept as the row's tag so it can be read back from the view.
        convertView.setTag(item);
        ((TextView) convertView).setText(item.getName());
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        int pid = ((CityItem) this.groups.get(groupPosition)).getId();
        return ((ArrayList) this.childrenMap.get(pid)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup children) {
        if (convertView == null) {
            convertView = createTextView(false);
        }
        CityItem item = (CityItem) getGroup(groupPosition);
        ((TextView) convertView).setText(item.getName());
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
