package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * 联系人页面接口
 */
public interface ContactsPage {

	/**
	 * 得到页面视图.
	 *
	 * @return the view
	 */
	public abstract View getView();

	/**
	 * 释放数据，实现页面中资源的释放工作，一般是释放参数UI的所有属性并制空
	 */
	public abstract void onDestroy();

	/**
	 * 当自页面选中后，需要（重新）加载时调用此方法更新数据
	 */
	public abstract void onSelected();

}
