/*
 * Runs one account-and-password login off the calling thread and reports the outcome to the
 * LoginManager's handler. run() calls the manager's loginApi with the stored credentials, the
 * manager's appKey and the device identifiers, and stores the returned UserInfo in
 * manager.userInfo. It then posts message 1 when the result code is 0, or message 2 on an
 * exception, a null result or a nonzero code. LoginReceiver builds and starts one of these threads
 * for each account broadcast, and LoginHandler reads manager.userInfo when message 1 arrives.
 */
package com.jalvebex.data;

import android.os.Message;

import com.jalvebex.util.DeviceInfo;
import com.jalvebex.util.Logger;

final class AccountLoginThread extends Thread {
        String account = null;

        String password = null;

        private boolean cancelled = false;
        private boolean silent = true;// 通知类型
        /**
         * Shared manager; its userInfo field is both this thread's output and LoginHandler's
         * input, and each login call that returns overwrites it, whatever the result code.
         */
        final LoginManager manager;

        public AccountLoginThread(LoginManager loginmanager, String email,
                        String password) {
                manager = loginmanager;
                this.account = email;
                this.password = password;
        }

        public final void run() {
                // Without a loginApi there is nothing to call, so the thread ends without posting
                // any message and no callback follows.
                if (manager.loginApi == null) {
                        Logger.logDebug("KasUser", "login thread end");
                        return;
                }
                if (manager.loginHandler != null && !silent) {
                        Message msg = manager.loginHandler.obtainMessage(3);
                        msg.arg1 = 0;
                        manager.loginHandler.sendMessageDelayed(msg, 50);
                }
                try {
                        manager.userInfo = manager.loginApi.login(account, password, manager.appKey,
                                        DeviceInfo.getDeviceId(manager.activity),
                                        DeviceInfo
                                                        .getMacAddress(manager.activity));
                } catch (Exception e) {
                        // On any exception manager.userInfo is not assigned, so it keeps the value
                        // from an earlier attempt; only the failure message is posted.
                        Logger.logDebug("KasUser", "unknown host error:"
                                        + e.getMessage());
                        e.printStackTrace();
                        // The message is handled on the looper the handler is bound to, not on
                        // this thread; the 50 ms delay only defers delivery.
                        if (manager.loginHandler != null) {
                                Message msg = manager.loginHandler.obtainMessage(2);
                                msg.arg1 = 0;
                                manager.loginHandler.sendMessageDelayed(msg, 50);
                        }
                        return;
                }
                // Success needs both a non-null result and result code 0; e.g. a returned UserInfo
                // with code 3 falls to the failure branch and posts message 2.
                if (manager.userInfo != null && manager.userInfo.getResultCode() == 0 && cancelled == false) {
                        Logger.logDebug("KasUser", "  rc=" + manager.userInfo.getResultCode());
                        Logger.logDebug("KasUser", "login succeed");
                        if (manager.loginHandler != null) {
                                Message msg = manager.loginHandler.obtainMessage(1);
                                msg.arg1 = 0;
                                manager.loginHandler.sendMessageDelayed(msg, 50);
                        }
                } else if (cancelled == false) {
                        Logger.logError("KasUser", "login failed");
                        if (manager.loginHandler != null) {
                                Message msg = manager.loginHandler.obtainMessage(2);
                                msg.arg1 = 0;
                                manager.loginHandler.sendMessageDelayed(msg, 50);
                        }
                }
                Logger.logDebug("KasUser", "login thread end");
        }

}
