package com.galmeto.meshow.family;

/**
 * 列表回调监听器
 * */
public interface OnIndexSelectedListener {

	/**
	 * 索引选中
	 * */
	 void onIndexSelected(int classId);

}
