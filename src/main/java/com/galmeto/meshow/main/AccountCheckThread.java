/*
 * Runs the Alipay PayTask account check on this thread, logs the boolean it returns, and stores it
 * through UserSession.setAccountChecked so that other code can read the result later.
 */
package com.galmeto.meshow.main;

import com.alipay.sdk.app.PayTask;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;

final class AccountCheckThread extends Thread {
    final MainActivity activity;
    
    AccountCheckThread(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // 检查支付宝服务是否存在
        boolean bChecked = new PayTask(activity).checkAccountIfExist();
        Logger.debug("MainActivity", "bChecked1 = " + bChecked);
        UserSession.getInstance().setAccountChecked(bChecked);
    }  
}
