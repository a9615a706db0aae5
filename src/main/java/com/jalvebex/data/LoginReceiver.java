/*
 * Receives credential broadcasts and starts one login thread for each, choosing
 * account-and-password or SNS login from the kas_logintype extra.
 */
package com.jalvebex.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvebex.util.Logger;

/**
 * 登陆广播接收器，收到账号密码或SNS认证后取得的Token及UserId后，进行服务器
 * 登陆操作
 */
final class LoginReceiver extends BroadcastReceiver {
        final LoginManager manager;

        LoginReceiver(LoginManager loginmanager) {
                manager = loginmanager;
        }

        public final void onReceive(Context context, Intent intent) {
                // 接收登录信息,并发起登陆请求
                Logger.logDebug("KasUser", "receive bkReceiver");
                if (intent != null) {
                        int logintype = intent.getIntExtra("kas_logintype", 0);
                        // A missing kas_logintype defaults to 0 and is treated as account login;
                        // any other value, e.g. 1, 2 or -1, goes to SnsLoginThread, which maps it
                        // to a login model.
                        if (logintype == 0) {
                                String account = intent.getStringExtra("kas_account");
                                String pwd = intent.getStringExtra("kas_pwd");
                                // Missing extras arrive as null and are passed on unchanged.
                                new AccountLoginThread(manager,
                                                account, pwd).start();
                        } else {
                                String userId = intent.getStringExtra("kas_userid");
                                String token = intent.getStringExtra("kas_token");
                                String expirein = intent.getStringExtra("kas_expirein");
                                new SnsLoginThread(manager, logintype,
                                                userId, token, expirein).start();
                        }
                }
        }

}
