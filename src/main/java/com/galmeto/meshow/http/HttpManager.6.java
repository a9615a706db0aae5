package com.galmeto.meshow.http;

import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.http.account.AccountSync;
import com.galmeto.meshow.http.parser.ActPreviewParser;
import com.galmeto.meshow.http.parser.HallPartsParser;
import com.galmeto.meshow.http.parser.LiveRoomParser;
import com.galmeto.meshow.http.parser.LoginParser;
import com.galmeto.meshow.http.parser.OnlineCountParser;
import com.galmeto.meshow.http.parser.OpenPlatformRegisterParser;
import com.galmeto.meshow.http.parser.PagedListParser;
import com.galmeto.meshow.http.parser.ParserUtil;
import com.galmeto.meshow.http.parser.RegisterParser;
import com.galmeto.meshow.http.parser.RoomListParser;
import com.galmeto.meshow.http.parser.TopMatchParser;
import com.galmeto.meshow.http.parser.UpdateInfoParser;
import com.galmeto.meshow.http.parser.WeChatUserInfoParser;
import com.galmeto.meshow.model.LoginResult;
import com.galmeto.meshow.model.OpenPlatformInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.UserInfoUpdate;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LoginStateUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDump;
import com.galmeto.meshow.util.PasswordUtil;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 *         必要的时候自动扩展线程数，空闲是自动回收线程
 */
public final class HttpManager {

    private static HttpManager instance = null;
    Queue queue;
    List list;

    Object lock;

    private final String baseUrl;

    private final int retryCount;

    Boolean loggedIn;

    /**
     * Asks the open platform for an authorization code; the code is taken from the
     * Location header of the redirect response.
     */
    static void requestOpenCode(HttpManager manager, ServerTask task) {
        int result = 0;
        Logger.info("HttpManager", "dopost get opencode url=http://open.livehost.example/OpenServer/oauth2/authorize");
        DefaultHttpClient client = new DefaultHttpClient();
        String clientId = task.getStringArg();
        client.setRedirectHandler(new OpenCodeRedirectHandler(manager));
        client.getParams().setParameter("http.connection.timeout", 20000);
        client.getParams().setParameter("http.socket.timeout", 20000);
        HttpPost post = new HttpPost("http://open.livehost.example/OpenServer/oauth2/authorize");
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", String.valueOf(AppConfig.getInstance().getUserId())));
        params.add(new BasicNameValuePair("token", AppConfig.getInstance().getToken()));
        params.add(new BasicNameValuePair("client_id", clientId));
        params.add(new BasicNameValuePair("redirect_uri", "http://www.livesite.example"));
        params.add(new BasicNameValuePair("response_type", "code"));
        params.add(new BasicNameValuePair("display", "android"));
        String code = "";
        try {
            post.setEntity(new UrlEncodedFormEntity(params));
            Header[] headers = client.execute(post).getHeaders("Location");
            if (headers.length > 0) {
                Logger.info("HttpManager", "get code header received");
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.parseUrl(headers[0].getValue());
                code = sanitizer.getValue("code");
            } else {
                Logger.error("HttpManager", "get http header array failed.");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(code)) {
            AppConfig.getInstance().saveOpenCode(clientId, code);
        } else {
            result = -1;
        }
        MessageDump.getInstance().dispatch(new AppMessage(2040, result, -1, clientId, code, null));
    }

    static void getTopMatch(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String url = UrlBuilder.topMatchUrl();
            Logger.info("HttpManager", "geTopMatch url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                TopMatchParser parser = new TopMatchParser();
                int result = ParserUtil.parse(response.stream, parser);
                if (result == 0) {
                    MessageDump.getInstance().dispatch(new AppMessage(task.getOperation(), result, 0,
                            String.valueOf(parser.getMatchId()), parser.getMatchName(), null));
                } else {
                    MessageDump.getInstance().dispatch(new AppMessage(task.getOperation(), result, -1, null, null, null));
                }
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error("HttpManager", "geTopMatch stream null");
            }
        }
    }

