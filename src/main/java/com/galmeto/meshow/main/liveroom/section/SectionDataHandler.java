/*
 * Applies a section list delivered as message 1 to SectionActivity. It refills the shared items
 * list and rebuilds the tabs, then selects the tab whose cataId matches the activity's, or else
 * page 0.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.http.bean.SectionItem;
import com.galmeto.meshow.util.Logger;

import java.util.List;

/*
 * 分区数据处理句柄
 */
final class SectionDataHandler extends Handler {

	final SectionActivity activity;

	/**
	 * 数据句柄实例
	 */
	SectionDataHandler(SectionActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			final List l = (List) msg.obj;

			if (l.size() <= 0) {
				activity.noDataView.setVisibility(View.VISIBLE);
			} else {
				activity.noDataView.setVisibility(View.GONE);
			}

			activity.items.clear();
			activity.items.addAll(l);
			
			activity.pagerAdapter.notifyDataSetChanged();
			// Runs after notifyDataSetChanged so that buildTabs reads the new adapter count and
			// titles.
			activity.indicator.buildTabs();
 
			if (l.size() > 0) {
				for (int i=0;i<l.size();i++) {
					// A match at index 0 is skipped, so isFirstSelected stays true and the branch
					// below calls onPageSelected(0) directly. A match at index 2 selects tab 2
					// instead.
					if (((SectionItem)l.get(i)).getCataId()==activity.cataId&&i>0) {
						activity.indicator.setCurrentTab(i);
						activity.isFirstSelected = false ;
						break;
					}
		 		}
			}
			
			Logger.info("SectionActivity", "isFirstSelected ------> " + activity.isFirstSelected);

			// 自动选择第一个页面
			if (activity.isFirstSelected && activity.pageChangeListener != null) {
				activity.pageChangeListener.onPageSelected(0);
			}
			break;
		}
	}

}
