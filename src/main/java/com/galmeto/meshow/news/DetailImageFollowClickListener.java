/*
 * Handles a click on the detail image screen. With no network it shows a toast. Otherwise a
 * logged-in user gets the user info popup and a guest is sent to login, both through static
 * helpers of DetailImageShow.
 */
package com.galmeto.meshow.news;

import android.view.View;
import android.widget.Toast;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

/** Click listener of the detail image screen; asks for login when needed. */
final class DetailImageFollowClickListener implements View.OnClickListener {
    /** Host activity. */
    final DetailImageShow detailShow;

    /**
     * Creates the listener.
     *
     * @param show host.
     */
    DetailImageFollowClickListener(DetailImageShow show) {
        detailShow = show;
    }

    @Override
    public final void onClick(final View v) {
        int curNetwork = MeshowUtil.getNetworkType(detailShow);
        // A network type of 0 is treated as no connection.
        if (0 == curNetwork) {
            Toast.makeText(detailShow, R.string.kk_error_no_network, Toast.LENGTH_SHORT).show();
        } else {
            if (UserSession.getInstance().isLogin()) {
                // Keeps a second tap from reopening the popup while it is already visible.
                if (!detailShow.popLayout.isShowing()) {
                    DetailImageShow.showUserInfoPop(detailShow);
                }
            } else {
                DetailImageShow.openLogin(detailShow);
            }
        }
    }
}
