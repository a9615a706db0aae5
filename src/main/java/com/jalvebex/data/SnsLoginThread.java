/*
 * Runs one SNS-token login off the calling thread, following the same steps as AccountLoginThread
 * but sending the user id, token and expiry instead of credentials. run() maps loginType to the
 * model number passed to loginApi.loginSns and stores the returned UserInfo in manager.userInfo.
 * It then posts message 1 for a result code of 0, or message 2 for a null result, a nonzero code
 * or an UnknownHostException. Each posted message carries loginType in arg1.
 */
package com.jalvebex.data;

import android.os.Message;

import com.jalvebex.util.DeviceInfo;
import com.jalvebex.util.Logger;

import java.net.UnknownHostException;

final class SnsLoginThread extends Thread {
        private String userId = null;

        private String token = null;

        private String expireIn = null;

        private boolean cancelled = false;

        /**
         * LoginReceiver passes only nonzero kas_logintype values here, since it routes 0 to
         * AccountLoginThread.
         */
        private int loginType = 0;// 登陆类型
        private boolean silent = true;
        final LoginManager manager;

        public SnsLoginThread(LoginManager loginmanager, int type, String id,
                        String token, String expireIn) {
                manager = loginmanager;
                this.userId = id;
                this.token = token;
                this.expireIn = expireIn;
                loginType = type;
        }

        public final void run() {
                if (manager.loginApi == null) {
                        Logger.logDebug("KasUser", "login thread end");
                        return;
                }
                if (manager.loginHandler != null && !silent) {
                        Message msg = manager.loginHandler.obtainMessage(3);
                        msg.arg1 = loginType;
                        manager.loginHandler.sendMessageDelayed(msg, 50);
                }
                // Type 1 maps to model 1, types 2 and -1 both map to model 2, and any other type,
                // e.g. 3, leaves model 0.
                int loginModel = 0;
                if (loginType == 1)
                        loginModel = 1;
                else if (loginType == 2 || loginType == -1)
                        loginModel = 2;
                try {
                        manager.userInfo = manager.loginApi.loginSns(loginModel,
                                        userId, token, expireIn, manager.appKey,
                                        DeviceInfo.getDeviceId(manager.activity),
                                        DeviceInfo
                                                        .getMacAddress(manager.activity));
                } catch (UnknownHostException e) {
                        // Only UnknownHostException is caught here; it ends the thread after a
                        // failure message, without touching manager.userInfo.
                        Logger.logDebug("KasUser", "unknown host error:"
                                        + e.getMessage());
                        e.printStackTrace();
                        if (manager.loginHandler != null) {
                                Message msg = manager.loginHandler.obtainMessage(2);
                                msg.arg1 = loginType;
                                manager.loginHandler.sendMessageDelayed(msg, 50);
                        }
                        return;
                }
                // Same success rule as the account login: a non-null result with code 0; otherwise
                // the failure message brings up the toast and the login screen again.
                if (manager.userInfo != null && manager.userInfo.getResultCode() == 0 && cancelled == false) {
                        Logger.logDebug("KasUser", "  rc="
                                        + manager.userInfo.getResultCode());
                        Logger.logDebug("KasUser", "loginbysns succeed");
                        if (manager.loginHandler != null) {
                                Message msg = manager.loginHandler.obtainMessage(1);
                                msg.arg1 = loginType;
                                manager.loginHandler.sendMessageDelayed(msg, 50);
                        }
                } else if (cancelled == false) {
                        // 如果是取消则不失败调用
                        Logger.logError("KasUser", "loginbysns failed");
                        if (manager.loginHandler != null) {
                                Message msg = manager.loginHandler.obtainMessage(2);
                                msg.arg1 = loginType;
                                manager.loginHandler.sendMessageDelayed(msg, 50);
                        }
                }
                Logger.logDebug("KasUser", "login thread end");
        }
}
