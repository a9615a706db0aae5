/*
 * Entry point for the login flow. The constructor registers a LoginReceiver for the
 * "com.jalvebex.loginbackgroud" broadcast and creates the UserManager and LoginHandler that the
 * login threads use; login() opens a login screen. Broadcasts carrying credentials reach
 * LoginReceiver, which starts a login thread; the thread fills userInfo and signals loginHandler,
 * which broadcasts the profile or reopens the screen. release() has to be called when done, so
 * that the receiver registered on the activity is unregistered.
 */
package com.jalvebex.data;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvebex.ui.Kas_UserLogin;
import com.jalvebex.util.DeviceInfo;
import com.jalvebex.util.Logger;

import java.io.File;

/**
 * 口袋吧登陆接口类，页面通过调用该类的login方法即可实现登陆功能
 * 登陆后信息会通过广播的方式发送到调用方
 *
 */
public final class LoginManager {
        String appKey = null;

        Activity activity = null;

        private LoginReceiver loginReceiver = null;

        /**
         * Last result from a login thread; the threads write it and LoginHandler reads it, so it
         * holds whichever login call returned last.
         */
        UserInfo userInfo = null;

        private AccountLoginThread accountLoginThread = null;

        private SnsLoginThread snsLoginThread = null;

        UserManager loginApi = null;

        LoginHandler loginHandler = null;

        /**
         * 构造函数，如果调用前有界面，请将界面参数传入
         *
         * @param activity
         * @param appKey
         */
        public LoginManager(Activity activity, String appKey) {
                this.activity = activity;
                this.appKey = appKey;
                loginReceiver = new LoginReceiver(this);

                IntentFilter intent = new IntentFilter();
                intent.addAction("com.jalvebex.loginbackgroud");

                // The receiver is registered on this activity, so release() unregisters it through
                // the same activity.
                activity.registerReceiver(loginReceiver, intent);// 这里确实是activity注册

                loginApi = new UserManager(activity);
                // LoginHandler uses the no-argument Handler constructor, so it binds to the looper
                // of the thread running this constructor, and handleMessage runs there.
                loginHandler = new LoginHandler(this);
                // 存在该文件时打开调试
                DeviceInfo.debugEnabled = (new File(
                                "sdcard/jalvebex/jalvebex.kas")).exists();
        }

        /**
         * 检查包是否安装
         * @param packageName
         * @return
         */
        private boolean isPackageInstalled(String packageName) {
                // A null name or a lookup that throws NameNotFoundException both yield false.
                boolean result = false;
                if (packageName != null) {
                        try {
                                PackageInfo info = activity.getPackageManager()
                                                .getPackageInfo(packageName, 0);
                                if (info != null)
                                        result = true;
                        } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                        }
                }
                return result;
        }

        /**
         * 开始登陆UI
         */
        final void startLoginActivity() {
                Logger.logDebug("KasUser", "start UI in jar");
                Intent i = new Intent(activity, Kas_UserLogin.class);
                i.putExtra("appkey", appKey);
                activity.startActivity(i);
        }

        /**
         * 登陆接口，绑定之后，调用login方法弹出UI。
         **/
        public final void login() {
                // 1.检查口袋视频是否安装
                if (isPackageInstalled("com.jalvebex.video")){
                        PackageManager pm = activity.getPackageManager();
                    try {
                        PackageInfo appInfo = pm.getPackageInfo(
                                "com.jalvebex.video", 0);
                        int localVersion = appInfo.versionCode;
                        Logger.logDebug("KasUser", "packageName:"
                                + appInfo.packageName + "; localVersion:"
                                + localVersion);
                        // 2.如果安装了口袋视频，版本大于等于70
                        if (localVersion >= 70) {
                                Logger.logDebug("KasUser",
                                        "start kascendvideo login");
                                // 用户已安装口袋吧，并且口袋吧版本号大于等于70，使用
                                // 口袋吧的用户登陆界面
                                Intent intent = new Intent();
                                intent.setAction("com.jalvebex.view");
                                intent.putExtra("appkey", appKey);
                                activity.startActivity(intent);
                        } else {// 版本低于70，直接start jar login
                                startLoginActivity();
                        }
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        // Reached if the package disappears between the two lookups; then no login
                        // screen is started.
                        Logger.logError("KasUser", "NameNotFoundException"
                                + e.toString());
                    }
                }
                else {
                     startLoginActivity();
                 }
        }

        /**
         * 接口停止使用时需要进行释放
         */
        public final void release() {
                // Nulling the field makes a second release() a no-op instead of a second
                // unregister.
                if (loginReceiver != null) {
                        activity.unregisterReceiver(loginReceiver);
                        loginReceiver = null;
                }
        }
}
