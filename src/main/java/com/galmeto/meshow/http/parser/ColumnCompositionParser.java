/*
 * Converts the home composition into ColumnItem objects, one per columnList entry, each carrying
 * either a banner or its rooms as its data. parse reads pathPrefix once and uses it for banner
 * images and, through the base class's readRoom, for every room. The columns then wait in list for
 * getList.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ActivityInfo;
import com.galmeto.meshow.model.ColumnDataSource;
import com.galmeto.meshow.model.ColumnItem;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the home composition: columnList of {columnId, title, subtitle, total, kind, dataSource
 * (0 API, 1 CDN still to fetch, 2 rooms included), roomList} with, for a banner (kind 3), imageUrl,
 * link and actionType.
 */
public final class ColumnCompositionParser extends BaseResponseParser {

    private ArrayList list = new ArrayList();

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                String pathPrefix = getString("pathPrefix");
                JSONArray array = getArray("columnList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ColumnItem column = new ColumnItem();
                    column.setColumnId(getInt(item, "columnId"));
                    column.setTitle(getString(item, "title"));
                    column.setSubtitle(getString(item, "subtitle"));
                    column.setTotalCount(getLong(item, "total"));
                    column.setColumnKind(getInt(item, "kind"));
                    // Clamps the raw value into 0..2 before indexing the enum, so 5 becomes
                    // values()[2] and -1 becomes values()[0] instead of an out-of-range index.
                    column.setDataSource(ColumnDataSource.values()[Math.max(0,
                            Math.min(2, getInt(item, "dataSource")))]);
                    // Kind 3 is a banner: its image, link and action come from the column's own
                    // keys, and any roomList is ignored.
                    if (column.getColumnKind() == 3) {
                        ActivityInfo banner = new ActivityInfo();
                        banner.setImageUrl(pathPrefix + getString(item, "imageUrl"));
                        banner.setLink(getString(item, "link"));
                        banner.setActionType(getInt(item, "actionType"));
                        column.setData(banner);
                    } else if (item.has("roomList")) {
                        ArrayList rooms = new ArrayList();
                        JSONArray roomArray = item.getJSONArray("roomList");
                        for (int j = 0; j < roomArray.length(); j++)
                            rooms.add(readRoom(roomArray.getJSONObject(j), pathPrefix));
                        column.setData(rooms);
                    }
                    // Added only after its data is set, so a column whose rooms fail to read is
                    // never added; columns added before it remain.
                    list.add(column);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final ArrayList getList() {
        return list;
    }

    public final void release() {
        list = new ArrayList();
        json = null;
    }
}
