/*
 * Routes messages for the Loading screen. what 1 shows a confirm dialog with arg1 and arg2, 3 goes
 * to the main page, and 4 posts a 3 on loading.handler after 1400 ms. Other values are ignored,
 * and because dispatchMessage is overridden without calling super, posted Runnables are not run.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

final class LoadingHandler extends Handler {
    final Loading loading;
    
    LoadingHandler(Loading loading) {
        this.loading = loading;
    }
    
    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 1:
            MeshowUtil.showConfirmDialogRes(loading, msg.arg1, msg.arg2);
            break;

        case 3:
            Loading.goMainPage(loading);
            break;

        case 4:
            loading.handler.sendEmptyMessageDelayed(3, 1400);
            break;
        }
    }
}
