/*
 * Calls the partner account server's login endpoints and keeps this device's saved login. login
 * and loginSns each build a URL-encoded form and hand it to post. post opens a fresh HttpClient,
 * sends the form and parses the reply into a UserInfo; the caller then stamps its login model on
 * the result. Each call blocks for the whole round trip, and Android does not allow network access
 * on the main thread.
 */
package com.jalvebex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galmeto.meshow.http.ServerConfig;
import com.jalvebex.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The partner account server's login calls (REST, XML replies read by UserInfoParser) and the
 * saved login of this device.
 */
public final class UserManager {
        static final String HOST = "http://kas.jalvebex.example";

        private final Context context;

        public UserManager(Context context) {
                // Keeps the application context, so a manager built from an Activity
                // (Kas_UserLogin passes itself) does not keep that Activity alive.
                this.context = context.getApplicationContext();
        }

        /**
         * Login with a phone number or e-mail and a password.
         */
        public final UserInfo login(String account, String password, String appKey,
                        String deviceId, String mac) throws UnknownHostException {
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                form.add(new BasicNameValuePair("account", account));
                form.add(new BasicNameValuePair("password", password));
                form.add(new BasicNameValuePair("appkey", appKey));
                form.add(new BasicNameValuePair("deviceId", deviceId));
                form.add(new BasicNameValuePair("mac", mac));
                // post returns null on any failure other than an unknown host, which it throws.
                UserInfo info = post("/user/login", form);
                if (info != null) {
                        // 0 marks the phone or e-mail login, as loginSns stamps its own model
                        // below.
                        info.setLoginModel(0);
                }
                return info;
        }

        /**
         * Login with a token that Weibo (model 2) or QQ (model 1) issued for the user id.
         */
        public final UserInfo loginSns(int loginModel, String userId, String token, String expireIn,
                        String appKey, String deviceId, String mac) throws UnknownHostException {
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                // The model goes as its decimal text (2 becomes "2") and is also stamped on the
                // result below.
                form.add(new BasicNameValuePair("loginModel", String.valueOf(loginModel)));
                form.add(new BasicNameValuePair("snsUserId", userId));
                form.add(new BasicNameValuePair("snsToken", token));
                form.add(new BasicNameValuePair("expireIn", expireIn));
                form.add(new BasicNameValuePair("appkey", appKey));
                form.add(new BasicNameValuePair("deviceId", deviceId));
                form.add(new BasicNameValuePair("mac", mac));
                UserInfo info = post("/user/snsLogin", form);
                if (info != null) {
                        info.setLoginModel(loginModel);
                }
                return info;
        }

        /**
         * Posts the form to the partner server; null when it cannot be read.
         */
        final UserInfo post(String path, List<NameValuePair> form) throws UnknownHostException {
                // A new client per call, shut down in finally, so no connection outlives the call
                // whether it succeeded, failed or threw.
                DefaultHttpClient client = new DefaultHttpClient();
                // 15 s to connect and 15 s of silence per read; the read limit restarts with each
                // packet, so a slow reply can take longer in total.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
                try {
                        HttpPost request = new HttpPost(ServerConfig.rewrite(HOST + path));
                        request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                        HttpResponse response = client.execute(request);
                        return UserInfoParser.parseHttpResponse(response);
                } catch (UnknownHostException e) {
                        throw e;
                } catch (Exception e) {
                        Logger.logError("KasUser", "post " + path + " failed: " + e.getMessage());
                        return null;
                } finally {
                        client.getConnectionManager().shutdown();
                }
        }

        public final boolean isNetworkAvailable() {
                ConnectivityManager manager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                // No service, no active network, or a network that is not connected all give
                // false.
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                return info != null && info.isConnected();
        }

        public final void saveLoginInfo(String userName, String userState, String token) {
                // The same kas_login file where DeviceInfo keeps its lastLoginTime_ keys; commit
                // writes synchronously, so this blocks until the file is written.
                SharedPreferences prefs = context.getSharedPreferences("kas_login", Context.MODE_PRIVATE);
                prefs.edit().putString("userName", userName).putString("userState", userState)
                                .putString("token", token).commit();
        }

        public static boolean isValidEmail(String text) {
                // Whole-string match: word characters, dots, plus or hyphen, then an @, then at
                // least two dot-separated labels. A domain with no dot fails, and null gives false
                // without reaching the pattern.
                return text != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
        }
}
