/*
 * Callback interface fired with the index picked in a colour or font size list.
 */
package com.galmeto.meshow.room.poplayout;

public interface ColorSelectListener {
    /**
     * 选取颜色或者改变字体大小时调用
     */
    void onIndexChanged(int index);
}