    static void getActPreviewList(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            int start = task.getIntArg();
            String url = UrlBuilder.actPreviewListUrl(start, task.getLongArg(), task.getExtraArg(), task.getIntArg2());
            Logger.info("HttpManager", "getActPreviewListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                ActPreviewParser parser = new ActPreviewParser();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, start, null, null, new ArrayList(parser.getList())));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getHallPartsList(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            StringBuilder builder = new StringBuilder();
            builder.append("a-3_c-").append(Integer.valueOf(AppConfig.getInstance().getChannelId())).append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.livesite.example/CDN/output/M/1/I/10002031/P/").append(builder.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.info("HttpManager", "getHallPartsListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                HallPartsParser parser = new HallPartsParser();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, 0, null, null, new ArrayList(parser.getList())));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getHallPartRoomList(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            long partId = task.getLongArg();
            int start = task.getIntArg();
            int offset = task.getIntArg2();
            StringBuilder builder = new StringBuilder();
            builder.append("partId-").append(partId).append("_start-").append(start).append("_offset-").append(offset)
                    .append("_a-3_c-").append(Integer.valueOf(AppConfig.getInstance().getChannelId())).append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.livesite.example/CDN/output/M/1/I/10002032/P/").append(builder.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.info("HttpManager", "getHallPartRoomListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDump.getInstance().dispatch(new AppMessage(task.getOperation(), result, parser.getTotal(),
                        "" + partId, null, new ArrayList(parser.getList())));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getUserManageRoomList(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING && task.getLongArg() == AppConfig.getInstance().getUserId()) {
            String url = UrlBuilder.userManageRoomListUrl(task.getIntArg());
            Logger.info("HttpManager", "getUserManageRoomListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                PagedListParser parser = new PagedListParser();
                int total = parser.getTotal();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, total, null, null, new ArrayList(parser.getList())));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getUserViewedRoomList(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String url = UrlBuilder.userViewedRoomListUrl(task.getStringArg());
            Logger.info("HttpManager", "getUserViewedRoomListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, 0, null, null, new ArrayList(parser.getList())));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ResponseHolder connect(String operation, int level) {
        return connectWithSession(operation, level, null);
    }

    private ResponseHolder connectWithSession(String operation, int level, String sessionId) {
        return openConnection(operation, level, sessionId, 20000, 20000);
    }

    static void register(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String account = task.getStringArg();
            String password = task.getStringArg2();
            Logger.info("HttpManager", "registerEx=>" + account);
            String url = UrlBuilder.registerUrl(account, password, task.getLongArg());
            Logger.info("HttpManager", "register url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                RegisterParser parser = new RegisterParser(account, password);
                int result = ParserUtil.parse(response.stream, parser);
                if (result == 0) {
                    AppConfig.getInstance().setNewUser(true);
                    AppConfig.getInstance().setAccount(account);
                    AccountSync.getInstance().updateAccount(String.valueOf(AppConfig.getInstance().getUserId()),
                            AppConfig.getInstance().getToken());
                    AppConfig.getInstance().getUserId();
                    LoginStateUtil.onLogin();
                }
                ArrayList resultList = new ArrayList<>(parser.getList());
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, parser.getCount(), account, password, resultList));
                if (parser.hasNotice()) {
                    MessageDump.getInstance().dispatch(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
                manager.setLoginPending(false);
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void login(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String account = task.getStringArg();
            String password = task.getStringArg2();
            String extra = task.getStringArg3();
            int loginType = task.getIntArg2();
            boolean encodePassword;
            if (task.getIntArg() == 0) {
                encodePassword = true;
            } else {
                encodePassword = false;
            }
            Logger.info("HttpManager", "loginEx=>" + account + ",type=" + loginType);
            String url = UrlBuilder.loginUrl(extra, account, password, loginType, encodePassword);
            Logger.info("HttpManager", "loginEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                LoginParser parser = new LoginParser();
                LoginResult loginResult = new LoginResult();
                int result = ParserUtil.parse(response.stream, parser);
                if (result == 0) {
                    synchronized (manager.loggedIn) {
                        manager.loggedIn = true;
                    }
                    if (parser.getUserInfo().getUserId() != AppConfig.getInstance().getUserId()) {
                        AppConfig.getInstance().setCacheValid(false);
                    }
                    AppConfig.getInstance().setUserInfo(parser.getUserInfo());
                    AppConfig.getInstance().setToken(parser.getToken());
                    AppConfig.getInstance().setLoginType(loginType);
                    AccountSync.getInstance().updateAccount(String.valueOf(AppConfig.getInstance().getUserId()),
                            parser.getToken());
                    switch (loginType) {
                        case -4:
                        case -3:
                        case -2:
                            {
                                String savedPassword = encodePassword ? PasswordUtil.encode(account, password) : account;
                                AppConfig.getInstance().setPassword(savedPassword);
                                AppConfig.getInstance().setAccount(account);
                                break;
                            }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 11:
                        case 20:
                            AppConfig.getInstance().setOpenPlatformAccount(account, loginType);
                            break;
                        default:
                            Logger.error("HttpManager", "on error...lost login type");
                            break;
                    }
                    loginResult.setPrimaryInfo(parser.getPrimaryInfo());
                    loginResult.setSecondaryInfo(parser.getSecondaryInfo());
                    getInstance().fetchUserData();
                    manager.setLoginPending(false);
                    AppConfig.getInstance().getUserId();
                    LoginStateUtil.onLogin();
                    AppConfig.getInstance().setNewUser(false);
                }
                Logger.info("HttpManager", "====loginEx MessageDump");
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, loginType, account, password, loginResult));
                if (parser.hasNotice()) {
                    MessageDump.getInstance().dispatch(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean enqueue(ServerTask task) {
        boolean isAdd = false;
        synchronized (lock) {
            if (!queue.contains(task)) {
                try {
                    if (task.getOperation() == 10001013
                            || task.getOperation() == 40000002) {
                        Logger.info("HttpManager", "HTTP_LOGIN");
                    }

                    queue.add(task);
                    int queueSize = queue.size();
                    int listSize = list.size();
                    if (queueSize > listSize && listSize < 4) {
                        startWorker();
                    }
                    lock.notifyAll();
                    isAdd = true;
                } catch (Exception e) {
                    Logger.error("HttpManager", "" + e.getMessage());
                    isAdd = false;
                }
            } else {
                Logger.info("HttpManager", "mHttpQueue has contains this task->" + task.getOperation());
                isAdd = false;
            }
        }
        return isAdd;
    }

    static void getWeChatUserInfo(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + task.getStringArg() + "&openid="
                    + task.getStringArg2();
            Logger.info("HttpManager", "weChatUserinfo url==https://api.weixin.qq.com/sns/userinfo");
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                WeChatUserInfoParser parser = new WeChatUserInfoParser();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, 0, null, null, parser.getUserInfo()));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getLiveRoom(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String roomKey = task.getStringArg();
            String url = UrlBuilder.liveRoomUrl(task.getStringArg(), task.getIntArg(), task.getIntArg2());
            Logger.info("HttpManager", "get liveroom url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), roomKey);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                LiveRoomParser parser = new LiveRoomParser();
                int result = ParserUtil.parse(response.stream, parser);
                ArrayList resultList = new ArrayList<>(parser.getList());
                MessageDump.getInstance().dispatch(new AppMessage(task.getOperation(), result, parser.getTotal(),
                        roomKey, String.valueOf(task.getIntArg2()), resultList));
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getOnlineCount(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            StringBuilder builder = new StringBuilder();
            builder.append("a-3_c-").append(Integer.valueOf(AppConfig.getInstance().getChannelId())).append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.livesite.example/CDN/output/M/1/I/10002001/P/").append(builder.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.info("HttpManager", "getOnlineCount url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                OnlineCountParser parser = new OnlineCountParser();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, task.getIntArg2(), parser.getOnlineCount(), null, null));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error("HttpManager", "getRoomCategory stream null");
            }
        }
    }

    public static ServerTask current() {
        return null;
    }

    static void openPlatformRegister(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            OpenPlatformInfo info = (OpenPlatformInfo) task.getData();
            String url = UrlBuilder.openPlatformRegisterUrl(info);
            Logger.info("HttpManager", "openPlatformRegisteEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                OpenPlatformRegisterParser parser = new OpenPlatformRegisterParser();
                int result = ParserUtil.parse(response.stream, parser);
                if (result == 0) {
                    AppConfig.getInstance().setNewUser(true);
                    AppConfig.getInstance().setUserInfo(parser.getUserInfo());
                    ArrayList resultList = new ArrayList<>(parser.getList());
                    AppConfig.getInstance().setOpenPlatformAccount(info.getOpenId(), info.getPlatformType());
                    AppConfig.getInstance().setToken(parser.getToken());
                    AccountSync.getInstance().updateAccount(String.valueOf(AppConfig.getInstance().getUserId()),
                            AppConfig.getInstance().getToken());
                    MessageDump.getInstance().dispatch(
                            new AppMessage(task.getOperation(), result, parser.getCount(), null, null, resultList));
                } else {
                    MessageDump.getInstance().dispatch(new AppMessage(task.getOperation(), result, -1, null, null, null));
                }
                if (parser.hasNotice()) {
                    MessageDump.getInstance().dispatch(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.release();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void updateInfo(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String roomId = task.getStringArg();
            int infoType = task.getIntArg();
            String infoValue = task.getStringArg2();
            Logger.info("HttpManager", "roomid=>" + roomId);
            String url = UrlBuilder.updateInfoUrl(roomId, infoType, infoValue);
            Logger.info("HttpManager", "updateInfoEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, 10001008, null);
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                UpdateInfoParser parser = new UpdateInfoParser();
                int result = ParserUtil.parse(response.stream, parser);
                parser.release();
                UserInfoUpdate update = new UserInfoUpdate();
                if (result == 0) {
                    update.setInfoType(infoType);
                    update.setInfoValue(infoValue);
                    update.setRoomId(roomId);
                }
                MessageDump.getInstance().dispatch(new AppMessage(10001008, result, -1, null, null, update));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void getMyFans(HttpManager manager, ServerTask task) {
        if (task.getState() == ServerTask.STATE_RUNNING) {
            String url = UrlBuilder.myFansUrl(task.getOperation(), task.getLongArg(), task.getIntArg2());
            Logger.info("HttpManager", "getMyFansEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), task.getStringArg());
            if (task.getState() == ServerTask.STATE_RUNNING && response != null) {
                PagedListParser parser = new PagedListParser();
                int result = ParserUtil.parse(response.stream, parser);
                ArrayList resultList = new ArrayList<>();
                resultList.addAll(parser.getList());
                int total = parser.getTotal();
                parser.release();
                MessageDump.getInstance().dispatch(
                        new AppMessage(task.getOperation(), result, total, task.getStringArg(), null, resultList));
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
