/*
 * List adapter that also reports which view types are pinned section headers.
 */
package com.galmeto.meshow.util.widget;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
    /**
     * 判断是否是头部
     */
    boolean isPinnedViewType(int i);
}
