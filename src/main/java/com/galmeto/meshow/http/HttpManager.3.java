package com.galmeto.meshow.http;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.net.parser.CatalogueData;
import com.galmeto.meshow.data.HttpTask;
import com.galmeto.meshow.data.QueryOptions;
import com.galmeto.meshow.http.parser.CatalogueCompositionParser;
import com.galmeto.meshow.http.parser.CatalogueParser;
import com.galmeto.meshow.http.parser.GuestUserParser;
import com.galmeto.meshow.http.parser.ParserUtil;
import com.galmeto.meshow.util.AccountUtil;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Each static loader takes the manager and a task, does nothing unless the task is running, and
 * reports through MessageDispatcher.
 */
public final class HttpManager {

    private static HttpManager instance = null;
    
    Queue queue;
    List list;
    Object lock;
    
    private final String baseUrl;
    private final int retryCount;

    // Fetches the catalogue data and posts the parsed result as a message.
    static void loadCatalogueData(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.STATE_RUNNING) {
            int firstParam = task.getIntParam();
            int secondParam = task.getSecondIntParam();
            int thirdParam = Integer.valueOf(task.getThirdParam());
            String text = task.getStringParam();
            String url = UrlBuilder.buildCatalogueUrl(firstParam, secondParam, thirdParam, (QueryOptions) task.getExtra());
            LogUtil.info("HttpManager", "get getCatalogueData url=" + url);
            HttpResponse response = manager.openStream(url, task.getType(), null);
            // The state is checked again after the blocking request, so a task that stopped while
            // waiting is neither parsed nor reported; this branch also drops a null response.
            if (task.getState() == HttpTask.STATE_RUNNING && response != null) {
                CatalogueParser parser = new CatalogueParser();
                CatalogueData data = parser.getData();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), result, task.getIntParam(), text, null, data));
                // The parser is cleared only after the message has been dispatched.
                parser.clear();
                // The connection is released before the stream is closed; a close failure is only
                // printed, and the message has already been posted.
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                // This is also reached when the task left the running state during the request,
                // not only when the response is null.
                LogUtil.warn("HttpManager", "getCatalogueData stream null");
            }
        }
    }

    // Fetches the composition of one catalogue from the CDN and posts the parsed result as a message.
    static void loadCatalogueComposition(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.STATE_RUNNING) {
            int catalogueId = task.getIntParam();
            StringBuilder builder = new StringBuilder();
            builder.append("a-3_c-").append(Integer.valueOf(AppConfig.getInstance().getChannelId())).append("_cataId-").append(catalogueId)
                    .append("_platform-2");
            StringBuilder builder2 = new StringBuilder();
            builder2.append("http://www.video-site.example/CDN/output/M/1/I/20010303/P/").append(builder.toString())
                    .append("/json.js");
            String url = builder2.toString();
            LogUtil.info("HttpManager", "get getCatalogueComposition url=" + url);
            HttpResponse response = manager.openStream(url, task.getType(), null);
            if (task.getState() == HttpTask.STATE_RUNNING && response != null) {
                CatalogueCompositionParser parser = new CatalogueCompositionParser();
                int result = ParserUtil.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, 0, parser.getTitle(), null, new ArrayList(parser.getItems())));
                parser.clear();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                LogUtil.warn("HttpManager", "getCatalogueComposition stream null");
            }
        }
    }

    // Requests a guest account for the mobile client and posts the parsed result as a message.
    static void loadMobileGuestUser(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.STATE_RUNNING) {
            String url = UrlBuilder.buildGuestUserUrl();
            LogUtil.info("HttpManager", "getMobileGuestUser url=" + url);
            HttpResponse response = manager.openStream(url, task.getType(), null);
            if (task.getState() == HttpTask.STATE_RUNNING && response != null) {
                GuestUserParser parser = new GuestUserParser();
                int result = ParserUtil.parse(response.stream, parser);
                // A result of 0 triggers the guest login callback, but the result message below is
                // posted for every result.
                if (result == 0) {
                    parser.getUserId();
                    AccountUtil.onGuestLoginSucceeded();
                }
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, 0, "" + parser.getUserId(), String.valueOf(parser.getToken()), parser.getUserInfo()));
                // This extra message follows the result message and depends only on the
                // first-login flag, not on the result code.
                if (parser.isFirstLogin()) {
                    MessageDispatcher.getInstance().dispatch(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.clear();
                if (response.connection != null) {
                    response.connection.disconnect();
                }
                try {
                    if (response.stream != null) {
                        response.stream.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
