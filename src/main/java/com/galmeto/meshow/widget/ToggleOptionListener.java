/*
 * Callback that receives the id of the option just checked; ReportOptionListener implements it for
 * the report form.
 */
package com.galmeto.meshow.widget;

public interface ToggleOptionListener {
    void onOptionChecked(int i);
}
