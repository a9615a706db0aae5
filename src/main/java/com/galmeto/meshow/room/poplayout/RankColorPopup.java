/*
 * Supplies a popup listing colours or font sizes through a RankListAdapter. Which list is shown
 * depends on the fontMode flag, set by the constructor used. getView inflates the list once and
 * passes this popup and fontMode to the adapter. onHidden detaches and clears the adapter and
 * drops the callback, view and list, so the callback must be set again after each hide. getYOffset
 * and getHeight return the stored colour and font indexes.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.galmeto.meshow.R;

public class RankColorPopup implements PopupContent {

    static final String TAG = RankColorPopup.class.getSimpleName();

    private Context context;
    private View view;

    private ListView listView;
    private RankListAdapter adapter;

    /**
     * Both indexes start at -1 and are returned unchanged by getYOffset and getHeight until a
     * setter changes them.
     */
    private int colorIndex = -1;
    private int fontIndex = -1;
    String label;
    private boolean fontMode = false;
    ColorSelectListener callback;

    public RankColorPopup(Context context) {
        this.context = context;
    }

    /**
     * 字体颜色Pop
     */
    public RankColorPopup(Context context,
                          byte isFont) {
        this.context = context;
        // This constructor turns on fontMode, which getView passes to the adapter.
        this.fontMode = true;
    }

    @Override
    public final View getView() {
        if (null != view) {
            return view;
        }

        view = LayoutInflater.from(context).inflate(R.layout.kk_rank_list_pop_color_font, null);
        listView = (ListView) view.findViewById(R.id.rank_color_list);
        adapter = new RankListAdapter(this, context, fontMode);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onHidden() {
        // The adapter is detached from the list before it is cleared. Every reference is then
        // dropped, so the next getView builds a fresh list and adapter.
        if (null != listView) {
            listView.setAdapter(null);
        }
        listView = null;
        adapter.clear();
        callback = null;
        adapter = null;
        view = null;
    }

    @Override
    public int getYOffset() {
        // The stored colour index is returned as the vertical offset.
        return colorIndex;
    }

    @Override
    public int getHeight() {
        // The stored font index is returned as the height.
        return fontIndex;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRankListPopupAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_me_background);
    }

    /**
     * 设置颜色弹收起的位置
     */
    public final void setColorIndex(int index) {
        this.colorIndex = index;
    }

    /**
     * 字体弹起的位置
     */
    public final void setFontIndex(int index) {
        this.fontIndex = index;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setCallback(ColorSelectListener callback) {
        this.callback = callback;
    }
}
