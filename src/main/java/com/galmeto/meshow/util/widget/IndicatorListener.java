package com.galmeto.meshow.util.widget;

/**
 * Told which page a CustomViewPager has settled on.
 */
public interface IndicatorListener {
    void onPageChanged(CustomViewPager pager, int position);
}
