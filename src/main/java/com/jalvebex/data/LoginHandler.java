/*
 * Turns the login threads' result messages into app-side actions on the handler's own looper.
 * Message 1 broadcasts the profile read from manager.userInfo, and message 2 shows a failure toast
 * and reopens the in-library login screen; any other what value is ignored.
 */
package com.jalvebex.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvebex.util.Logger;

/**
 * 处理发起登陆之后，进行消息映射处理
 *
 */
final class LoginHandler extends Handler{
        private final LoginManager manager;

        LoginHandler(LoginManager loginmanager) {
                this.manager = loginmanager;
        }

        public final void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:{
                        // 登录成功
                        // 拿到引用把它固化
                        UserInfo um = manager.userInfo;
                        if(null == um) {
                                Logger.logError("KasUser", "um is null!");
                                break;
                        }
                        Logger.logDebug("KasUser", "login success, sendbroad cast");
                        Intent intent = new Intent();
                        intent.setAction("com.jalvebex.BROWSER");// 发送登陆信息结果
                        // Naming the host app's own package limits delivery of the profile extras
                        // to receivers in that package.
                        intent.setPackage(manager.activity.getPackageName());
                        intent.putExtra("kas_gender", um.getGender());// 用户性别
                        intent.putExtra("kas_headicon", um.getHeadIcon());// 用户头像
                        intent.putExtra("kas_headicon400x400",um.getOriginalHeadIcon400());//用户大头像
                        intent.putExtra("kas_nickname", um.getNickname());// 用户昵称
                        intent.putExtra("kas_signature", um.getSignature());// 用户个人签名
                        // The numeric id is sent as a string, e.g. 12345 becomes "12345".
                        intent.putExtra("kas_userid", String.valueOf(um.getUserId()));// 用户ID
                        intent.putExtra("kas_age", um.getAge());
                        intent.putExtra(
                                "kas_birthday",
                                um.getBirthday());
                        intent.putExtra("kas_city", um.getCity());
                        manager.activity.sendBroadcast(intent);
                        break;
                } 

                case 2: {
                        // 登陆失败,并显示登陆UI
                        Toast.makeText(manager.activity,"Login failed, please try again",
                                        Toast.LENGTH_SHORT).show();
                        manager.startLoginActivity();
                        break;
                }
                }
        }
}
