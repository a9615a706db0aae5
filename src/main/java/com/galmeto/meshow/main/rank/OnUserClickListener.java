/*
 * Callback that receives the user id of a tapped rank row.
 */
package com.galmeto.meshow.main.rank;

public interface OnUserClickListener {

    public void onUserClicked(long uid);
}
