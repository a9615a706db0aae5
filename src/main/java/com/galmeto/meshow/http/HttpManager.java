/*
 * Turns requests from the app into ServerTask objects, runs them as HTTP requests and reports each
 * parsed reply as a MessageEvent through MessageDispatcher. The build and new methods put values
 * into a task's code, subcode, tag, message, timestamp, elapsed and payload fields and hand it to
 * enqueue. enqueue holds lock while it adds the task unless an equal one is already queued, starts
 * another HttpThread while the queue is longer than the worker list and that list has fewer than
 * four, and wakes any thread waiting in takeRequest. takeRequest gives its caller the first idle
 * task and marks it running. The static handlers take the manager and that task, read the same
 * fields back, build a URL, open it through connectWithSession and connect, and then parse, update
 * UserSession and dispatch. removeRequest, logout and clearQueues change the shared queue under
 * the same lock, and the loggedIn flag, also guarded by lock, lets one successful login cancel the
 * next buildFirstRequest.
 */
package com.galmeto.meshow.http;

import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.account.AccountStore;
import com.galmeto.meshow.http.parser.ActPreviewParser;
import com.galmeto.meshow.http.parser.ActivityListParser;
import com.galmeto.meshow.http.parser.CarListParser;
import com.galmeto.meshow.http.parser.CarShopParser;
import com.galmeto.meshow.http.parser.CatalogueCompositionParser;
import com.galmeto.meshow.http.parser.CatalogueParser;
import com.galmeto.meshow.http.parser.ColumnCompositionParser;
import com.galmeto.meshow.http.parser.CouponParser;
import com.galmeto.meshow.http.parser.EnterMatchParser;
import com.galmeto.meshow.http.parser.FamilyInfoParser;
import com.galmeto.meshow.http.parser.FamilyListParser;
import com.galmeto.meshow.http.parser.FamilyMedalParser;
import com.galmeto.meshow.http.parser.FamilyRankParser;
import com.galmeto.meshow.http.parser.FamilyRoomListParser;
import com.galmeto.meshow.http.parser.FillPreferentialParser;
import com.galmeto.meshow.http.parser.GiftListParser;
import com.galmeto.meshow.http.parser.GuestUserParser;
import com.galmeto.meshow.http.parser.HallPartsParser;
import com.galmeto.meshow.http.parser.HotMediaListParser;
import com.galmeto.meshow.http.parser.HotMediaTabsParser;
import com.galmeto.meshow.http.parser.HotWordParser;
import com.galmeto.meshow.http.parser.IdentityRegisterParser;
import com.galmeto.meshow.http.parser.InviterRewardParser;
import com.galmeto.meshow.http.parser.LiveRoomParser;
import com.galmeto.meshow.http.parser.MatchPlayerParser;
import com.galmeto.meshow.http.parser.OnlineCountParser;
import com.galmeto.meshow.http.parser.OpenPlatformRegisterParser;
import com.galmeto.meshow.http.parser.PagedListParser;
import com.galmeto.meshow.http.parser.PhotoListParser;
import com.galmeto.meshow.http.parser.PropsParser;
import com.galmeto.meshow.http.parser.ProvinceNewActorsParser;
import com.galmeto.meshow.http.parser.ProvinceRoomListParser;
import com.galmeto.meshow.http.parser.RegisterCodeParser;
import com.galmeto.meshow.http.parser.RegisterParser;
import com.galmeto.meshow.http.parser.RoomCategoryParser;
import com.galmeto.meshow.http.parser.RoomListParser;
import com.galmeto.meshow.http.parser.StarListParser;
import com.galmeto.meshow.http.parser.TaskParser;
import com.galmeto.meshow.http.parser.TopMatchParser;
import com.galmeto.meshow.http.parser.Uni3GParser;
import com.galmeto.meshow.http.parser.UnionPayOrderParser;
import com.galmeto.meshow.http.parser.UpdateInfoParser;
import com.galmeto.meshow.http.parser.UserMatchParser;
import com.galmeto.meshow.http.parser.VerifyCodeParser;
import com.galmeto.meshow.http.parser.VersionParser;
import com.galmeto.meshow.http.parser.VipPriceParser;
import com.galmeto.meshow.http.parser.WeChatUserInfoParser;
import com.galmeto.meshow.model.ColumnDataSource;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.DynamicInfo;
import com.galmeto.meshow.model.LoginResult;
import com.galmeto.meshow.model.LuckId;
import com.galmeto.meshow.model.NameCard;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.RewardInfo;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.ThirdPartyLoginInfo;
import com.galmeto.meshow.model.UserInfoUpdate;
import com.galmeto.meshow.net.parser.AlipayInfo;
import com.galmeto.meshow.net.parser.BindAccountResult;
import com.galmeto.meshow.net.parser.CatalogueData;
import com.galmeto.meshow.net.parser.CommonResult;
import com.galmeto.meshow.net.parser.ConversationMessageParser;
import com.galmeto.meshow.net.parser.DeleteDynamicParser;
import com.galmeto.meshow.net.parser.DynamicCommentParser;
import com.galmeto.meshow.net.parser.DynamicDetailParser;
import com.galmeto.meshow.net.parser.DynamicListParser;
import com.galmeto.meshow.net.parser.DynamicNewsParser;
import com.galmeto.meshow.net.parser.DynamicRewardParser;
import com.galmeto.meshow.net.parser.FlowerResult;
import com.galmeto.meshow.net.parser.LoginResponseParser;
import com.galmeto.meshow.net.parser.LuckIdParser;
import com.galmeto.meshow.net.parser.MatchListParser;
import com.galmeto.meshow.net.parser.MatchSpecInfoParser;
import com.galmeto.meshow.net.parser.MedalResult;
import com.galmeto.meshow.net.parser.MemberFamilyParser;
import com.galmeto.meshow.net.parser.MessageRecordParser;
import com.galmeto.meshow.net.parser.MoneyInfo;
import com.galmeto.meshow.net.parser.MysTypeParser;
import com.galmeto.meshow.net.parser.NameCardParser;
import com.galmeto.meshow.net.parser.OrderQuery;
import com.galmeto.meshow.net.parser.PayecoInfo;
import com.galmeto.meshow.net.parser.ProfileResult;
import com.galmeto.meshow.net.parser.RankListParser;
import com.galmeto.meshow.net.parser.RawJsonParser;
import com.galmeto.meshow.net.parser.ResponseParser;
import com.galmeto.meshow.net.parser.RewardListParser;
import com.galmeto.meshow.net.parser.RoomFlagResult;
import com.galmeto.meshow.net.parser.TopUserParser;
import com.galmeto.meshow.net.parser.UnicomInfo;
import com.galmeto.meshow.net.parser.UnionOrderInfo;
import com.galmeto.meshow.net.parser.UserDynamicParser;
import com.galmeto.meshow.net.parser.UserIdParser;
import com.galmeto.meshow.net.parser.UserPushResult;
import com.galmeto.meshow.net.parser.WeChatInfo;
import com.galmeto.meshow.net.parser.WeChatTokenParser;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds one queue and one worker list built in the private constructor, plus static handlers that each
 * run one ServerTask. Every handler keeps the same rule. It does nothing unless the task is running,
 * makes the request, then checks again that the task is running and that a response came back. Only
 * after both checks does it parse, dispatch and close the connection and stream. If either check
 * fails, no message is dispatched for that task.
 */
public final class HttpManager {
	 /**
	  * Set by the first getInstance call and kept after that. verifyCodeEx and login reach the
	  * queue through getInstance() and not through the manager they were given, so both routes
	  * lead to this object only when the handler was called with the singleton.
	  */
	 private static HttpManager instance = null;	
	 private final String baseUrl = "HttpManager";
	 /**
	  * Log tag used by the later handlers; the earlier handlers pass the same text as a string
	  * literal, so both kinds of log line read alike.
	  */
	 private static final String TAG = "HttpManager";
	 // 要处理的任务队列
	 Queue queue = null;	
	 // 工作线程
	 List workers = null;
	 // 队列的互斥锁
	 Object lock = new Object();
	 /**
	  * Set to true by login after a successful reply, and read and cleared by buildFirstRequest;
	  * both do it while holding lock. One login therefore cancels exactly one following
	  * buildFirstRequest call. lock is also the monitor that takeRequest waits on and that enqueue
	  * wakes with notifyAll.
	  */
	 Boolean loggedIn = false;	
	 private final int poolSize = 4;

	   /**
	    * The queue and workers are assigned before startWorker is called, so anything startWorker
	    * reads from them is already set when it runs.
	    */
	   private HttpManager() {
		// Both collections start empty. startWorker below puts the first HttpThread into workers,
		// and enqueue adds more threads later while the queue is longer than the worker list.
		queue = new LinkedBlockingQueue();
		workers = new ArrayList();
		// One worker exists before any task is queued, so the first enqueue finds listSize 1 and
		// starts a second thread only when two or more tasks are waiting.
		startWorker();
	 }

    /**
     * Sends the chosen id from the task code and the option from the subcode to
     * ApiUrls.getLuckyIdUrl. Only the status that CommonResult parses goes back to the listener,
     * together with the id and the option, so the listener can match the reply to the change it
     * asked for.
     */
    static void changeLuckId(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int luckId = task.getCode();
            int option = task.getSubCode();
            Logger.debug("HttpManager", "changeLuckId->" + luckId);
            String url = ApiUrls.getLuckyIdUrl(luckId, option);
            Logger.debug("HttpManager", "changeLuckId url=" + url);
            // The task's operation is also the error key. If the connection fails, connect itself
            // dispatches an event under this operation with the error code and a null text, and
            // this handler sends nothing more.
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            // the task may no longer be active once the request returns
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                CommonResult parser = new CommonResult();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, luckId, String.valueOf(option), null, null));
                parser.release();
                // Cleanup order used by these handlers: the connection is dropped first and the
                // stream closed after it. An IOException from close is only printed, so the
                // message already dispatched stands.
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

    /**
     * Sends the car id from the task code to ApiUrls.getUcDetailUrl. The only thing taken from the
     * body is the CommonResult status, which goes out with the same car id as the event number.
     */
    static void changeCarIn(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int carId = task.getCode();
            Logger.debug("HttpManager", "changeCarIn->" + carId);
            String url = ApiUrls.getUcDetailUrl(carId);
            Logger.debug("HttpManager", "changeCarIn url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                CommonResult parser = new CommonResult();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, carId, null, null, null));
                parser.release();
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

    /**
     * Takes the room id from the task timestamp, not the code. The body is read into one string
     * with MeshowUtil.readStreamToString and handed to listeners without parsing, together with
     * the subcode as the number and the tag as the second text.
     */
    static void getOnline(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long roomId = task.getTimestamp();
            Logger.debug("HttpManager", "get online->" + roomId);
            // getUserCoinUrl receives the timestamp field, which this handler treats as a room id.
            String url = ApiUrls.getUserCoinUrl(roomId);
            Logger.debug("HttpManager", "get online url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                // The result is the constant 0 because the body never goes through ResponseParser.
                // Any error the server reports inside the body has to be found by whoever reads
                // the string.
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), 0, task.getSubCode(),
                                MeshowUtil.readStreamToString(response.stream), task.getTag(), null));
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

    /**
     * Builds the gift-list URL by hand on the fixed CDN output path instead of through ApiUrls.
     * The task code chooses the interface and the cacheTime segment, the message becomes the
     * userType parameter, and the channel id comes from UserSession.
     */
    static void getGiftList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int listType = task.getCode();
            String userType = task.getMessage();
            int interfaceId;
            String cacheTime;
            // A code of 0 selects interface 10002009 with segment M/3. Any other value, including
            // negatives, selects 10002010 with segment M/180.
            if (listType == 0) {
                interfaceId = 10002009;
                cacheTime = "M/3";
            } else {
                interfaceId = 10002010;
                cacheTime = "M/180";
            }
            // Example: with code 0, channel 5 and userType "1", the path ends in
            // /M/3/I/10002009/P/a-3_c-5_platform-2_userType-1/json.js.
            StringBuilder params = new StringBuilder();
            params.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId()))
                    .append("_platform-2_userType-").append(userType);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/").append(cacheTime).append("/I/")
                    .append(interfaceId).append("/P/").append(params.toString()).append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "getGiftListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                GiftListParser parser = new GiftListParser();
                int result = ResponseParser.parse(response.stream, parser);
                // The gifts are copied into a new list, so the event holds its own list and not
                // the parser's, which release() is called on afterwards.
                ArrayList gifts = new ArrayList<>();
                gifts.addAll(parser.getGifts());
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, listType, "" + task.getSubCode(), null, gifts));
                parser.release();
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

    /**
     * Reads the rank type from the code and the slot type from the subcode. Both values and a
     * fixed count of 20 go into the parameters of CDN interface 10002004. The rank type is also
     * passed to connect as the request parameter, so a failure event carries it as text.
     */
    static void getRankList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int rankType = task.getCode();
            int slotType = task.getSubCode();
            String cacheTime;
            // Slot type 0 selects segment M/3 and every other value selects M/30.
            switch (slotType) {
                case 0:
                    cacheTime = "M/3";
                    break;
                default:
                    cacheTime = "M/30";
                    break;
            }
            // Example: rank 1, slot 0 and channel 7 give
            // /M/3/I/10002004/P/a-3_c-7_platform-2_rankType-1_slotType-0_count-20/json.js.
            StringBuilder params = new StringBuilder();
            params.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId()))
                    .append("_platform-2_rankType-").append(rankType)
                    .append("_slotType-").append(slotType).append("_count-20");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/").append(cacheTime).append("/I/10002004/P/")
                    .append(params.toString()).append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "getRankListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), "" + rankType);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ResponseParser.parse(response.stream, parser);
                ArrayList rooms = new ArrayList<>();
                rooms.addAll(parser.getRooms());
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, slotType, "" + rankType, null, rooms));
                parser.release();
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

    /**
     * Reads the slot type from the code and the user id from the timestamp. It always uses segment
     * M/30, interface 10003013 and a count of 10, and the user id is not echoed back.
     */
    static void getUserRankList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int slotType = task.getCode();
            long userId = task.getTimestamp();
            // Example: user 1001, slot 2 and channel 7 give
            // P/a-3_c-7_platform-2_userId-1001_slotType-2_count-10.
            StringBuilder params = new StringBuilder();
            params.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId()))
                    .append("_platform-2_userId-").append(userId)
                    .append("_slotType-").append(slotType).append("_count-10");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/M/30/I/10003013/P/").append(params.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "getRankListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ResponseParser.parse(response.stream, parser);
                ArrayList rooms = new ArrayList<>();
                rooms.addAll(parser.getRooms());
                // The slot type goes out twice, as the number and as its decimal text, so a
                // listener keyed on either form can match it.
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, slotType, "" + slotType, null, rooms));
                parser.release();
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

    /**
     * Passes the code, tag and subcode to ApiUrls.getAppVersionUrl. Unlike most handlers, it
     * dispatches the VersionParser object itself as the payload and calls neither release nor
     * clear on it.
     */
    static void checkVersion(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getAppVersionUrl(task.getCode(), task.getTag(), task.getSubCode());
            Logger.debug("HttpManager", "check version url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                VersionParser parser = new VersionParser();
                int result = ResponseParser.parse(response.stream, parser);
                Logger.debug("HttpManager", "dispatch message version check...");
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, parser));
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

    /**
     * Uses the tag as the search text for ApiUrls.getSearchUrl. The event number is the parser's
     * total, not the size of the list, so a listener can page through more results than one reply
     * holds.
     */
    static void searchRoom(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getSearchUrl(task.getTag());
            Logger.debug("HttpManager", "get searchroom url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ResponseParser.parse(response.stream, parser);
                ArrayList rooms = new ArrayList<>(parser.getRooms());
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, parser.getTotal(), null, null, rooms));
                parser.release();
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

    /**
     * Needs no task fields: the URL comes from ApiUrls.getAppConfigUrl and the prices are copied
     * into a new list with number -1.
     */
    static void getVipPrices(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getAppConfigUrl();
            Logger.debug("HttpManager", "get vip prices url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                VipPriceParser parser = new VipPriceParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, new ArrayList(parser.getPrices())));
                parser.release();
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

    /**
     * Passes the code and subcode to ApiUrls.getFamilyListUrl and reports the parser's total
     * together with a copy of the families.
     */
    static void getFamilyList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getFamilyListUrl(task.getCode(), task.getSubCode());
            Logger.debug("HttpManager", "getFamilyList url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                FamilyListParser parser = new FamilyListParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, parser.getTotal(), null, null,
                                new ArrayList(parser.getFamilies())));
                parser.release();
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

    /**
     * Has no inputs of its own. The event packs the family id as the number, the family name as
     * the first text, the member grade as decimal text and the member state boxed as the Integer
     * payload. This parser is cleared rather than released.
     */
    static void getUserFamily(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getFamilyInfoUrl();
            Logger.debug("HttpManager", "getUserFamily url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MemberFamilyParser parser = new MemberFamilyParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, parser.getFamilyId(), parser.getFamilyName(),
                                "" + parser.getMemberGrade(), Integer.valueOf(parser.getMemberState())));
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

    /**
     * Sends the code to ApiUrls.getProductListUrl and reports the total and a copied list of cars.
     */
    static void getShopCars(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getProductListUrl(task.getCode());
            Logger.debug("HttpManager", "get shop cars url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                CarShopParser parser = new CarShopParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, parser.getTotal(), null, null,
                                new ArrayList(parser.getCars())));
                parser.release();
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

    /**
     * Passes the task timestamp to ApiUrls.getUserAccountUrl and returns a copy of the props list
     * with number -1.
     */
    static void getMyProps(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getUserAccountUrl(task.getTimestamp());
            Logger.debug("HttpManager", "get my props url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                PropsParser parser = new PropsParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, new ArrayList(parser.getProps())));
                parser.release();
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

    /**
     * Passes the timestamp to ApiUrls.getUserAssetUrl. The ids from LuckIdParser are copied before
     * clear() runs.
     */
    static void viewLuckId(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getUserAssetUrl(task.getTimestamp());
            Logger.debug("HttpManager", "viewLuckId url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                LuckIdParser parser = new LuckIdParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, new ArrayList(parser.getLuckIds())));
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

    /**
     * Takes no value from the task, so the server is never told which state to set. A success just
     * flips the local flag, and two quick successes return it to where it started.
     */
    static void setStealth(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getBalanceUrl();
            Logger.debug("HttpManager", "setStealth url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                CommonResult parser = new CommonResult();
                int result = ResponseParser.parse(response.stream, parser);
                // toggles the locally stored stealth flag
                boolean stealth = UserSession.getInstance().isStealth();
                // The flag is flipped only when the parsed result is 0, and before dispatch, so
                // handlers already see the new value when the message arrives.
                if (result == 0) {
                    UserSession.getInstance().setStealth(!stealth);
                }
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, null));
                parser.release();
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

    /**
     * Reads the reply with MysTypeParser but passes only the status on, with number -1 and no
     * payload. The parser is cleared afterwards.
     */
    static void getUserInfoForNode(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getShopUrl();
            Logger.debug("HttpManager", "getUserInfoForNode url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MysTypeParser parser = new MysTypeParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, null));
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

    /**
     * Sends a request built from ApiUrls.getVipStatusUrl with no task data. The task code is
     * echoed as the event number and the TaskParser's task info object is the payload.
     */
    static void getTaskList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getVipStatusUrl();
            Logger.debug("HttpManager", "get task list url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                TaskParser parser = new TaskParser();
                int result = ResponseParser.parse(response.stream, parser);
                // The task count is stored before dispatch so handlers that read UserSession see
                // the new count.
                UserSession.getInstance().setTaskCount(parser.getTaskInfo().getCount());
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, task.getCode(), null, null, parser.getTaskInfo()));
                parser.release();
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

    /**
     * Fetches CDN interface 10002017 with segment M/1. The event carries the subcode as the
     * number, the parser's version as text and a copy of the categories.
     */
    static void getRoomCategory(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            StringBuilder params = new StringBuilder();
            params.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId()))
                    .append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/M/1/I/10002017/P/").append(params.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "get roomcategory url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomCategoryParser parser = new RoomCategoryParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, task.getSubCode(), parser.getVersion(), null,
                                new ArrayList(parser.getCategories())));
                parser.release();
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
                // This branch runs both when connect returned null and when the task stopped
                // running while the request was in flight; only a log line results.
                Logger.error("HttpManager", "getRoomCategory stream null");
            }
        }
    }

    /**
     * Requests ApiUrls.getChannelInfoUrl and parses the reply with RoomCategoryParser, but the
     * listener gets only the status with number 0, and the parsed data is dropped on release.
     */
    static void guestLogin(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getChannelInfoUrl();
            Logger.debug("HttpManager", "get QuestLogin url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomCategoryParser parser = new RoomCategoryParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, 0, null, null, null));
                parser.release();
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
                Logger.error("HttpManager", "getGuestLogin stream null");
            }
        }
    }

    /**
     * Sends the task code to ApiUrls.getTaskUrl. The event carries the code as the number, the
     * subcode and the parser's money as decimal texts, and the task info as the payload.
     */
    static void getTaskMoney(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getTaskUrl(task.getCode());
            Logger.debug("HttpManager", "get task money url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                TaskParser parser = new TaskParser();
                int result = ResponseParser.parse(response.stream, parser);
                // As in getTaskList, the session count is updated before dispatch.
                UserSession.getInstance().setTaskCount(parser.getTaskInfo().getCount());
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, task.getCode(), "" + task.getSubCode(),
                                "" + parser.getMoney(), parser.getTaskInfo()));
                parser.release();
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

    /**
     * Sends the code to ApiUrls.getTaskCompleteUrl, stores the new task count in UserSession and
     * reports it with the code echoed.
     */
    static void completeTask(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getTaskCompleteUrl(task.getCode());
            Logger.debug("HttpManager", "get task complete url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                TaskParser parser = new TaskParser();
                int result = ResponseParser.parse(response.stream, parser);
                UserSession.getInstance().setTaskCount(parser.getTaskInfo().getCount());
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, task.getCode(), null, null, parser.getTaskInfo()));
                parser.release();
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

    /**
     * Requests ApiUrls.getUserStateUrl and reports the total, the tag and a copy of the rooms.
     */
    static void getRecommendList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getUserStateUrl();
            Logger.debug("HttpManager", "get tuijian list url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ResponseParser.parse(response.stream, parser);
                List rooms = new ArrayList<>();
                rooms.addAll(parser.getRooms());
                // total is read before the call below because release() here runs before the event
                // is built, unlike most handlers.
                int total = parser.getTotal();
                parser.release();
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, total, task.getTag(), null, rooms));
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

	// Singleton that runs the app's HTTP requests and dispatches the parsed results as message events.

	public static HttpManager getInstance() {
		// The first call builds the manager, and its constructor starts the first worker thread;
		// every later call returns the same object.
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * Passes the timestamp to ApiUrls.getUserWalletUrl and dispatches a copy of the star list with
	 * number 0.
	 */
	static void requestStarList(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getUserWalletUrl(task.getTimestamp());
			Logger.info("HttpManager", "get star list url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				StarListParser parser = new StarListParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				ArrayList list = new ArrayList<>();
				list.addAll(parser.getList());
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, 0, null, null, list));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Requests ApiUrls.getRechargeListUrl. The parser's status becomes the event number, the task
	 * code comes back as text, and the parser's data is passed as the payload.
	 */
	static void requestFillPreferential(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getRechargeListUrl();
			Logger.info("HttpManager", "getFillPreferental url===" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				FillPreferentialParser parser = new FillPreferentialParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				// The event number is the parser's own status, separate from errCode, which is the
				// result ResponseParser.parse returned.
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, parser.getStatus(),
						"" + task.getCode(), null, parser.getData()));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Payment order request. The code, timestamp, tag, message and String payload are passed on to
	 * ApiUrls.getPaymentUrl, and the event carries the result code, the order number and the order
	 * info.
	 */
	static void requestUnionPayOrder(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			// Integer.parseInt throws NumberFormatException when the tag is null or not numeric,
			// so no request is sent and nothing is dispatched in that case.
			int parseInt = Integer.parseInt(task.getTag());
			String secondValue = task.getMessage();
			String data = (String) task.getPayload();
			// The payload has to be a String or null; any other type throws ClassCastException at
			// the cast above.
			String url = ApiUrls.getPaymentUrl(task.getCode(), task.getTimestamp(), parseInt, secondValue, data);
			Logger.info("HttpManager", "getUnionPayOrder url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				UnionPayOrderParser parser = new UnionPayOrderParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, parser.getResultCode(),
						parser.getOrderNumber(), parser.getOrderInfo(), null));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the activity-list URL on CDN interface 10002006 with segment M/1440 and fixed
	 * isTop-1. The task code is used as the version parameter.
	 */
	static void requestActivityList(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			int version = task.getCode();
			StringBuilder builder = new StringBuilder();
			// Example: version 3 and channel 7 give parameters
			// a-3_c-7_platform-2_isTop-1_version-3.
			builder.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId()))
					.append("_platform-2_isTop-1_version-").append(version);
			StringBuilder builder2 = new StringBuilder();
			builder2.append("http://www.showroom.example/CDN/output/M/1440/I/10002006/P/").append(builder.toString())
					.append("/json.js");
			String url = builder2.toString();
			Logger.info("HttpManager", "getHttpActivityList url===" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				ActivityListParser parser = new ActivityListParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				ArrayList list = new ArrayList<>(parser.getList());
				// Only a non-empty list is dispatched, so an empty reply or a failed parse
				// produces no message for this task at all.
				if (list.size() > 0) {
					MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, -1, null, null, list));
				}
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens the URL under the fixed key 40000009 and returns the open holder. The caller then owns
	 * its stream and connection. On failure the result is null, and a failure event has already
	 * been dispatched under 40000009.
	 */
	static ResponseHolder requestUrl(HttpManager manager, String url) {
		return manager.connectWithSession(url, 40000009, null);
	}

	/**
	 * Opens a GET to the rewritten URL with the given connect and read timeouts in milliseconds.
	 * It returns a holder with the open stream and connection only for HTTP 200. On any other
	 * outcome it disconnects, returns null and, when key is positive and not 10006014, dispatches
	 * MessageEvent(key, errCode, resCode, reqParam).
	 */
	private ResponseHolder connect(String URL, int key, String reqParam, int connTimeOut, int soTimeOut) {
		HttpURLConnection conn = null;
		ResponseHolder holder = null;
		int errCode = 0;
		int resCode = -1;
		try {
			// ServerConfig.rewrite sees the URL before it is opened, so every request made through
			// connect passes through it.
			URL url = new URL(ServerConfig.rewrite(URL));
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(connTimeOut);
			conn.setReadTimeout(soTimeOut);
			conn.setRequestProperty("Charset", "utf-8");

			Logger.info("HttpManager", "connect...");
			long startTime = System.currentTimeMillis();
			conn.connect();
			long connectedTime = System.currentTimeMillis();
			Logger.info("HttpManager", "connect complete->" + (connectedTime - startTime));

			// resCode stays -1 if an exception is thrown before a status line arrives. A failure
			// event therefore shows -1 for a dead connection and the real status for a bad reply.
			resCode = conn.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				// The holder takes both the stream and the connection. Neither is closed here; the
				// handler that receives the holder closes them.
				holder = new ResponseHolder(this, is, conn);
				errCode = 0;

				Logger.info("HttpManager", "getInputStream ->" + (System.currentTimeMillis() - startTime));
			} else {
				Logger.error("HttpManager", "status error----->" + resCode);
				// Example: a 404 reply gives errCode 103 with resCode 404 in the failure event.
				errCode = 103;
				holder = null;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			// A SocketException maps to 90. SocketTimeoutException does not extend
			// SocketException, so timeouts reach the next clause.
			errCode = 90;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// A timeout maps to 91, and getUserDiscovery sends the same value on its own when
			// connect returns null.
			errCode = 91;
		} catch (IOException e) {
			e.printStackTrace();
			// Any other IOException, including an unknown host or a malformed URL, maps to 92.
			errCode = 92;
		}
		// Only a failed attempt disconnects here. A successful one leaves the connection open
		// inside the holder.
		if (holder == null && conn != null) {
			conn.disconnect();
		}
		if (errCode != 0) {
			// A key of zero or less suppresses the failure event completely; the caller just gets
			// null.
			if (key > 0) {
				// For this key the method returns null without an event. holder is already null on
				// this path, so the value returned is the same as falling through.
				if (key == 10006014) {
					return null;
				}

				MessageDispatcher.getInstance().dispatch(new MessageEvent(key, errCode, resCode, reqParam, null, null));
			}

		}
		return holder;
	}

	/**
	 * Passes the code to ApiUrls.getVersionCheckUrl and reads a user id reply. On status 0 it
	 * refreshes UserSession. The event carries the user id and user type as texts and the user
	 * info as the payload.
	 */
	static void requestUserId(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getVersionCheckUrl(task.getCode());
			Logger.info("HttpManager", "getHttpUserId url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				UserIdParser parser = new UserIdParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				if (errCode == 0) {
					parser.getUserId();
					UserSession.getInstance().refresh();
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, 0,
						"" + parser.getUserId(), String.valueOf(parser.getUserType()), parser.getUserInfo()));
				// When the parser reports an area change, a separate event 2011 with status 0 is
				// dispatched after the main one.
				if (parser.isAreaChanged()) {
					MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, 0, null, null, null));
				}
				parser.clear();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike the other handlers, this one takes the message type, target id and message id as
	 * parameters instead of reading them from the task. The type is echoed as the event number.
	 */
	static void deleteRoomMessage(HttpManager manager, ServerTask task, int type, long targetId, int messageId) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getMessageDeleteUrl(type, targetId, messageId);
			Logger.info("HttpManager", "deleteRoomMessageEx url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				CommonResult parser = new CommonResult();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, type, null, null, null));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs only when the payload is an ActivityPreview, as buildSubscribeActivityRequest sets it.
	 * The preview's user id picks the URL, and the same preview object is dispatched back as the
	 * payload. Any other payload makes the method return with no request and no event.
	 */
	static void subscribeActivityStart(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING && task.getPayload() != null && task.getPayload() instanceof ActivityPreview) {
			ActivityPreview info = (ActivityPreview) task.getPayload();
			String url = ApiUrls.getActivityUrl(info.getUserId());
			Logger.info("HttpManager", "subscribeActStartEx url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				CommonResult parser = new CommonResult();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, 0, null, null, info));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same shape as subscribeActivityStart, but for the activity join URL. The ActivityPreview
	 * payload comes from buildUnsubscribeActivityRequest and is dispatched back unchanged.
	 */
	static void unsubscribeActivityStart(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING && task.getPayload() != null && task.getPayload() instanceof ActivityPreview) {
			ActivityPreview info = (ActivityPreview) task.getPayload();
			String url = ApiUrls.getActivityJoinUrl(info.getUserId());
			Logger.info("HttpManager", "unSubscribeActStartEx url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				CommonResult parser = new CommonResult();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, 0, null, null, info));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes the code and subcode to ApiUrls.getCalendarUrl and returns both as decimal texts next
	 * to a copy of the parsed list.
	 */
	static void requestProvinceNewActors(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			int first = task.getCode();
			int second = task.getSubCode();
			String url = ApiUrls.getCalendarUrl(first, second);
			Logger.info("HttpManager", "getProvinceNewActorsEx url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				ProvinceNewActorsParser parser = new ProvinceNewActorsParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, 0, String.valueOf(first),
						String.valueOf(second), new ArrayList(parser.getList())));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads an id from the timestamp and paging values from the code and subcode. The total comes
	 * back as the number and the id as text.
	 */
	static void requestProvinceRoomList(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			long id = task.getTimestamp();
			String url = ApiUrls.getAreaListUrl(id, task.getCode(), task.getSubCode());
			Logger.info("HttpManager", "getProvinceRoomListEx url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				ProvinceRoomListParser parser = new ProvinceRoomListParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, parser.getTotal(),
						"" + id, null, new ArrayList(parser.getList())));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the code and timestamp to ApiUrls.getIdentityCheckUrl. The payload is the parser's
	 * registered flag, boxed as a Boolean.
	 */
	static void registerViaIdentity(HttpManager manager, ServerTask task) {
		Logger.info("HttpManager", "registerViaIdentityEx");
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getIdentityCheckUrl(task.getCode(), task.getTimestamp());
			Logger.info("HttpManager", "registerViaIdentityEx url = " + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				IdentityRegisterParser parser = new IdentityRegisterParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				// On status 0 the session is marked as identity-registered, the account name
				// becomes the user id in decimal, and that account is saved with the token
				// UserSession already holds, not one taken from this reply.
				if (errCode == 0) {
					UserSession.getInstance().setIdentityRegistered(true);
					UserSession.getInstance().setAccount(String.valueOf(UserSession.getInstance().getUserId()));
					AccountStore.getInstance().saveAccount(String.valueOf(UserSession.getInstance().getUserId()),
							UserSession.getInstance().getToken());
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, 0, null, null,
						Boolean.valueOf(parser.isRegistered())));
				IdentityRegisterParser.reset();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Reads the plain-text response and returns the part between its two double quotes.
	static void requestQuotedValue(HttpManager manager, ServerTask task) {
		// The id comes from the timestamp and is formatted into AppPaths.liveUrlFormat. The value
		// read from the reply goes out as the event's first text.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			long id = task.getTimestamp();
			ResponseHolder holder = manager.connectWithSession(String.format(AppPaths.liveUrlFormat, Long.valueOf(id)),
					task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				InputStream is = holder.stream;
				String value;
				if (is != null) {
					// No charset is given, so InputStreamReader decodes the body with the platform
					// default.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuffer buffer = new StringBuffer();
					try {
						while (true) {
							// readLine strips line breaks, so a value split across lines is joined
							// without a separator.
							String line = reader.readLine();
							if (line == null) {
								break;
							}
							buffer.append(line);
						}
						String text = buffer.toString();
						String[] parts;
						// Splitting on the double quote gives three parts only when the text has
						// exactly two quotes and text after the second one. Example: x"42"y gives
						// [x, 42, y] and value 42, but "42" with nothing after it gives ["", 42]
						// and value null.
						if (text != null && (parts = text.split("\"")).length == 3) {
							value = parts[1];
						} else {
							value = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
						value = null;
					}
				} else {
					value = null;
				}
				// The status is always 0 here, even when value is null, so listeners must test the
				// text to know whether a value was found.
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), 0, 0, value, null, null));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a signed query inline: a timestamp in seconds, the fixed cpid, and a response field
	 * made by MeshowUtil.md5 over the cpid, the timestamp and the secret. On success the mobile
	 * number returned is kept in UserSession.
	 */
	static void requestUni3GMobile(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			// Dividing by 1000 gives whole seconds, and the same value goes into both the query
			// and the signed text, so the two agree.
			long timestamp = System.currentTimeMillis() / 1000L;
			String url = "http://203.0.113.10:8090/video/netNumber.do?cpid=YOUR_CP_ID&timestamp=" + timestamp
					+ "&response=" + MeshowUtil.md5("YOUR_CP_ID" + timestamp + "YOUR_CP_SECRET") + "&apptype=app";
			Logger.info("HttpManager", "getUni3GMob url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				Uni3GParser parser = new Uni3GParser(17664);
				int errCode = ResponseParser.parse(holder.stream, parser);
				// The number is stored only on status 0 and only when it is neither empty nor the
				// literal text "null". The event still carries whatever the parser returned.
				if (errCode == 0 && !TextUtils.isEmpty(parser.getMobileNumber()) && !parser.getMobileNumber().equals("null")) {
					UserSession.getInstance().setUni3GMobile(parser.getMobileNumber());
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, -1,
						parser.getMobileNumber(), null, null));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes the tag to ApiUrls.getRoomOpenUrl. The event carries the parser's status as text and
	 * the user info as the payload.
	 */
	static void requestUni3GUser(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getRoomOpenUrl(task.getTag());
			Logger.info("HttpManager", "getUni3GUser url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				Uni3GParser parser = new Uni3GParser(17665);
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, -1,
						parser.getStatus(), null, parser.getUserInfo()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The timestamp, tag, message and the mobile number stored by requestUni3GMobile go to the
	 * four-argument ApiUrls.getRoomTicketUrl. Without that earlier call, the session value passed
	 * is whatever UserSession held before.
	 */
	static void requestUni3GVideoUrl(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String first = task.getTag();
			String second = task.getMessage();
			String url = ApiUrls.getRoomTicketUrl(task.getTimestamp(), first, second,
					UserSession.getInstance().getUni3GMobile());
			Logger.info("HttpManager", "getUni3GVideoUrl" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				Uni3GParser parser = new Uni3GParser(17666);
				// A null payload passes the cast unchanged; any payload that is not a JSONObject
				// throws ClassCastException here, after the request has already completed.
				parser.setRequestJson((JSONObject) task.getPayload());
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, -1, null, null,
						parser.getVideoInfo()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Requests ApiUrls.getLoginForCheckIc and passes the parser's hot words as the payload with
	 * number -1. This parser is neither released nor cleared.
	 */
	static void requestSearchHotWords(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getLoginForCheckIc();
			Logger.info("HttpManager", "getSearchHotWord url= " + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				HotWordParser parser = new HotWordParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, -1, null, null,
						parser.getHotWords()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The tag must hold a decimal integer: Integer.valueOf throws NumberFormatException on null or
	 * other text before any request. The code and tag come back in the event.
	 */
	static void requestHotMediaList(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getTagPageUrl(task.getCode(), task.getSubCode(),
					Integer.valueOf(task.getTag()).intValue());
			Logger.info("HttpManager", "getHotMediaList url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				HotMediaListParser parser = new HotMediaListParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				// The parser's list is passed as it is, not copied into a new ArrayList as many
				// other handlers do, and release() runs after the dispatch.
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, task.getCode(),
						task.getTag(), null, parser.getList()));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes the code to ApiUrls.getMoreUrl and dispatches the parser's tabs as they are, with
	 * number -1.
	 */
	static void requestHotMediaTabs(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getMoreUrl(task.getCode());
			Logger.info("HttpManager", "getHotMediaTabs url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				HotMediaTabsParser parser = new HotMediaTabsParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, -1, null, null,
						parser.getTabs()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches CDN interface 20010301 with segment M/1 and dispatches a copy of the parsed column
	 * list with number 0.
	 */
	static void requestColumnComposition(HttpManager manager, ServerTask task) {
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			StringBuilder builder = new StringBuilder();
			// This parameter string starts with an underscore, unlike the other CDN handlers.
			// Example: channel 7 gives _a-3_c-7_platform-2.
			builder.append("_a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId())).append("_platform-2");
			StringBuilder builder2 = new StringBuilder();
			builder2.append("http://www.showroom.example/CDN/output/M/1/I/20010301/P/").append(builder.toString())
					.append("/json.js");
			String url = builder2.toString();
			Logger.info("HttpManager", "get getColumnComposition url=" + url);
			ResponseHolder holder = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && holder != null) {
				ColumnCompositionParser parser = new ColumnCompositionParser();
				int errCode = ResponseParser.parse(holder.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), errCode, 0, null, null,
						new ArrayList(parser.getList())));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.stream != null) {
						holder.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error("HttpManager", "getRoomCategory stream null");
			}
		}
	}


    // Fetches the catalogue data and posts the parsed result as a message.
    static void loadCatalogueData(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int firstParam = task.getCode();
            int secondParam = task.getSubCode();
            // The tag must be a decimal integer; newStreamRequest stores the stream location there
            // with String.valueOf, so that form parses.
            int thirdParam = Integer.valueOf(task.getTag());
            String text = task.getMessage();
            // The payload is cast to ColumnDataSource, the type newStreamRequest stores; another
            // type throws ClassCastException.
            String url = ApiUrls.getCatalogListUrl(firstParam, secondParam, thirdParam, (ColumnDataSource) task.getPayload());
            Logger.info("HttpManager", "get getCatalogueData url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                CatalogueParser parser = new CatalogueParser();
                // The CatalogueData reference is taken before parsing and dispatched as it is
                // after parsing, so the payload is the parser's own object, not a copy.
                CatalogueData data = parser.getData();
                int result = ResponseParser.parse(response.stream, parser);
                // The text is the task message, which newStreamRequest fills with "true" or
                // "false" from its noFriend argument.
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, task.getCode(), text, null, data));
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
                Logger.warn("HttpManager", "getCatalogueData stream null");
            }
        }
    }

    // Fetches the composition of one catalogue from the CDN and posts the parsed result as a message.
    static void loadCatalogueComposition(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int catalogueId = task.getCode();
            StringBuilder builder = new StringBuilder();
            // Example: catalogue 12 and channel 7 give a-3_c-7_cataId-12_platform-2 on interface
            // 20010303. buildCouponRequest(int) puts a code into tasks of operation 20010303, the
            // value this handler reads.
            builder.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId())).append("_cataId-").append(catalogueId)
                    .append("_platform-2");
            StringBuilder builder2 = new StringBuilder();
            builder2.append("http://www.video-site.example/CDN/output/M/1/I/20010303/P/").append(builder.toString())
                    .append("/json.js");
            String url = builder2.toString();
            Logger.info("HttpManager", "get getCatalogueComposition url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                CatalogueCompositionParser parser = new CatalogueCompositionParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, 0, parser.getTitle(), null, new ArrayList(parser.getItems())));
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
                Logger.warn("HttpManager", "getCatalogueComposition stream null");
            }
        }
    }

    // Requests a guest account for the mobile client and posts the parsed result as a message.
    static void loadMobileGuestUser(HttpManager manager, ServerTask task) {
        // Requests a device login. The event carries the user id and token as texts and the user
        // info as the payload.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getDeviceLoginUrl();
            Logger.info("HttpManager", "getMobileGuestUser url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                GuestUserParser parser = new GuestUserParser();
                int result = ResponseParser.parse(response.stream, parser);
                // Only status 0 triggers onLoginSuccess; the parsed values are dispatched whatever
                // the status.
                if (result == 0) {
                    parser.getUserId();
                    UserSession.getInstance().onLoginSuccess();
                }
                MessageDispatcher.getInstance()
                        .dispatch(new MessageEvent(task.getOperation(), result, 0, "" + parser.getUserId(), String.valueOf(parser.getToken()), parser.getUserInfo()));
                // A first login adds a second event, 2011 with status 0, after the main one.
                if (parser.isFirstLogin()) {
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, 0, null, null, null));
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

	/**
	 * Runs a queued task against the matching server API, dispatches the
	 * result and updates the session. While no room info is available the
	 * task is dropped and its listeners get result -1.
	 */
	static void handleRequest(HttpManager httpManager, ServerTask task) {

		if (UserSession.getInstance().getRoomInfo() != null) {

			// Only the operation codes listed below have cases. Any other code goes to default,
			// does nothing, and still reaches the shared tail after the switch.
			switch (task.getOperation()) {

			// Tasks from buildAlbumRequest: the code, timestamp and tag (parsed back to an int),
			// the message and the String payload go to getOrderPayUrl with the fixed 22 and a null
			// last argument. The event carries the WeChatInfo content third and its extra as the
			// payload.
			case 415:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getOrderPayUrl(task.getCode(),
							task.getTimestamp(), 22,
							Integer.parseInt(task.getTag()), task.getMessage(),
							(String) task.getPayload(), null);
					Logger.info("HttpManager", "getWeChatInfo url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					// break only leaves the switch, so the shared tail below still marks the task
					// and removes it, even though nothing was dispatched.
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					WeChatInfo weChatInfo = new WeChatInfo();
					int result = ResponseParser.parse(rh.stream, weChatInfo);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), result,
									weChatInfo.getContent(), null, null,
									weChatInfo.getExtra()));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildMessageRequest, which stores v1 in elapsed. Here elapsed is cast
			// back to int and passed with the fixed 13, and the tag becomes the last argument of
			// getOrderPayUrl.
			case 413:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getOrderPayUrl(task.getCode(),
							task.getTimestamp(), 13,
							(int) task.getElapsed(), task.getMessage(),
							(String) task.getPayload(), task.getTag());

					Logger.info("HttpManager", "getPayecoInfo url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					PayecoInfo payecoInfo = new PayecoInfo();
					int result = ResponseParser.parse(rh.stream, payecoInfo);
					MessageDispatcher.getInstance()
							.dispatch(
									new MessageEvent(task.getOperation(),
											result, payecoInfo.getContent(),
											null, null, payecoInfo.getExtra()));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			// Tasks from buildReportRequest. The payload must be a String array of at least six
			// entries; a shorter one throws ArrayIndexOutOfBoundsException before any request is
			// made.
			case 409:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					int type = task.getCode();
					long orderId = task.getTimestamp();
					// Positions 0 to 5 are read as money, paymoney, code, sale, name and from.
					// These are the builder's msg, payload, tag, signature, token and extra, in
					// that order.
					String[] payloads = (String[]) task.getPayload();
					String money = payloads[0];
					String paymoney = payloads[1];
					String code = payloads[2];
					String sale = payloads[3];
					String name = payloads[4];
					String from = payloads[5];
					String url = ApiUrls.getSecurePaymentUrl(type, orderId,
							money, paymoney, code, sale,
							Integer.parseInt(task.getTag()), name, from);

					Logger.info("HttpManager", "getUnicomInfo url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					UnicomInfo unicomInfo = new UnicomInfo();
					int result = ResponseParser.parse(rh.stream, unicomInfo);
					unicomInfo.finish();

					// The event carries the order number third, the status and message as the two
					// texts, and the type boxed as the payload.
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), result,
									unicomInfo.getOrderNo(), unicomInfo
											.getStatus(), unicomInfo
											.getMessage(), Integer.valueOf(type)));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			// Tasks from buildQueryRequest, whose tag is the sequence. The URL is built inline
			// with the session user id. The tag also goes to connect as the request parameter, so
			// a failure event carries it too.
			case 2041: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {

					String url = "http://203.0.113.10:8092/videoif/sendFlowers.do?cpid=YOUR_CP_ID&sequence="
							+ task.getTag() + "&amount=1&apptype=2&userid="
							+ UserSession.getInstance().getUserId()
							+ "&channel=null";
					Logger.info("HttpManager", "sendFlowerEx url==" + url);

					// connect is called directly with a 20 s connect timeout and a 60 s read
					// timeout instead of the 20 s pair that connectWithSession uses.
					ResponseHolder rh = httpManager.connect(url,
							task.getOperation(), task.getTag(), 20 * 1000,
							60 * 1000);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					FlowerResult result = new FlowerResult();
					int ret = ResponseParser.parse(rh.stream, result);
					result.finish();
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, 0,
									result.getResult(), null, null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;
			// Tasks from buildResetPasswordRequest, which stores its first argument in the message
			// and its second in the tag. Here the tag is the old password and the message the new
			// one.
			case 10001005: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String oldPwd = task.getTag();
					String newPwd = task.getMessage();
					// getPasswordUpdateUrl takes the new password first, the reverse of the order
					// they are read in above.
					String url = ApiUrls.getPasswordUpdateUrl(newPwd, oldPwd);
					Logger.info("HttpManager", "reset psw");
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult result = new CommonResult();
					int ret = ResponseParser.parse(rh.stream, result);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									oldPwd, newPwd, null));
					result.finish();

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
				break;
			// Tasks from buildStatusRequest with a PhotoInfo payload. The photo id is narrowed to
			// int before it goes into getUserInfoUpdateUrl; ids above Integer.MAX_VALUE wrap
			// around.
			case 10004002:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					PhotoInfo info = (PhotoInfo) task.getPayload();
					String url = ApiUrls.getUserInfoUpdateUrl((int) info.getPhotoId(),
							info.getPhotoUrl());
					Logger.info("HttpManager", "delete photo url=" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					int ret = -1;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, info));
					// The photo leaves UserSession only on status 0, and this happens after the
					// event has been dispatched.
					if (ret == 0) {
						UserSession.getInstance().removePhoto(info);
					}
					result.finish();

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				break;

			// Reached from two builders. buildNickRequest sets a tag, so getReportUrl is used with
			// the subcode. buildFollowRequest leaves the tag unset, so getRoomShareUrl is used
			// with the elapsed value.
			case 10003016:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					long userId = task.getTimestamp();
					String url = task.getTag();
					// TextUtils.isEmpty is true for null and for "", so either one selects the
					// share URL.
					if (!TextUtils.isEmpty(url))
						url = ApiUrls.getReportUrl(userId, task.getSubCode(),
								url);
					else
						url = ApiUrls.getRoomShareUrl(userId,
								task.getElapsed());

					Logger.info("HttpManager", "reportEx url==" + url);

					// This case uses 30 s connect and 60 s read timeouts.
					ResponseHolder rh = httpManager.connect(url,
							task.getOperation(), null, 30 * 1000, 60 * 1000);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					int ret = 0;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					result.finish();
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildDropRequest; the timestamp goes to getRoomAdminUrl, and only the
			// status comes back, with number 0.
			case 10003017:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getRoomAdminUrl(task.getTimestamp());
					Logger.info("HttpManager", "addRoomFlag url==" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					int ret = 0;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					result.finish();
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, 0,
									null, null, null));
					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				break;
			// Tasks from buildAckRequest; the timestamp goes to getRoomBlockUrl, and only the
			// status comes back.
			case 10003018:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getRoomBlockUrl(task.getTimestamp());
					Logger.info("HttpManager", "deleteRoomFlag url==" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					int ret = 0;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					result.finish();
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, 0,
									null, null, null));
					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				break;
			// Tasks from buildRemoveRequest; the one-argument getRoomTicketUrl is used here, and
			// the RoomFlagResult flag becomes the event number.
			case 10003019:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getRoomTicketUrl(task.getTimestamp());
					Logger.info("HttpManager", "getRoomFlag url==" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					RoomFlagResult result = new RoomFlagResult();
					int ret = ResponseParser.parse(rh.stream, result);
					result.finish();
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, result
									.getFlag(), null, null, null));
					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				break;
			// Tasks from buildOrderRequest, with the target id in the timestamp.
			case 10003001: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					long followeeId = task.getTimestamp();
					String url = ApiUrls.getFollowUrl(followeeId);
					Logger.info("HttpManager", "followFriendEx url=" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					int ret = -1;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					// The count rises only when the id was not followed yet, so a repeated success
					// does not count twice. Example: count 12 with a new id gives 13; an id
					// already present leaves 12.
					if (ret == 0) {
						if (!UserSession.getInstance().isFollowed(followeeId)) {
							UserSession.getInstance().addFollow(followeeId);
							int count = UserSession.getInstance()
									.getFollowCount();
							count++;
							UserSession.getInstance().setFollowCount(count);
						}
					}
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));
					result.finish();

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;

			// Tasks from buildExitRoomRequest, with the target id in the timestamp.
			case 10003002: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					long followeeId = task.getTimestamp();
					String url = ApiUrls.getCancelFollowUrl(followeeId);
					Logger.info("HttpManager", "cancelFollowEx url=" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					int ret = -1;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					// Each success marks the follow list as changed, removes the id and lowers the
					// count by one. Example: 12 gives 11.
					if (ret == 0) {
						UserSession.getInstance().setFollowChanged(true);
						UserSession.getInstance().removeFollow(followeeId);
						int count = UserSession.getInstance().getFollowCount();
						count--;
						UserSession.getInstance().setFollowCount(count);
					}
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));
					result.finish();

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;

			// Tasks from buildAccountRequest. The UserCardInfo payload builds the URL and is
			// dispatched back unchanged as the payload.
			case 10005002:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					UserCardInfo info = (UserCardInfo) task.getPayload();
					String url = ApiUrls.getUserInfoUpdateUrl(info);
					Logger.info("HttpManager", "updateMyProfileEx url= " + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					CommonResult result = new CommonResult();
					int ret = ResponseParser.parse(rh.stream, result);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, info));
					result.finish();
					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			// Tasks from logout(). The two-argument connectWithSession passes a null request
			// parameter.
			case 10001025: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getProfileUrl();
					Logger.info("HttpManager", "logout url==" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation());
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					CommonResult result = new CommonResult();
					// The parsed status is thrown away; the local sign-out below runs for any
					// reply that arrived.
					ResponseParser.parse(rh.getStream(), result);

					result.finish();

					// Login state and online state are cleared first, then room and user state in
					// RoomModeManager, then in UserSession, and only then is the event sent.
					UserSession.getInstance().setLoginState(0);
					UserSession.getInstance().setOnline(0, false);

					Logger.debug("HttpManager", "==============logout_111111");
					RoomModeManager.getInstance().clearRoomState();
					RoomModeManager.getInstance().clearUserState();
					UserSession.getInstance().clearRoomState();
					UserSession.getInstance().clearUserState();

					// The result is the constant 0, so listeners cannot tell from this event
					// whether the server accepted the logout.
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), 0, 0, null,
									null, null));

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;

			// Tasks from buildTopicRequest; the tag is the feedback text passed to getFeedbackUrl.
			case 10007001: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getFeedbackUrl(task.getTag());
					Logger.info("HttpManager", "feedback url=" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}
					CommonResult result = new CommonResult();
					int ret = ResponseParser.parse(rh.stream, result);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));
					result.finish();

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;
			// Tasks from buildUnreadRequest. The bindings map is read from the reply, the
			// connection is closed, and only then is UserSession updated and the event sent.
			case 10001043:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getAccountSecurityUrl();
					Logger.info("HttpManager", "getBindAccountEx url=" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					BindAccountResult result = new BindAccountResult();
					int ret = ResponseParser.parse(rh.stream, result);

					// The map is taken before the stream is closed, so it no longer depends on the
					// open connection.
					HashMap<Integer, String> bindAccounts = result
							.getBindings();

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Example: on status 0 with bindings {1: "a"}, clearBindInfo runs,
					// setQqBound(true) with open id a follows, and setWeiboBound(false); the phone
					// is left as clearBindInfo set it.
					if (ret == 0) {
						UserSession.getInstance().clearBindInfo();
						// keys: 1 = QQ, 2 = Weibo, -4 = phone
						if (bindAccounts != null && bindAccounts.size() > 0) {
							if (bindAccounts.containsKey(1)) {
								UserSession.getInstance().setQqBound(true);
								UserSession.getInstance().setQqOpenId(
										bindAccounts.get(1));
							} else {
								UserSession.getInstance().setQqBound(false);
							}

							if (bindAccounts.containsKey(2)) {
								UserSession.getInstance().setWeiboBound(true);
								UserSession.getInstance().setWeiboOpenId(
										bindAccounts.get(2));
							} else {
								UserSession.getInstance().setWeiboBound(false);
							}
							// The phone is written only when key -4 is present; no other branch
							// here sets it.
							if (bindAccounts.containsKey(-4)) {
								UserSession.getInstance().setPhone(
										bindAccounts.get(-4));
							}
						} else {
							// An empty or null map marks both open-platform bindings as unbound.
							UserSession.getInstance().setQqBound(false);
							UserSession.getInstance().setWeiboBound(false);
						}
					}

					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));

					result.finish();
				}
				break;

			// Tasks from buildInfoUpdateRequest. The tag is the open id sent to getWeiboBindUrl
			// and is echoed as the event text.
			case 10001015:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String openId = task.getTag();
					String url = ApiUrls.getWeiboBindUrl(openId);
					Logger.info("HttpManager", "weiboBindEx url=" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation());

					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult commonResult = new CommonResult();
					int ret = ResponseParser.parse(rh.getStream(), commonResult);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									task.getTag(), null, null));
					commonResult.finish();

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildInfoRequest. The tag is the open id for getQqBindUrl and comes back
			// as the event text.
			case 10001014:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String openId = task.getTag();
					String url = ApiUrls.getQqBindUrl(openId);
					Logger.info("HttpManager", "qqBindEx url=" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation());
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult commonResult = new CommonResult();
					int ret = ResponseParser.parse(rh.getStream(), commonResult);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1, task
									.getTag(), null, null));

					commonResult.finish();

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildUnbindRequest. The tag goes to getPhoneBindUrl and comes back as
			// text, and nothing is logged for this case.
			case 10001042:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getPhoneBindUrl(task.getTag());

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation());

					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult commonResult = new CommonResult();
					int ret = ResponseParser.parse(rh.getStream(), commonResult);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1, task
									.getTag(), null, null));
					commonResult.finish();

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildGuardRequest; getLogoutUrl takes no input, and only the status is
			// reported.
			case 10001017:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getLogoutUrl();
					Logger.info("HttpManager", "weiboUnBindEx url=" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation());
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult commonResult = new CommonResult();
					int ret = ResponseParser.parse(rh.getStream(), commonResult);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));

					commonResult.finish();

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildPollRequest; getSessionInfoUrl takes no input, and only the status
			// is reported.
			case 10001016:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getSessionInfoUrl();
					Logger.info("HttpManager", "qqUnBindEx url=" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation());
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult commonResult = new CommonResult();
					int ret = ResponseParser.parse(rh.getStream(), commonResult);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));
					commonResult.finish();

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// The new login name comes from the tag. The event echoes the tag, the message and the
			// payload unchanged, so the caller gets back whatever it put in.
			case 40000014:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String newLoginName = task.getTag();
					String url = ApiUrls.getNameChangeUrl(newLoginName);
					Logger.info("HttpManager", "resetLoginNameEx url=" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation());

					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult commonResult = new CommonResult();
					int ret = ResponseParser.parse(rh.getStream(), commonResult);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									task.getTag(), task.getMessage(), task
											.getPayload()));

					commonResult.finish();

					if (rh.getConnection() != null) {
						rh.getConnection().disconnect();
					}

					try {
						if (rh.getStream() != null) {
							rh.getStream().close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Reads the type from the code, the id from the subcode and a duration from the tag.
			// On success with a price in the message, the price is charged locally and the VIP
			// level is set to the type.
			case 10005010:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {

					int type = task.getCode();

					int id = task.getSubCode();
					long duration = -1l;
					// A null tag leaves the duration at -1. A tag that is not a decimal long
					// throws NumberFormatException before any request.
					if (task.getTag() != null) {
						duration = Long.parseLong(task.getTag());
					}
					String url = ApiUrls.getPropBuyUrl(type, id, duration);
					Logger.info("HttpManager", "buy vip url=" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					int ret = 0;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					if (ret == 0) {
						Logger.info("HttpManager", "buy vip success ");
						if (task.getMessage() != null) {
							int price = Integer.parseInt(task.getMessage());
							long newMoney = UserSession.getInstance()
									.getMoney() - price;
							// The balance is clamped at zero. Example: money 500 with price 800
							// gives -300, which is stored as 0.
							if (newMoney < 0) {
								Logger.error("HttpManager",
										"buy vip but not enough money???");
								newMoney = 0l;
							}

							UserSession.getInstance().setMoney(newMoney);
							UserSession.getInstance().setVipLevel(type);

						} else {
							Logger.error("HttpManager",
									" buy vip for free ?");
						}
					} else {
						Logger.error("HttpManager", "buy vip failed " + ret);
					}
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									null, null, null));
					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildCarBuyRequest; the car id goes into the URL and comes back as the
			// event number.
			case 10005012:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {

					int carId = task.getCode();
					String url = ApiUrls.getCarBuyUrl(carId);
					Logger.info("HttpManager", "bub car url=" + url);
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					int ret = 0;
					CommonResult result = new CommonResult();
					ret = ResponseParser.parse(rh.stream, result);
					result.finish();
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, carId,
									null, null, null));
					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from newFillMoneyRequest, which built the whole URL ahead of time.
			case 10005017:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {

					// the task's tag already holds the full request url
					ResponseHolder rh = httpManager.connectWithSession(task
							.getTag(), task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					MedalResult result = new MedalResult();
					int ret = ResponseParser.parse(rh.stream, result);
					// A positive count replaces the stored balance instead of being added to it; a
					// count of 0 or less leaves the balance as it was.
					if (ret == 0) {
						if (result.getCount() > 0)
							UserSession.getInstance().setMoney(
									result.getCount());
					}
					result.finish();

					// The event number is MedalResult's code, not the car or record type.
					MessageDispatcher.getInstance()
							.dispatch(
									new MessageEvent(task.getOperation(), ret,
											result.getCode(), null, null, null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildClearRequest. This case checks the mode with an early break instead
			// of wrapping its body in an if.
			case 10007011: {
				Logger.info("HttpManager", "getUni3GOrderEX");
				if (task.getMode() != ServerTask.STATUS_RUNNING) {
					break;
				}
				String url = ApiUrls.getUserSettingsUrl();
				Logger.info("HttpManager", "getUni3GOrderEX url = " + url);

				ResponseHolder rh = httpManager.connectWithSession(url,
						task.getOperation(), null);
				if (task.getMode() != ServerTask.STATUS_RUNNING || rh == null)
					break;
				UnionOrderInfo orderInfo = new UnionOrderInfo();
				int ret = ResponseParser.parse(rh.stream, orderInfo);

				MessageDispatcher.getInstance().dispatch(
						new MessageEvent(task.getOperation(), ret, 0, orderInfo
								.getResult(), null, null));
				orderInfo.finish();

				if (rh.connection != null) {
					rh.connection.disconnect();
				}

				try {
					if (rh.stream != null) {
						rh.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
				break;

			// Tasks from buildSearchUserRequest. The tag goes to getOrderDetailUrl with 30 s and
			// 60 s timeouts, and the balance comes back as text.
			case 10005027: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getOrderDetailUrl(task.getTag());
					Logger.info("HttpManager", "queryUnionPayMoney url==" + url);

					ResponseHolder rh = httpManager.connect(url,
							task.getOperation(), null, 30 * 1000, 60 * 1000);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					MoneyInfo moneyInfo = new MoneyInfo();
					int result = ResponseParser.parse(rh.stream, moneyInfo);

					moneyInfo.finish();

					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), result, -1,
									moneyInfo.getBalance(), null, null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;
			// Tasks from buildStopRequest. getOrderListUrl takes no input, and the timestamp is
			// only echoed as the second text.
			case 10005030: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getOrderListUrl();
					Logger.info("HttpManager", "refreshMoney url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					MoneyInfo moneyInfo = new MoneyInfo();
					int result = ResponseParser.parse(rh.stream, moneyInfo);

					moneyInfo.finish();

					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), result, 0,
									moneyInfo.getBalance(), "" + task.getTimestamp(),
									null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;
			// buildRoomRequest chooses one of these two codes from MeshowUtil.isSpecialAccountTwo,
			// and both run the same body.
			case 10005028:
			case 10005062:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					// The tag must parse as an int, and the payload must be a String or null.
					String url = ApiUrls.getCoinPaymentUrl(task.getCode(),
							task.getTimestamp(), Integer.parseInt(task.getTag()),
							task.getMessage(), (String) task.getPayload());
					Logger.info("HttpManager", "getAlipayInfo url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					AlipayInfo alipayInfo = new AlipayInfo();
					int result = ResponseParser.parse(rh.stream, alipayInfo);

					alipayInfo.finish();

					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), result,
									alipayInfo.getCode(), alipayInfo
											.getPayUrl(), null, null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			// Tasks from buildVerifyRequest. The tag is the order key sent to getOrderStatusUrl
			// with 20 s and 60 s timeouts.
			case 10005903: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getOrderStatusUrl(task.getTag());
					Logger.info("HttpManager", "queryOrder url==" + url);

					ResponseHolder rh = httpManager.connect(url,
							task.getOperation(), null, 20 * 1000, 60 * 1000);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null) {
						break;
					}

					OrderQuery orderQuery = new OrderQuery();
					int result = ResponseParser.parse(rh.stream, orderQuery);

					orderQuery.finish();

					// The order status becomes the event number and the order id its decimal text.
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), result,
									orderQuery.getStatus(), Long
											.toString(orderQuery.getOrderId()),
									null, null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;

			// Tasks from newCheckRequest. UserPushResult is built with the operation, and the
			// event carries only the status.
			case 10006105: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getMessageCountUrl();

					Logger.info("HttpManager", "dowloadUserPush url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					UserPushResult userPush = new UserPushResult(task
							.getOperation());
					int ret = ResponseParser.parse(rh.stream, userPush);
					userPush.finish();
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, 0, null,
									null, null));
					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
				break;
			// Tasks from newRoomRequest, which stores the first argument in the code and the
			// second in the subcode; here they are the type and the state.
			case 10006106: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					int type = task.getCode();
					int state = task.getSubCode();

					String url = ApiUrls.getSwitchStateUrl(type, state);

					Logger.info("HttpManager", "uploadUserPush url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					UserPushResult userPush = new UserPushResult(task
							.getOperation(), type, state);
					int ret = ResponseParser.parse(rh.stream, userPush);
					userPush.finish();

					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, 0, null,
									null, null));

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
				break;

			// Tasks from buildTagRequest. The tag is the new password, sent to getUploadUserUrl
			// and echoed as the event text.
			case 40000012: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String newPsw = task.getTag();
					String url = ApiUrls.getUploadUserUrl(newPsw);
					Logger.info("HttpManager", "set psw");
					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					CommonResult result = new CommonResult();
					int ret = ResponseParser.parse(rh.stream, result);
					MessageDispatcher.getInstance().dispatch(
							new MessageEvent(task.getOperation(), ret, -1,
									newPsw, null, null));
					result.finish();

					if (rh.connection != null) {
						rh.connection.disconnect();
					}

					try {
						if (rh.stream != null) {
							rh.stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				break;

			default:
				break;
			}

			// Reached after every case, including the early breaks and default, so each task
			// handled while room info exists ends marked STATUS_FAILED and out of the queue.
			task.setMode(ServerTask.STATUS_FAILED);
			httpManager.queue.remove(task);
		} else {
			// no room info yet: the task is dropped and its listeners get a failure
			task.setMode(ServerTask.STATUS_FAILED);
			httpManager.queue.remove(task);
			MessageDispatcher.getInstance().dispatch(
					new MessageEvent(task.getOperation(), -1, -1, null, null, null));
		}
	}

	/*
	 * Http请求Manager，请求添加到请求队列中处理
	 */

	// 获取用户照片列表
	static void getPhotoEx(HttpManager manager, ServerTask task) {
		// Passes the code and subcode to ApiUrls.getFollowPageUrl and reports a copy of the photos
		// with the code echoed as the number.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getFollowPageUrl(task.getCode(), task.getSubCode());
			Logger.debug("HttpManager", "getPhotoEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				PhotoListParser parser = new PhotoListParser();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new MessageEvent(task.getOperation(), rc, task.getCode(), null, null, new ArrayList(parser.getPhotos())));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error("HttpManager", "getPhotoEx stream null");
			}
		}
	}

	// 获取座驾列表
	static void getCarsEx(HttpManager manager, ServerTask task) {
		// Passes the timestamp to ApiUrls.getUserPayRecordUrl and reports a copy of the cars with
		// the subcode echoed as the number.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			Logger.debug("HttpManager", "getCarsEx");
			String url = ApiUrls.getUserPayRecordUrl(task.getTimestamp());
			Logger.debug("HttpManager", "getCarsEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CarListParser parser = new CarListParser();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new MessageEvent(task.getOperation(), rc, task.getSubCode(), null, null, new ArrayList(parser.getCars())));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error("HttpManager", "getCarsEx stream null");
			}
		}
	}

	// 上报设备信息
	static void sendDevicesInfoEx(HttpManager manager, ServerTask task) {
		// Uses the DeviceInfo payload from buildDeviceRequest to build the URL. No MessageEvent is
		// sent from this method on any path, so the only results are the session flags and the log
		// lines.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			DeviceInfo deviceInfo = (DeviceInfo) task.getPayload();
			String url = ApiUrls.getDeviceInfoUrl(deviceInfo);
			Logger.debug("HttpManager", "send devices info url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CommonResult parser = new CommonResult();
				int rc = ResponseParser.parse(result.stream, parser);
				// On status 0 the session records that device info was sent and takes the device
				// uid as its account.
				if (rc == 0) {
					Logger.debug("HttpManager", "sendDevicesInfoEx success,rc=" + rc);
					UserSession.getInstance().setDeviceInfoSent(true);
					UserSession.getInstance().setAccount(deviceInfo.deviceUid);
				} else {
					Logger.error("HttpManager", "sendDevicesInfoEx failed,rc=" + rc);
				}
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error("HttpManager", "sendDevicesInfoEx failed");
			}
		}
	}

	// 上报客户端信息
	static void sendClientInfoEx(HttpManager manager, ServerTask task) {
		// Reports client info for the tag. Like sendDevicesInfoEx, it never dispatches an event
		// and only updates UserSession.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getPushClientUrl(task.getTag());
			Logger.debug("HttpManager", "send client url==" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CommonResult parser = new CommonResult();
				int rc = ResponseParser.parse(result.stream, parser);
				parser.release();
				// On status 0 the key stored is the tag, an underscore and the user id. Example:
				// tag abc and user 42 give abc_42.
				if (rc == 0) {
					UserSession.getInstance().setClientInfoSent(Boolean.valueOf(true));
					UserSession.getInstance().setClientInfoKey(task.getTag() + "_" + UserSession.getInstance().getUserId());
				}
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取家族信息
	static void getFamilyInfoListEx(HttpManager manager, ServerTask task) {
		// Unlike the other handlers, this one also accepts a null task and does nothing with it.
		// The code is the family id, and the parser's family info is the payload.
		if (task != null && task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getFamilyDetailUrl(task.getCode());
			Logger.debug("HttpManager", "get familyInfo list url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				FamilyInfoParser parser = new FamilyInfoParser();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, task.getCode(), null, null, parser.getFamilyInfo()));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取家族排行
	static void getFamilyRankEx(HttpManager manager, ServerTask task) {
		// Reads the rank type from the code and the period from the subcode. The rank type is also
		// the request parameter, so a failure event carries it as text.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			int rankType = task.getCode();
			int period = task.getSubCode();
			// A null tag becomes -1; any other tag must be a decimal int or the parse throws.
			String url = ApiUrls.getFamilyRankUrl(task.getTag() != null ? Integer.parseInt(task.getTag()) : -1, rankType, period);
			Logger.debug("HttpManager", "getFamilyRankEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), "" + rankType);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				FamilyRankParser parser = new FamilyRankParser();
				int rc = ResponseParser.parse(result.stream, parser);
				ArrayList list = new ArrayList<>();
				list.addAll(parser.getRankList());
				// The event carries the period as the number, the rank type as text, the parser's
				// extra info as the second text and a copy of the rank list.
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, period, "" + rankType, parser.getExtraInfo(), list));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取家族房间列表
	static void getFamilyRoomListEx(HttpManager manager, ServerTask task) {
		// Reads the paging start from the code and the count from the subcode. The family id comes
		// from the tag.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			int start = task.getCode();
			int count = task.getSubCode();
			int familyId;
			// A null tag means family id -1; the value is echoed back as text together with the
			// start.
			if (task.getTag() != null) {
				familyId = Integer.parseInt(task.getTag());
			} else {
				familyId = -1;
			}
			String url = ApiUrls.getFamilyPageUrl(familyId, start, count);
			Logger.debug("HttpManager", "getFamilyRoomListEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				FamilyRoomListParser parser = new FamilyRoomListParser();
				int rc = ResponseParser.parse(result.stream, parser);
				ArrayList list = new ArrayList<>(parser.getRooms());
				MessageDispatcher.getInstance()
						.dispatch(new MessageEvent(task.getOperation(), rc, parser.getTotal(), "" + familyId, "" + start, list));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 申请加入家族
	static void applyJoinFamilyEx(HttpManager manager, ServerTask task) {
		// The subcode alone is passed to ApiUrls.getFamilyMemberUrl, and only the status comes
		// back, with number 0.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getFamilyMemberUrl(task.getSubCode());
			Logger.debug("HttpManager", "applyJoinFamilyEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CommonResult parser = new CommonResult();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, null, null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 申请退出家族
	static void applyQuitFamilyEx(HttpManager manager, ServerTask task) {
		// The subcode alone is passed to ApiUrls.getFamilyInviteUrl, and only the status comes
		// back.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getFamilyInviteUrl(task.getSubCode());
			Logger.debug("HttpManager", "applyQuitFamilyEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CommonResult parser = new CommonResult();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, null, null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 购买家族勋章
	static void buyFamilyMedalEx(HttpManager manager, ServerTask task) {
		// The payload must be a non-null Long; a null payload throws NullPointerException on
		// unboxing and any other type throws ClassCastException. The new balance is returned as a
		// Long payload.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getMedalBuyUrl(task.getSubCode(), task.getCode(), ((Long) task.getPayload()).longValue());
			Logger.debug("HttpManager", "buyFamilyMedalEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				FamilyMedalParser parser = new FamilyMedalParser();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new MessageEvent(task.getOperation(), rc, 0, null, null, Long.valueOf(parser.getBalance())));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取邀请人奖励
	static void getRewardForInviterEx(HttpManager manager, ServerTask task) {
		// Passes the code to ApiUrls.getIcLoginUrl. The reward fields are copied into a new
		// RewardInfo only on status 0; otherwise the payload is null.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getIcLoginUrl(task.getCode());
			Logger.debug("HttpManager", "getRewardForInviterEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				InviterRewardParser parser = new InviterRewardParser();
				int rc = ResponseParser.parse(result.stream, parser);
				RewardInfo rewardInfo;
				if (rc == 0) {
					rewardInfo = new RewardInfo();
					rewardInfo.setInvitedCount(parser.getInvitedCount());
					rewardInfo.setRewardMoney(parser.getRewardMoney());
					rewardInfo.setRewardText(parser.getRewardText());
					rewardInfo.setRewardUrl(parser.getRewardUrl());
					rewardInfo.setStartTime(parser.getStartTime());
					rewardInfo.setEndTime(parser.getEndTime());
				} else {
					rewardInfo = null;
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, null, null, rewardInfo));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 发送短信验证码
	static void sendSMSEx(HttpManager manager, ServerTask task) {
		// Uses the fields buildSmsCodeRequest sets, the phone in the tag and a code. The phone is
		// echoed as the event text whatever the status.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String phone = task.getTag();
			String url = ApiUrls.getSmsCodeUrl(phone, task.getCode());
			Logger.debug("HttpManager", "sendSMSEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CommonResult parser = new CommonResult();
				int rc = ResponseParser.parse(result.stream, parser);
				parser.release();
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, phone, null, null));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 校验验证码，成功后保存登录信息
	static void verifyCodeEx(HttpManager manager, ServerTask task) {
		// Sends the phone from the tag and the code from the message. On status 0 it signs the
		// user in locally. The event carries the user id and the nickname as texts.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getVerifyPhoneUrl(task.getTag(), task.getMessage());
			Logger.debug("HttpManager", "verifyCodeEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				VerifyCodeParser parser = new VerifyCodeParser();
				int rc = ResponseParser.parse(result.stream, parser);
				// The steps run in this order: user info, phone, login type -3, a queued sync
				// request, login state, account name as the user id, and saving that account with
				// this reply's token.
				if (rc == 0) {
					UserSession.getInstance().setUserInfo(parser.getUserInfo());
					UserSession.getInstance().setPhone(task.getTag());
					UserSession.getInstance().setLoginType(-3);
					// getInstance() is used and not the manager parameter, so the 10008006 task
					// goes onto the singleton's queue.
					getInstance().buildSyncRequest();
					UserSession.getInstance().updateLoginState();
					UserSession.getInstance().setAccount(String.valueOf(UserSession.getInstance().getUserId()));
					AccountStore.getInstance().saveAccount(String.valueOf(UserSession.getInstance().getUserId()), parser.getToken());
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, "" + parser.getUserId(), parser.getNickname(), null));
				if (parser.isFirstLogin()) {
					MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, 0, null, null, null));
				}
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 绑定手机号
	static void bindPhoneEx(HttpManager manager, ServerTask task) {
		// Sends the phone from the tag and the message to ApiUrls.getPhoneLoginUrl. The phone is
		// stored in UserSession only on status 0 and is echoed back in every event.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String phone = task.getTag();
			String url = ApiUrls.getPhoneLoginUrl(phone, task.getMessage());
			Logger.debug("HttpManager", "bindPhoneEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CommonResult parser = new CommonResult();
				int rc = ResponseParser.parse(result.stream, parser);
				parser.release();
				if (rc == 0) {
					UserSession.getInstance().setPhone(phone);
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, phone, null, null));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 校验注册验证码，成功后保存注册信息
	static void verifyRegisterCode(HttpManager manager, ServerTask task) {
		// Sends the phone from the tag and the code from the message. The two outcomes send
		// different events: success carries the status, status message, phone and item list, and
		// failure carries -1 and nulls.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String phone = task.getTag();
			String url = ApiUrls.getPhoneRegisterUrl(phone, task.getMessage());
			Logger.debug("HttpManager", "verifyRegisterCode url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				RegisterCodeParser parser = new RegisterCodeParser();
				int rc = ResponseParser.parse(result.stream, parser);
				if (rc == 0) {
					UserSession.getInstance().setAccount(phone);
					UserSession.getInstance().setPhoneLogin(true);
					UserSession.getInstance().setUserInfo(parser.getUserInfo());
					ArrayList list = new ArrayList<>(parser.getItems());
					UserSession.getInstance().setNickname(parser.getNickname());
					UserSession.getInstance().setPhone(phone);
					UserSession.getInstance().setLoginType(-4);
					// The account is saved with the token already held in UserSession and not with
					// a token from this parser.
					AccountStore.getInstance().saveAccount(String.valueOf(UserSession.getInstance().getUserId()), UserSession.getInstance().getToken());
					MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, parser.getStatus(), parser.getStatusMessage(), phone, list));
				} else {
					MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, -1, null, null, null));
				}
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error("HttpManager", "getRoomCategory stream null");
			}
		}
	}

	// 使用优惠券
	static void userCouponEx(HttpManager manager, ServerTask task) {
		// Passes the timestamp to ApiUrls.getUserTokenUrl. The coupon info goes out as the first
		// text, with no payload.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getUserTokenUrl(task.getTimestamp());
			Logger.debug("HttpManager", "userCouponEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				CouponParser parser = new CouponParser();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, parser.getCouponInfo(), null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取比赛选手信息
	static void periodMatchPlayerInfoEx(HttpManager manager, ServerTask task) {
		// Passes elapsed and timestamp to ApiUrls.getPlayerInfoUrl. The period info becomes the
		// text and a copy of the players the payload.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			String url = ApiUrls.getPlayerInfoUrl(task.getElapsed(), task.getTimestamp());
			Logger.debug("HttpManager", "periodMatchPlayerInfoEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				MatchPlayerParser parser = new MatchPlayerParser();
				int rc = ResponseParser.parse(result.stream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new MessageEvent(task.getOperation(), rc, 0, parser.getPeriodInfo(), null, new ArrayList(parser.getPlayers())));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 检查用户是否已参赛，已参赛则记录该用户
	static void checkUserMatch(HttpManager manager, ServerTask task) {
		// Uses elapsed as the period id and the timestamp as the user id. The match state is
		// reported as the event number and stays 0 when the status is not 0.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			long periodId = task.getElapsed();
			long userId = task.getTimestamp();
			String url = ApiUrls.getMatchStatusUrl(periodId, userId);
			Logger.debug("HttpManager", "checkUserMatch url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				UserMatchParser parser = new UserMatchParser();
				int rc = ResponseParser.parse(result.stream, parser);
				int matchState = 0;
				if (rc == 0) {
					matchState = parser.getMatchState();
					if (matchState == 1) {
						List list = UserSession.getInstance().getMatchUserIds();
						// contains(userId) autoboxes the long to a Long, so an id already present
						// is not added twice.
						if (list != null && !list.contains(userId)) {
							list.add(Long.valueOf(userId));
						}
						UserSession.getInstance().setMatchUserIds(list);
					}
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, matchState, null, null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 报名参赛，成功后记录该用户
	static void enterPeriodMatchEx(HttpManager manager, ServerTask task) {
		// Reads the period from the code, the user from the timestamp and three strings from the
		// payload, the shape buildJoinRequest stores.
		if (task.getMode() == ServerTask.STATUS_RUNNING) {
			int periodId = task.getCode();
			long userId = task.getTimestamp();
			// The payload must be a String array of at least three entries; fewer throw before any
			// request.
			String[] params = (String[]) task.getPayload();
			String url = ApiUrls.getMatchSignUpUrl(periodId, userId, params[0], params[1], params[2]);
			Logger.debug("HttpManager", "enterPeriodMatchEx url=" + url);
			ResponseHolder result = manager.connectWithSession(url, task.getOperation(), null);
			if (task.getMode() == ServerTask.STATUS_RUNNING && result != null) {
				EnterMatchParser parser = new EnterMatchParser();
				int rc = ResponseParser.parse(result.stream, parser);
				if (rc == 0) {
					List list = UserSession.getInstance().getMatchUserIds();
					if (list != null && !list.contains(userId)) {
						list.add(Long.valueOf(userId));
					}
					UserSession.getInstance().setMatchUserIds(list);
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), rc, 0, null, null, null));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.stream != null) {
						result.stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 *         必要的时候自动扩展线程数，空闲是自动回收线程
	 */

    /**
     * Asks the open platform for an authorization code; the code is taken from the
     * Location header of the redirect response.
     */
    static void requestOpenCode(HttpManager manager, ServerTask task) {
        // The result stays 0 unless no code is found. This handler never checks the task mode, so
        // removeRequest does not stop it.
        int result = 0;
        Logger.info("HttpManager", "dopost get opencode url=http://open.livehost.example/OpenServer/oauth2/authorize");
        DefaultHttpClient client = new DefaultHttpClient();
        String clientId = task.getTag();
        // The redirect handler is replaced with NoRedirectHandler before execute; the lines below
        // read Location from the response that execute returns.
        client.setRedirectHandler(new NoRedirectHandler(manager));
        // Both the connect and socket timeouts are 20000 ms, set through the client's parameter
        // names.
        client.getParams().setParameter("http.connection.timeout", 20000);
        client.getParams().setParameter("http.socket.timeout", 20000);
        HttpPost post = new HttpPost(ServerConfig.rewrite("http://open.livehost.example/OpenServer/oauth2/authorize"));
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", String.valueOf(UserSession.getInstance().getUserId())));
        params.add(new BasicNameValuePair("token", UserSession.getInstance().getToken()));
        params.add(new BasicNameValuePair("client_id", clientId));
        params.add(new BasicNameValuePair("redirect_uri", "http://www.livesite.example"));
        params.add(new BasicNameValuePair("response_type", "code"));
        params.add(new BasicNameValuePair("display", "android"));
        String code = "";
        try {
            post.setEntity(new UrlEncodedFormEntity(params));
            Header[] headers = client.execute(post).getHeaders("Location");
            // Example: a Location of ...?code=abc&state=x gives code abc.
            if (headers.length > 0) {
                Logger.info("HttpManager", "get code header received");
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                // UrlQuerySanitizer ignores parameters that were not registered unless this is
                // turned on, and no parameter is registered here.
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
        // The client shuts down after success and after any of the caught exceptions alike.
        client.getConnectionManager().shutdown();
        // An empty code sets the result to -1. A found code is saved under the client id, so
        // different clients keep separate codes.
        if (!TextUtils.isEmpty(code)) {
            UserSession.getInstance().saveOpenCode(clientId, code);
        } else {
            result = -1;
        }
        // The event always uses operation 2040, whatever the task's own operation, with the client
        // id and the code as texts. buildLogoutCheckRequest creates 2040 tasks whose tag this
        // method reads as the client id.
        MessageDispatcher.getInstance().dispatch(new MessageEvent(2040, result, -1, clientId, code, null));
    }

    /**
     * Requests ApiUrls.getSettingUrl. On status 0 the match id and name come back as texts; on any
     * other status the event carries -1 and nulls.
     */
    static void getTopMatch(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getSettingUrl();
            Logger.info("HttpManager", "geTopMatch url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                TopMatchParser parser = new TopMatchParser();
                int result = ResponseParser.parse(response.stream, parser);
                if (result == 0) {
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, 0,
                            String.valueOf(parser.getMatchId()), parser.getMatchName(), null));
                } else {
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, null));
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

    /**
     * Passes the code as the start, with the timestamp, elapsed and subcode, to
     * ApiUrls.getHallRecordUrl. The start is echoed as the number.
     */
    static void getActPreviewList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int start = task.getCode();
            String url = ApiUrls.getHallRecordUrl(start, task.getTimestamp(), task.getElapsed(), task.getSubCode());
            Logger.info("HttpManager", "getActPreviewListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                ActPreviewParser parser = new ActPreviewParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, start, null, null, new ArrayList(parser.getList())));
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

    /**
     * Fetches CDN interface 10002031 with segment M/1 and returns a copy of the parts list with
     * number 0.
     */
    static void getHallPartsList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            StringBuilder builder = new StringBuilder();
            builder.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId())).append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.livesite.example/CDN/output/M/1/I/10002031/P/").append(builder.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.info("HttpManager", "getHallPartsListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                HallPartsParser parser = new HallPartsParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, 0, null, null, new ArrayList(parser.getList())));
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

    /**
     * Reads the part id from the timestamp, the start from the code and the offset from the
     * subcode, and puts all three into the CDN parameters of interface 10002032.
     */
    static void getHallPartRoomList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long partId = task.getTimestamp();
            int start = task.getCode();
            int offset = task.getSubCode();
            StringBuilder builder = new StringBuilder();
            // Example: part 9, start 0, offset 20 and channel 7 give
            // partId-9_start-0_offset-20_a-3_c-7_platform-2.
            builder.append("partId-").append(partId).append("_start-").append(start).append("_offset-").append(offset)
                    .append("_a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId())).append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.livesite.example/CDN/output/M/1/I/10002032/P/").append(builder.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.info("HttpManager", "getHallPartRoomListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, parser.getTotal(),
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

    /**
     * Runs only when the timestamp equals the signed-in user id, as buildManagedRoomListRequest
     * passes it. For any other id there is no request and no event.
     */
    static void getUserManageRoomList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING && task.getTimestamp() == UserSession.getInstance().getUserId()) {
            String url = ApiUrls.getPageRecordUrl(task.getCode());
            Logger.info("HttpManager", "getUserManageRoomListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                PagedListParser parser = new PagedListParser();
                int result = ResponseParser.parse(response.stream, parser);
                int total = parser.getTotal();
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, total, null, null, new ArrayList(parser.getList())));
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

    /**
     * Passes the tag to ApiUrls.getBatchUserUrl and returns a copy of the rooms with number 0.
     */
    static void getUserViewedRoomList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getBatchUserUrl(task.getTag());
            Logger.info("HttpManager", "getUserViewedRoomListEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, 0, null, null, new ArrayList(parser.getList())));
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

    /**
     * Same as the three-argument form with a null request parameter, so failure events from it
     * carry no text.
     */
    private ResponseHolder connectWithSession(String operation, int level) {
        return connectWithSession(operation, level, null);
    }

    /**
     * Both timeouts are 20000 ms. The third argument is the reqParam that connect puts into
     * failure events, not a value sent to the server.
     */
    private ResponseHolder connectWithSession(String operation, int level, String sessionId) {
        return connect(operation, level, sessionId, 20000, 20000);
    }

    /**
     * Registers the account from the tag and the password from the message, with the timestamp,
     * through ApiUrls.getUpdateUrl. These are the fields buildSignUpRequest sets.
     */
    static void register(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String account = task.getTag();
            String password = task.getMessage();
            Logger.info("HttpManager", "registerEx=>" + account);
            String url = ApiUrls.getUpdateUrl(account, password, task.getTimestamp());
            Logger.info("HttpManager", "register url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RegisterParser parser = new RegisterParser(account, password);
                int result = ResponseParser.parse(response.stream, parser);
                // On status 0 the user is marked new, the account is stored and saved with the
                // session token, and onLoginSuccess runs.
                if (result == 0) {
                    UserSession.getInstance().setNewUser(true);
                    UserSession.getInstance().setAccount(account);
                    AccountStore.getInstance().saveAccount(String.valueOf(UserSession.getInstance().getUserId()),
                            UserSession.getInstance().getToken());
                    UserSession.getInstance().getUserId();
                    UserSession.getInstance().onLoginSuccess();
                }
                ArrayList resultList = new ArrayList<>(parser.getList());
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, parser.getCount(), account, password, resultList));
                if (parser.hasNotice()) {
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, 0, null, null, null));
                }
                parser.release();
                // updateLoginState runs whatever the status, after the events have been sent.
                UserSession.getInstance().updateLoginState();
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

    /**
     * Reads the account from the tag, the password from the message, an extra value from the title
     * and the login type from the subcode. The event always carries the login type, account,
     * password and a LoginResult, which is still empty when the login failed.
     */
    static void login(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String account = task.getTag();
            String password = task.getMessage();
            String extra = task.getTitle();
            int loginType = task.getSubCode();
            boolean encodePassword;
            // A code of 0 asks getLoginUrl to encode the password; any other code sends it as
            // given.
            if (task.getCode() == 0) {
                encodePassword = true;
            } else {
                encodePassword = false;
            }
            Logger.info("HttpManager", "loginEx=>" + account + ",type=" + loginType);
            String url = ApiUrls.getLoginUrl(extra, account, password, loginType, encodePassword);
            Logger.info("HttpManager", "loginEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                LoginResponseParser parser = new LoginResponseParser();
                LoginResult loginResult = new LoginResult();
                int result = ResponseParser.parse(response.stream, parser);
                if (result == 0) {
                    // Setting loggedIn under lock makes the next buildFirstRequest return null
                    // once.
                    synchronized (manager.lock) {
                        manager.loggedIn = true;
                    }
                    // This compares with the id still in UserSession before setUserInfo replaces
                    // it. Example: previous user 100 and new user 200 mark the cache invalid; the
                    // same user keeps it.
                    if (parser.getProfile().getUserId() != UserSession.getInstance().getUserId()) {
                        UserSession.getInstance().setCacheValid(false);
                    }
                    UserSession.getInstance().setUserInfo(parser.getProfile());
                    UserSession.getInstance().setToken(parser.getToken());
                    UserSession.getInstance().setLoginType(loginType);
                    AccountStore.getInstance().saveAccount(String.valueOf(UserSession.getInstance().getUserId()),
                            parser.getToken());
                    // Types -4, -3 and -2 store an account and a password in UserSession; types 1,
                    // 2, 3, 4, 11 and 20 store the account with its type as an open-platform
                    // account. Any other type is only logged.
                    switch (loginType) {
                        case -4:
                        case -3:
                        case -2:
                            {
                                String savedPassword = encodePassword ? MeshowUtil.encodeCredentials(account, password) : account;
                                UserSession.getInstance().setPassword(savedPassword);
                                UserSession.getInstance().setAccount(account);
                                break;
                            }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 11:
                        case 20:
                            UserSession.getInstance().setOpenPlatformAccount(account, loginType);
                            break;
                        default:
                            Logger.error("HttpManager", "on error...lost login type");
                            break;
                    }
                    // The two counts are copied into the LoginResult only on success, so a failed
                    // login dispatches an empty LoginResult.
                    loginResult.setPrimaryInfo(parser.getRiCount());
                    loginResult.setSecondaryInfo(parser.getRiGiftTotal());
                    getInstance().buildSyncRequest();
                    UserSession.getInstance().updateLoginState();
                    UserSession.getInstance().getUserId();
                    UserSession.getInstance().onLoginSuccess();
                    UserSession.getInstance().setNewUser(false);
                }
                Logger.info("HttpManager", "====loginEx MessageDispatcher");
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, loginType, account, password, loginResult));
                // An area change adds event 2011 after the login event, whatever the status.
                if (parser.isAreaChanged()) {
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, 0, null, null, null));
                }
                parser.clear();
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

    /**
     * Adds the task under lock and returns true, or returns false when an equal task is already
     * queued or adding throws. A false result is why the builders return null.
     */
    private boolean enqueue(ServerTask task) {
        boolean isAdd = false;
        synchronized (lock) {
            // Equality here is whatever ServerTask.equals decides, so two builds with the same
            // values may or may not count as duplicates.
            if (!queue.contains(task)) {
                try {
                    if (task.getOperation() == 10001013
                            || task.getOperation() == 40000002) {
                        Logger.info("HttpManager", "HTTP_LOGIN");
                    }

                    queue.add(task);
                    int queueSize = queue.size();
                    int listSize = workers.size();
                    // Example: with 3 queued and 2 workers a third worker starts; with 5 queued
                    // and 4 workers none does, because 4 is the cap.
                    if (queueSize > listSize && listSize < 4) {
                        startWorker();
                    }
                    // notifyAll wakes every thread waiting in takeRequest, and each one rescans
                    // the queue for an idle task.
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

    /**
     * Calls the external userinfo endpoint with the access token from the tag and the openid from
     * the message. The parsed user info goes out as the payload.
     */
    static void getWeChatUserInfo(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + task.getTag() + "&openid="
                    + task.getMessage();
            // Only the path is logged, so the token and the openid in the query do not appear in
            // the log.
            Logger.info("HttpManager", "weChatUserinfo url==https://api.weixin.qq.com/sns/userinfo");
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                WeChatUserInfoParser parser = new WeChatUserInfoParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, 0, null, null, parser.getUserInfo()));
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

    /**
     * Uses the tag as the room key, with the code and subcode, in the fields
     * buildLiveRoomListRequest fills. The key is also the request parameter, so failure events
     * carry it.
     */
    static void getLiveRoom(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String roomKey = task.getTag();
            String url = ApiUrls.getCdnCatalogUrl(task.getTag(), task.getCode(), task.getSubCode());
            Logger.info("HttpManager", "get liveroom url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), roomKey);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                LiveRoomParser parser = new LiveRoomParser();
                int result = ResponseParser.parse(response.stream, parser);
                ArrayList resultList = new ArrayList<>(parser.getList());
                MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, parser.getTotal(),
                        roomKey, String.valueOf(task.getSubCode()), resultList));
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

    /**
     * Fetches CDN interface 10002001 with segment M/1. The subcode comes back as the number and
     * the online count as text.
     */
    static void getOnlineCount(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            StringBuilder builder = new StringBuilder();
            builder.append("a-3_c-").append(Integer.valueOf(UserSession.getInstance().getChannelId())).append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.livesite.example/CDN/output/M/1/I/10002001/P/").append(builder.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.info("HttpManager", "getOnlineCount url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                OnlineCountParser parser = new OnlineCountParser();
                int result = ResponseParser.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, task.getSubCode(), parser.getOnlineCount(), null, null));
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

    /**
     * Returns null on every call; no current task is tracked.
     */
    public static ServerTask current() {
        return null;
    }

    /**
     * Uses the ThirdPartyLoginInfo payload that buildProfileRequest stores. On status 0 it stores
     * the user, open id, platform type and token and saves the account; on any other status the
     * event carries -1 and nulls.
     */
    static void openPlatformRegister(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            ThirdPartyLoginInfo info = (ThirdPartyLoginInfo) task.getPayload();
            String url = ApiUrls.getThirdPartyLoginUrl(info);
            Logger.info("HttpManager", "openPlatformRegisteEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                OpenPlatformRegisterParser parser = new OpenPlatformRegisterParser();
                int result = ResponseParser.parse(response.stream, parser);
                if (result == 0) {
                    UserSession.getInstance().setNewUser(true);
                    UserSession.getInstance().setUserInfo(parser.getUserInfo());
                    ArrayList resultList = new ArrayList<>(parser.getList());
                    UserSession.getInstance().setOpenPlatformAccount(info.getOpenId(), info.getPlatformType());
                    UserSession.getInstance().setToken(parser.getToken());
                    AccountStore.getInstance().saveAccount(String.valueOf(UserSession.getInstance().getUserId()),
                            UserSession.getInstance().getToken());
                    MessageDispatcher.getInstance().dispatch(
                            new MessageEvent(task.getOperation(), result, parser.getCount(), null, null, resultList));
                } else {
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getOperation(), result, -1, null, null, null));
                }
                if (parser.hasNotice()) {
                    MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, 0, null, null, null));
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

    /**
     * Uses the tag as the room id, the code as the info type and the message as its value, the
     * fields buildUpdateProfileRequest sets.
     */
    static void updateInfo(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String roomId = task.getTag();
            int infoType = task.getCode();
            String infoValue = task.getMessage();
            Logger.info("HttpManager", "roomid=>" + roomId);
            String url = ApiUrls.getProfileUpdateUrl(roomId, infoType, infoValue);
            Logger.info("HttpManager", "updateInfoEx url=" + url);
            // The fixed 10001008 is used here and in the event below, not the task's operation.
            ResponseHolder response = manager.connectWithSession(url, 10001008, null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                UpdateInfoParser parser = new UpdateInfoParser();
                int result = ResponseParser.parse(response.stream, parser);
                parser.release();
                UserInfoUpdate update = new UserInfoUpdate();
                // The UserInfoUpdate is filled only on status 0, so a failure sends an empty
                // object rather than null.
                if (result == 0) {
                    update.setInfoType(infoType);
                    update.setInfoValue(infoValue);
                    update.setRoomId(roomId);
                }
                MessageDispatcher.getInstance().dispatch(new MessageEvent(10001008, result, -1, null, null, update));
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

    /**
     * The operation code itself goes into ApiUrls.getUserPageUrl, together with the timestamp and
     * subcode. The tag is the request parameter and is also echoed in the event.
     */
    static void getMyFans(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String url = ApiUrls.getUserPageUrl(task.getOperation(), task.getTimestamp(), task.getSubCode());
            Logger.info("HttpManager", "getMyFansEx url=" + url);
            ResponseHolder response = manager.connectWithSession(url, task.getOperation(), task.getTag());
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                PagedListParser parser = new PagedListParser();
                int result = ResponseParser.parse(response.stream, parser);
                ArrayList resultList = new ArrayList<>();
                resultList.addAll(parser.getList());
                int total = parser.getTotal();
                parser.release();
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), result, total, task.getTag(), null, resultList));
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

	/*
	 * @brief 与Web Server交互的底层实现
	 */

    /*
     * 获取用户动态
     */
    static void getUserDynamic(HttpManager manager, ServerTask task) {
        // Serves the fields newUserRequest sets: the target id as a decimal in the tag, the
        // subcode, elapsed, a timestamp narrowed to int, and a Boolean payload that chooses
        // between the list reply and the single reply.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int subCode = task.getSubCode();
            int elapsed = (int) task.getElapsed();
            // Long.parseLong throws on a null or non-numeric tag before any request.
            long targetId = Long.parseLong(task.getTag());
            int single;
            // Unboxing a null payload throws NullPointerException; newUserRequest always stores a
            // Boolean.
            if ((Boolean) task.getPayload()) {
                single = 1;
            } else {
                single = 0;
            }
            String httpRequest = ApiUrls.getCommentListUrl((int) task.getTimestamp(), targetId, subCode, elapsed, single);
            Logger.info(TAG, "getUserDynamic url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                // The text "0" marks the list form and "1" the single form, so one listener can
                // tell the two replies apart.
                if (single == 0) {
                    DynamicListParser listParser = new DynamicListParser();
                    int status_code = ResponseParser.parse(response.stream, listParser);
                    MessageDispatcher.getInstance().dispatch(
                            new MessageEvent(task.getOperation(), status_code, listParser.total,
                                    String.valueOf(0), null, new ArrayList(listParser.getList())));
                    listParser.release();
                } else {
                    UserDynamicParser dynamicParser = new UserDynamicParser();
                    int status_code = ResponseParser.parse(response.stream, dynamicParser);
                    // This form reports the status ResponseParser.parse returned, and count 0.
                    MessageDispatcher.getInstance().dispatch(
                            new MessageEvent(task.getOperation(), status_code, 0, String.valueOf(1), null,
                                    dynamicParser.getResult()));
                    dynamicParser.release();
                }
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 按id获取用户动态
     */
    static void getUserDynamicById(HttpManager manager, ServerTask task) {
        // Passes the timestamp, subcode, tag and message to ApiUrls.getNewsDetailUrl and
        // dispatches the parsed DynamicInfo as the payload.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getNewsDetailUrl(task.getTimestamp(), task.getSubCode(),
                    task.getTag(), task.getMessage());
            Logger.info(TAG, "getUserDynamicById url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicDetailParser detailParser = new DynamicDetailParser();
                int status_code = ResponseParser.parse(response.stream, detailParser);
                DynamicInfo dynamic = detailParser.getDynamic();
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, 0, null, null, dynamic));
                detailParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 获取用户发现列表，连接失败时以91通知
     */
    static void getUserDiscovery(HttpManager manager, ServerTask task) {
        // Uses the timestamp and subcode, both echoed as texts, with elapsed, to build the page
        // URL.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long timestamp = task.getTimestamp();
            int subCode = task.getSubCode();
            String httpRequest = ApiUrls.getRefreshablePageUrl(timestamp, subCode, task.getElapsed());
            Logger.info(TAG, "getUserDiscovery url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            // A null response also means connect has already sent its own failure event under this
            // operation, unless the operation is 10006014 or not positive, so listeners usually
            // receive two events.
            if (response == null) {
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), 91, 0, "" + timestamp, String.valueOf(subCode), null));
            } else if (task.getMode() == ServerTask.STATUS_RUNNING) {
                DynamicListParser listParser = new DynamicListParser();
                int status_code = ResponseParser.parse(response.stream, listParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, listParser.total, "" + timestamp,
                                String.valueOf(subCode), new ArrayList(listParser.getList())));
                listParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 删除动态
     */
    static void deleteDynamic(HttpManager manager, ServerTask task) {
        // The dynamic id comes from the subcode and is echoed as the event number.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int dynamicId = task.getSubCode();
            String httpRequest = ApiUrls.getNewsFavoriteUrl(dynamicId);
            Logger.info(TAG, "deleteDynamic url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DeleteDynamicParser deleteParser = new DeleteDynamicParser();
                int status_code = ResponseParser.parse(response.stream, deleteParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, dynamicId, null, null, null));
                deleteParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 获取动态评论列表
     */
    static void getDynamicCommentList(HttpManager manager, ServerTask task) {
        // Serves buildDynamicCommentListRequest's fields: the dynamic id in the subcode, the start
        // in the code and "20" in the tag. The first two come back as texts.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int subCode = task.getSubCode();
            int code = task.getCode();
            String httpRequest = ApiUrls.getNewsPageUrl(subCode, code, task.getTag());
            Logger.info(TAG, "getUserDynamic commentList url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicCommentParser commentParser = new DynamicCommentParser();
                int status_code = ResponseParser.parse(response.stream, commentParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, commentParser.getTotal(),
                                String.valueOf(subCode), String.valueOf(code),
                                new ArrayList(commentParser.getList())));
                commentParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 打赏动态
     */
    static void rewardUserDynamic(HttpManager manager, ServerTask task) {
        // Fits buildBatchRequest's fields: timestamp, elapsed, and a long array payload whose
        // first two entries are the reward id and the reward count. The session token is added to
        // the URL.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long timestamp = task.getTimestamp();
            long elapsed = task.getElapsed();
            // The payload must be a long array of at least two entries, or the cast or the index
            // throws before any request.
            long[] rewardArgs = (long[]) task.getPayload();
            long rewardId = rewardArgs[0];
            long rewardCount = rewardArgs[1];
            // The event carries the count as the number, elapsed and total as texts, and the
            // argument array itself as the payload.
            String httpRequest = ApiUrls.getNewsRewardUrl(timestamp, rewardId, elapsed,
                    UserSession.getInstance().getToken(), rewardCount);
            Logger.info(TAG, "userDynamicReward url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicRewardParser rewardParser = new DynamicRewardParser();
                int status_code = ResponseParser.parse(response.stream, rewardParser);
                int count = rewardParser.getCount();
                int total = rewardParser.getTotal();
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, count, String.valueOf(elapsed),
                                String.valueOf(total), rewardArgs));
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 获取动态打赏排行
     */
    static void getDynamicRewardTop(HttpManager manager, ServerTask task) {
        // Passes the subcode to ApiUrls.getNewsStatUrl and returns the user count with a copy of
        // the users.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getNewsStatUrl(task.getSubCode());
            Logger.info(TAG, "userDynamicRewardsTop20 url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                TopUserParser topParser = new TopUserParser();
                int status_code = ResponseParser.parse(response.stream, topParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, topParser.getCount(), null, null,
                                new ArrayList(topParser.getUsers())));
                topParser.clear();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 获取打赏列表
     */
    static void getRewardsList(HttpManager manager, ServerTask task) {
        // Needs no task fields; the reward list total and a copy of the list come back.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getHotListUrl();
            Logger.info(TAG, "getRewardsList url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RewardListParser rewardListParser = new RewardListParser();
                int status_code = ResponseParser.parse(response.stream, rewardListParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, rewardListParser.getTotal(), null, null,
                                new ArrayList(rewardListParser.getList())));
                rewardListParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 获取动态消息，结果同时分发给房间
     */
    static void getUserDynamicNews(HttpManager manager, ServerTask task) {
        // Reads the code, subcode, timestamp and a String array payload from the task. Entry 3 of
        // the array is the last id handed to the parser.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int code = task.getCode();
            int subCode = task.getSubCode();
            long timestamp = task.getTimestamp();
            String[] newsArgs = (String[]) task.getPayload();
            // Entry 3 must be decimal text. buildCommentRequest puts "0" there and
            // buildGiftRequest the id in decimal; anything else throws NumberFormatException.
            long lastValue = Long.valueOf(newsArgs[3]);
            String httpRequest = ApiUrls.getPublishMediaUrl(code, subCode, timestamp, newsArgs);
            Logger.info(TAG, "userDynamicNews url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicNewsParser newsParser = new DynamicNewsParser(lastValue);
                int status_code = ResponseParser.parse(response.stream, newsParser);
                // The room's news list and the news items hear it through the one dispatcher.
                MessageEvent event = new MessageEvent(task.getOperation(), status_code, newsParser.getCount(),
                        String.valueOf(newsParser.getLatest()), null, null);
                MessageDispatcher.getInstance().dispatch(event);
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null on every call and queues nothing.
     */
    public static ServerTask noRequest() {
        return null;
    }

    /**
     * Replaces each occurrence of value in text with ***. Example: pwd=123&x=123 with value 123
     * becomes pwd=***&x=***.
     */
    private static String maskValue(String text, String value) {
        // An empty value is returned unchanged because String.replace with "" would insert ***
        // between every character.
        if (text == null || value == null || value.length() == 0) {
            return text;
        }
        return text.replace(value, "***");
    }

    /*
     * 评论动态
     */
    static void commentUserDynamic(HttpManager manager, ServerTask task) {
        // Fits buildTransferRequest's fields: timestamp, subcode, tag, message and a Long payload,
        // which must not be null. Only the comment total comes back.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long timestamp = task.getTimestamp();
            int subCode = task.getSubCode();
            String httpRequest = ApiUrls.getNewsCommentPostUrl(timestamp, ((Long) task.getPayload()).longValue(),
                    subCode, task.getTag(), task.getMessage());
            Logger.info(TAG, "userDynamicComment url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicCommentParser commentParser = new DynamicCommentParser();
                int status_code = ResponseParser.parse(response.stream, commentParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, commentParser.getTotal(), null, null, null));
                commentParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 获取消息盒子
     */
    static void getUserMessageBox(HttpManager manager, ServerTask task) {
        // Serves buildMessageBoxRequest's fields. Elapsed is the user id, the code is the page,
        // the message "20" is parsed to an int, and the timestamp is narrowed to int.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long elapsed = task.getElapsed();
            int code = task.getCode();
            int timestamp = (int) task.getTimestamp();
            // Example: page 2 from buildMessageBoxRequest gives getTypedPageUrl(userId, 2, 20, 6).
            String httpRequest = ApiUrls.getTypedPageUrl(elapsed, code, Integer.valueOf(task.getMessage()).intValue(),
                    timestamp);
            Logger.info(TAG, "userMessageBox url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MessageRecordParser messageBoxParser = new MessageRecordParser();
                int status_code = ResponseParser.parse(response.stream, messageBoxParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, messageBoxParser.getTotal(), task.getTag(),
                                null, new ArrayList(messageBoxParser.getMessages())));
                messageBoxParser.clear();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Has an empty body.
     */
    static void noOperation() {}

    /*
     * 获取比赛列表
     */
    static void getMatchList(HttpManager manager, ServerTask task) {
        // Passes the code and subcode to ApiUrls.getMatchListUrl and returns the match total with
        // a copy of the matches.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getMatchListUrl(task.getCode(), task.getSubCode());
            Logger.info(TAG, "matchList url ==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MatchListParser matchListParser = new MatchListParser();
                int status_code = ResponseParser.parse(response.stream, matchListParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, matchListParser.getMatchTotal(), null, null,
                                new ArrayList(matchListParser.getMatches())));
                matchListParser.clear();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The worker is added to workers before start(), so workers already holds every thread that
     * is running.
     */
    private void startWorker() {
        HttpThread worker = new HttpThread(HttpManager.this);
        workers.add(worker);
        worker.start();
    }

    /*
     * 获取比赛详情
     */
    static void getMatchSpecInfo(HttpManager manager, ServerTask task) {
        // Takes the match id from the timestamp and echoes it as text, with the parser's result as
        // the payload.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long matchId = task.getTimestamp();
            String httpRequest = ApiUrls.getHotMatchUrl(matchId);
            Logger.info(TAG, "getMatch SepcInfo url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MatchSpecInfoParser specInfoParser = new MatchSpecInfoParser();
                int status_code = ResponseParser.parse(response.stream, specInfoParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, 0, String.valueOf(matchId), null,
                                specInfoParser.getResult()));
                specInfoParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 调用开平web的接口获取accesstoken和openid
     */
    void weChatLogin(ServerTask task) {
        // An instance method, unlike the static handlers. The tag is the authorization code that
        // weChatLogin(String) stores, and the token result goes out as the payload.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String appSecret = "YOUR_WECHAT_APP_SECRET";
            // 获取accesstoken和openid的url
            String httpRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=YOUR_WECHAT_APP_ID" + "&secret=" + appSecret + "&code=" + task.getTag()
                    + "&grant_type=authorization_code";
            // The secret is replaced with *** before logging; the code in the query is logged as
            // it is.
            Logger.info(TAG, "weChatLogin url==" + httpRequest.replace(appSecret, "***"));
            ResponseHolder response = connectWithSession(
                    httpRequest,
                    task.getOperation(),
                    null);

            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                WeChatTokenParser weChatLoginParser = new WeChatTokenParser();
                int status_code = ResponseParser.parse(
                        response.stream,
                        weChatLoginParser);

                // 分发消息
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(),
                                status_code,
                                0,
                                null,
                                null,
                                weChatLoginParser.getResult()));

                // HTTP断开
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queues an empty 10006105 task, which the matching case in handleRequest serves; returns null
     * if an equal task is already queued.
     */
    final ServerTask newCheckRequest() {
        ServerTask task = new ServerTask(10006105);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /*
     * 获取比赛排行
     */
    static void getMatchRanking(HttpManager manager, ServerTask task) {
        // Passes the code, subcode and timestamp to ApiUrls.getPlayRecordUrl. The code and subcode
        // come back as texts with the rank total and a copy of the items.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int code = task.getCode();
            int subCode = task.getSubCode();
            String httpRequest = ApiUrls.getPlayRecordUrl(code, subCode, task.getTimestamp());
            Logger.info(TAG, "matchRanking url ==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RankListParser rankingParser = new RankListParser();
                int status_code = ResponseParser.parse(response.stream, rankingParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, rankingParser.getRankTotal(),
                                String.valueOf(code), String.valueOf(subCode),
                                new ArrayList(rankingParser.getRankItems())));
                rankingParser.clear();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 从队列中获取任务
     */
    final ServerTask takeRequest() {
        synchronized (lock) {
            // The loop guards against waking with nothing queued; notifyAll from enqueue ends the
            // wait.
            while (queue.size() == 0) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.info(TAG, "InterruptedException:" + e.getMessage());
                    return null;
                }
            }

            final Iterator iter = queue.iterator();
            ServerTask task;

            // 获得一个空闲的任务
            while (true) {
                if (!iter.hasNext()) {
                    task = null;
                    break;
                }
                task = (ServerTask) iter.next();
                if (task != null && task.getMode() == ServerTask.STATUS_IDLE) {
                    // 有空闲任务的情况
                    task.setMode(ServerTask.STATUS_RUNNING);
                    break;
                }
            }

            // When every queued task is already running, the method waits once more and then
            // returns null, so callers must accept a null task.
            if (task == null) {
                // 没有空闲任务的情况
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return task;
        }
    }

    /*
     * 获取消息盒子详情
     */
    static void getUserMessageBoxDetail(HttpManager manager, ServerTask task) {
        // Fits newBatchRequest's fields: code, subcode, the message "1" parsed to an int, and a
        // list payload of three Longs read as start, end and user id.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int code = task.getCode();
            int subCode = task.getSubCode();
            int messageValue = Integer.valueOf(task.getMessage());
            // The payload must be an ArrayList of at least three Long values; newBatchRequest
            // builds exactly that.
            ArrayList ids = (ArrayList) task.getPayload();
            long firstId = (Long) ids.get(0);
            String httpRequest = ApiUrls.getMessageHistoryUrl(firstId, messageValue, subCode, code,
                    ((Long) ids.get(1)).longValue(), ((Long) ids.get(2)).longValue());
            Logger.info(TAG, "userMessageBoxDetailed url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                ConversationMessageParser detailParser = new ConversationMessageParser(firstId, code);
                int status_code = ResponseParser.parse(response.stream, detailParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, detailParser.getTotal(),
                                Integer.toString(detailParser.getType()),
                                Long.toString(detailParser.getTargetId().longValue()),
                                new ArrayList(detailParser.getMessages())));
                detailParser.clear();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 获取用户名片
     */
    static void getViewNameCard(HttpManager manager, ServerTask task) {
        // Takes the user id from the timestamp. The payload is a NameCard wrapping the parser's
        // result, or null when there is none.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long userId = task.getTimestamp();
            Logger.info(TAG, "ViewNameCardEx->" + userId);
            String httpRequest = ApiUrls.getUserInfoUrl(userId);
            Logger.info(TAG, "getViewNameCardUrl url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                NameCardParser nameCardParser = new NameCardParser();
                int status_code = ResponseParser.parse(response.stream, nameCardParser);
                NameCard nameCard = nameCardParser.getResult() == null ? null : new NameCard(nameCardParser.getResult());
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, 0, null, null, nameCard));
                nameCardParser.release();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queues 10008001 with the user id in the code and a fixed 20 in the subcode.
     */
    public final ServerTask newDynamicListRequest(int user_id) {
        ServerTask task = new ServerTask(10008001);
        task.setCode(user_id);
        task.setSubCode(20);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /** The owner's recordings, 10 a page (fetchProductionList). */
    public final ServerTask buildProductionListRequest(int userId, int pageIndex) {
        ServerTask task = new ServerTask(2015);
        task.setCode(userId);
        task.setSubCode(pageIndex);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Queues 10006106; the matching case in handleRequest reads the code as the type and the
     * subcode as the state.
     */
    public final ServerTask newRoomRequest(int roomId, int subType) {
        ServerTask task = new ServerTask(10006106);
        task.setCode(roomId);
        task.setSubCode(subType);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * The gift id travels as decimal text in the tag, the rank in the code and the count in the
     * subcode.
     */
    public final ServerTask newGiftRequest(int giftId, int giftRank, int giftCount) {
        ServerTask task = new ServerTask(10008003);
        task.setTag(giftId + "");
        task.setCode(giftRank);
        task.setSubCode(giftCount);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Fills exactly the fields loadCatalogueData reads back: code, subcode, a numeric tag, a
     * "true" or "false" message and a ColumnDataSource payload.
     */
    public final ServerTask newStreamRequest(int streamRangeAction, int pageIndex, int streamLocation, boolean noFriend, ColumnDataSource source) {

        ServerTask task = new ServerTask(20010302);
        task.setCode(streamRangeAction);
        task.setSubCode(pageIndex);
        task.setTag(String.valueOf(streamLocation));
        task.setMessage(String.valueOf(noFriend));

        task.setPayload(source);

        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Queues 10008021 with the type in the subcode, the action in the code and the start id boxed
     * as a Long payload.
     */
    public final com.galmeto.meshow.model.ServerTask newSubscribeRequest(int type, int action, long startId) {
        com.galmeto.meshow.model.ServerTask task = new com.galmeto.meshow.model.ServerTask(10008021);
        task.setSubCode(type);
        task.setCode(action);
        task.setPayload(Long.valueOf(startId));

        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Queues 10006104 for getUserMessageBoxDetail with a fixed message of "1" and the three Longs
     * in the order start, end, current user.
     */
    public final ServerTask newBatchRequest(int showOrder, int pageIndex, long start,
                                            long end, long currUserId) {
        ServerTask task = new ServerTask(10006104);
        List<Long> followingList = new ArrayList<Long>();
        task.setCode(showOrder);
        task.setSubCode(pageIndex);
        task.setMessage(Integer.toString(1));
        followingList.add(start);
        followingList.add(end);
        followingList.add(currUserId);
        task.setPayload(followingList);

        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Queues a task that getGiftList can serve. operateType becomes the subcode, which comes back
     * as text, and action becomes the message, which is sent as userType.
     */
    public final ServerTask newActionRequest(int operateType, int dynamicId,
                                             String action) {
        // dynamicId chooses the operation code and is also stored as code: 0 maps to 10002009 and
        // any other value to 10002010, as getGiftList reads it.
        ServerTask task = null;
        if (dynamicId == 0) {
            task = new ServerTask(10002009);
        } else {
            task = new ServerTask(10002010);
        }
        task.setCode(dynamicId);
        task.setSubCode(operateType);
        task.setMessage(action);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Builds the whole recharge URL now and keeps it in the tag, where case 10005017 opens it as
     * it is. The record type goes in the code and the current time in the timestamp.
     */
    public final ServerTask newFillMoneyRequest(int recordType,
                                                int payType,
                                                String cardSerialNumber,
                                                String cardPassword,
                                                int userId,
                                                long currentTime,
                                                int rmbPrice, String currency, String exchange) {
        ServerTask task = new ServerTask(10005017);
        String fillURL = ApiUrls.getCardRechargeUrl(recordType, payType,
                cardSerialNumber, cardPassword,
                userId, currentTime, rmbPrice, currency, exchange);
        // The password is masked first and the serial number second, so neither value appears in
        // the log line.
        Logger.info(TAG, "fillMoney url=>" + maskValue(maskValue(fillURL, cardPassword), cardSerialNumber));
        task.setTimestamp(currentTime);
        task.setTag(fillURL);
        task.setCode(recordType);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Queues 10002030 with the user in the code, the room in the subcode, the time in the
     * timestamp and elapsed reset to 0.
     */
    public final ServerTask newCoinRequest(int userId, long currentTime, int roomId) {
        ServerTask task = new ServerTask(10002030);
        task.setCode(userId);
        task.setSubCode(roomId);
        task.setTimestamp(currentTime);
        task.setElapsed(0L);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    /**
     * Feeds getUserDynamic. The user id goes in as decimal text, the int time is widened into the
     * timestamp, and the flag is boxed as a Boolean payload.
     */
    public final ServerTask newUserRequest(int currTime, long userId, int subType,
                                           int elapsed, boolean theSameGroup) {
        ServerTask task = new ServerTask(10006004);
        task.setTag(userId + "");
        task.setElapsed(elapsed);
        task.setSubCode(subType);
        task.setTimestamp(currTime);
        task.setPayload(Boolean.valueOf(theSameGroup));
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }


    /**
     * Both operation codes lead to the same case in handleRequest. v1 travels as decimal text in
     * the tag and is parsed back with parseInt there.
     */
    public final ServerTask buildRoomRequest(int code, long id, int v1, String msg, String payload) {
        int i = MeshowUtil.isSpecialAccountTwo() ? 10005028 : 10005062;
        ServerTask t = new ServerTask(i);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag("" + v1);
        t.setMessage(msg);
        t.setPayload((Object) payload);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 413. v1 goes into elapsed and is cast back to int there, and the tag becomes the
     * last argument of getOrderPayUrl.
     */
    public final ServerTask buildMessageRequest(int code, long id, int v1, String msg, String payload, String tag) {
        ServerTask t = new ServerTask(413);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag(tag);
        t.setMessage(msg);
        t.setPayload((Object) payload);
        t.setElapsed((long) v1);
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 10006103 with the code, timestamp and tag given.
     */
    public final ServerTask buildUserRequest(int code, long id, String msg) {
        ServerTask t = new ServerTask(10006103);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * The code is forced to 0. The payload array ends with the id in decimal text, which
     * getUserDynamicNews parses from entry 3. Example: id 55 gives "55".
     */
    public final ServerTask buildGiftRequest(int subcode, long id, String msg, String payload, long timestamp, String tag) {
        ServerTask t = new ServerTask(10006002);
        t.setCode(0);
        t.setSubCode(subcode);
        t.setTimestamp(timestamp);
        t.setPayload(new String[]{msg, payload, tag, String.valueOf(id)});
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 409, which reads the six payload strings in order as money, paymoney, code, sale,
     * name and from. v1 goes into the tag and is parsed back to an int.
     */
    public final ServerTask buildReportRequest(int code, long id, String msg, String payload, String tag, String signature, int v1, String token, String extra) {
        ServerTask t = new ServerTask(409);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag("" + v1);
        t.setPayload(new String[]{msg, payload, tag, signature, token, extra});
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 10001013 with only the tag and subcode set; enqueue logs this operation with a login
     * marker.
     */
    public final ServerTask buildTokenRequest(int subcode, String tag) {
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 10005051 with the id in the timestamp.
     */
    public final ServerTask buildCouponListRequest(long id) {
        ServerTask t = new ServerTask(10005051);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildSeatRequest(long id, int subcode) {
        ServerTask t = new ServerTask(10003004);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /**
     * With a tag set, case 10003016 builds the report URL from the timestamp, the subcode and this
     * tag.
     */
    public final ServerTask buildNickRequest(long id, int subcode, String tag) {
        ServerTask t = new ServerTask(10003016);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 10006012 with all four values.
     */
    public final ServerTask buildFeedbackRequest(long id, int subcode, String tag, String msg) {
        ServerTask t = new ServerTask(10006012);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        t.setTag(tag);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildMuteRequest(long id, int subcode, boolean flag) {
        ServerTask t = new ServerTask(10003003);
        t.setTimestamp(id);
        // The tag is set to "1" only when flag is true; otherwise it keeps whatever value a new
        // ServerTask starts with.
        if (flag) t.setTag("1");
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /**
     * Leaves the tag unset, so case 10003016 takes the share URL with this elapsed value.
     */
    public final ServerTask buildFollowRequest(long id, long elapsed) {
        ServerTask t = new ServerTask(10003016);
        t.setTimestamp(id);
        t.setElapsed(elapsed);
        return enqueue(t) ? t : null;
    }

    /**
     * The argument named timestamp goes into elapsed and elapsed into payload entry 1.
     * rewardUserDynamic reads entries 0 and 1 as the reward id and the reward count.
     */
    public final ServerTask buildBatchRequest(long id, long v1, long timestamp, long elapsed, long v2, long v3) {
        ServerTask t = new ServerTask(10006013);
        t.setTimestamp(id);
        t.setElapsed(timestamp);
        t.setPayload(new long[]{v1, elapsed, v2, v3});
        return enqueue(t) ? t : null;
    }

    /**
     * The arguments cross over: msg goes into the tag and tag into the message. v1 is boxed as the
     * Long payload that commentUserDynamic unboxes.
     */
    public final ServerTask buildTransferRequest(long id, long v1, String msg, int subcode, String tag) {
        ServerTask t = new ServerTask(10006005);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        t.setTag(msg);
        t.setMessage(tag);
        t.setPayload(Long.valueOf(v1));
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds openPlatformRegister, which casts this payload to ThirdPartyLoginInfo.
     */
    public final ServerTask buildProfileRequest(ThirdPartyLoginInfo info) {
        ServerTask t = new ServerTask(10001006);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10004002, which casts the payload to PhotoInfo and removes it from the session on
     * success.
     */
    public final ServerTask buildStatusRequest(PhotoInfo info) {
        ServerTask t = new ServerTask(10004002);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPayRequest(LuckId luckId) {
        ServerTask t = new ServerTask(10005046);
        // luckId must not be null. Its id fills the code and its id type the subcode.
        t.setCode(luckId.getId());
        t.setSubCode(luckId.getIdType());
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds subscribeActivityStart, which runs only when the payload is an ActivityPreview; a null
     * stats makes it skip the task.
     */
    public final ServerTask buildSubscribeActivityRequest(ActivityPreview stats) {
        ServerTask t = new ServerTask(10002034);
        t.setPayload(stats);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10005002, which builds its URL from this UserCardInfo and sends it back in the
     * event.
     */
    public final ServerTask buildAccountRequest(UserCardInfo info) {
        ServerTask t = new ServerTask(10005002);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds sendDevicesInfoEx. The info's string form is logged before queuing.
     */
    public final ServerTask buildDeviceRequest(DeviceInfo info) {
        Logger.info("HttpManager", "sendDeviceInfo->" + info);
        ServerTask t = new ServerTask(10007003);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    /**
     * requestOpenCode reads this tag as the client id and always dispatches under 2040.
     */
    public final ServerTask buildLogoutCheckRequest(String tag) {
        ServerTask t = new ServerTask(2040);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds sendSMSEx, which reads the tag as the phone number and passes the code along.
     */
    public final ServerTask buildSmsCodeRequest(String tag, int code) {
        ServerTask t = new ServerTask(10001022);
        t.setTag(tag);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPageRequest(String tag, int code, int subcode) {
        ServerTask t = new ServerTask(10007002);
        t.setCode(code);
        t.setSubCode(subcode);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds updateInfo, which reads the tag as the room id, the code as the info type and the
     * message as the value.
     */
    public final ServerTask buildUpdateProfileRequest(String tag, int code, String msg) {
        ServerTask t = new ServerTask(10001008);
        t.setCode(code);
        t.setTag(tag);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPhoneRequest(String tag, String msg) {
        ServerTask t = new ServerTask(40000011);
        t.setTag(tag);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 10001013 with code 0 and the subcode given.
     */
    public final ServerTask buildSearchRequest(String tag, String msg, int subcode) {
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setMessage(msg);
        t.setCode(0);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds enterPeriodMatchEx, which reads the three strings in this order and the id as the
     * user.
     */
    public final ServerTask buildJoinRequest(String first, String second, int code, String third, long id) {
        ServerTask t = new ServerTask(10002022);
        t.setTimestamp(id);
        t.setCode(code);
        t.setPayload(new String[]{first, second, third});
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds register, which reads the tag as the account and the message as the password.
     */
    public final ServerTask buildSignUpRequest(String tag, String msg, long id) {
        ServerTask t = new ServerTask(10001002);
        t.setTimestamp(id);
        t.setTag(tag);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 20000004 with a JSONObject payload.
     */
    public final ServerTask buildOpenLoginRequest(String tag, String msg, long id, JSONObject payload) {
        ServerTask t = new ServerTask(20000004);
        t.setTag(tag);
        t.setMessage(msg);
        t.setTimestamp(id);
        t.setPayload(payload);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildFirstRequest(boolean flag) {
        if (UserSession.getInstance().isRequestSuppressed()) return null;

        // A set flag skips this request once and is then cleared
        synchronized (lock) {
            if (loggedIn) {
                loggedIn = false;
                return null;
            }
        }

        // The flag travels as "true" or "false" in the tag, which getNewMessageCount echoes back.
        ServerTask t = new ServerTask(10006102);
        t.setTag(String.valueOf(flag));
        return enqueue(t) ? t : null;
    }

    /**
     * A page of 20 of the message box (10006101), message types 1 to 6, for getUserMessageBox.
     */
    public final ServerTask buildMessageBoxRequest(int page) {
        ServerTask t = new ServerTask(10006101);
        t.setElapsed(UserSession.getInstance().getUserId());
        t.setCode(page);
        t.setMessage("20");
        t.setTimestamp(6);
        return enqueue(t) ? t : null;
    }

    /**
     * Marks the task DONE and removes it under lock. A handler between its request and its second
     * check then sees a mode other than RUNNING and sends nothing. A null task is ignored.
     */
    public final void removeRequest(ServerTask t) {
        if (t != null) {
            synchronized (lock) {
                t.setMode(ServerTask.STATUS_DONE);
                queue.remove(t);
            }
        }
    }

    public final ServerTask buildCoinRequest(int type) {
        ServerTask t = new ServerTask(10008002);
        t.setCode(type);
        return enqueue(t) ? t : null;
    }

    /**
     * The page goes into the tag as text, the page size into the code, and the subcode is fixed at
     * 15.
     */
    public final ServerTask buildHistoryRequest(int page, int pageSize) {
        ServerTask t = new ServerTask(10008004);
        t.setTag("" + page);
        t.setCode(pageSize);
        t.setSubCode(15);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds getLiveRoom, which reads the tag, code and subcode back in the same roles.
     */
    public final ServerTask buildLiveRoomListRequest(int catalogId, int start, int pageSize) {
        Logger.info("HttpManager", "getLiveRoomList->" + start);
        ServerTask t = new ServerTask(10002002);
        // catalogId travels as text in the tag, start in the code and pageSize in the subcode.
        t.setTag("" + catalogId);
        t.setCode(start);
        t.setSubCode(pageSize);
        return enqueue(t) ? t : null;
    }

    /**
     * The argument named elapsed is stored in the timestamp.
     */
    public final ServerTask buildRankRequest(int code, int subcode, long elapsed) {
        ServerTask t = new ServerTask(10002027);
        t.setCode(code);
        t.setSubCode(subcode);
        t.setTimestamp(elapsed);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 415, which parses the tag back with parseInt and casts the payload to String.
     */
    public final ServerTask buildAlbumRequest(int code, long id, int v1, String msg, String payload) {
        ServerTask t = new ServerTask(415);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag("" + v1);
        t.setMessage(msg);
        t.setPayload(payload);
        return enqueue(t) ? t : null;
    }

    /**
     * Elapsed holds the signed-in user id and the timestamp the target id.
     */
    public final ServerTask buildUserInfoRequest(long id) {
        ServerTask t = new ServerTask(10002028);
        t.setElapsed(UserSession.getInstance().getUserId());
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildBanRequest(long id, int code) {
        ServerTask t = new ServerTask(10003013);
        t.setCode(code);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * connect sends no failure event for operation 10006014, so a failed lock request is silent.
     * The flag is stored in elapsed as 1 or 0.
     */
    public final ServerTask buildLockRequest(long id, int subcode, boolean flag) {
        ServerTask t = new ServerTask(10006014);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        if (flag) t.setElapsed(1L);
        else t.setElapsed(0L);
        return enqueue(t) ? t : null;
    }

    /**
     * Same payload rule as buildSubscribeActivityRequest, read by unsubscribeActivityStart.
     */
    public final ServerTask buildUnsubscribeActivityRequest(ActivityPreview stats) {
        ServerTask t = new ServerTask(10002035);
        t.setPayload(stats);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildDefaultRoomRequest(String tag) {
        // With no tag given, the stored login account and password are combined with
        // MeshowUtil.encodeCredentials. The code is set to 1.
        if (tag == null) {
            tag = MeshowUtil.encodeCredentials(UserSession.getInstance().getLoginAccount(), UserSession.getInstance().getLoginPassword());
        }
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setCode(1);
        t.setSubCode(-2);
        // The subcode set above is always overwritten here. A login type of 0 or the guest's -1
        // (signed out) becomes -2, and any other login type is sent as is.
        if (UserSession.getInstance().getLoginType() != 0 && !UserSession.getInstance().isGuest()) {
            t.setSubCode(UserSession.getInstance().getLoginType());
        } else {
            t.setSubCode(-2);
        }
        return enqueue(t) ? t : null;
    }

    /**
     * The arguments cross over: msg goes into the tag and tag into the message.
     */
    public final ServerTask buildPasswordResetRequest(String msg, String tag) {
        ServerTask t = new ServerTask(40000010);
        t.setTag(msg);
        t.setMessage(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * The arguments cross over: tag goes into the message and msg into the tag.
     */
    public final ServerTask buildCommentRequest(String tag, String msg, int code) {
        ServerTask t = new ServerTask(10006002);
        t.setMessage(tag);
        t.setTag(msg);
        t.setCode(code);
        // getUserDynamicNews reads the media strings and the last id from the payload.
        t.setPayload(new String[]{null, msg, tag, "0"});
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildBindPhoneRequest(String tag, String msg, long id) {
        ServerTask t = new ServerTask(10001018);
        t.setTag(tag);
        // An id of 0 or less leaves the timestamp unset.
        if (id > 0) t.setTimestamp(id);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * Empties both the queue and the worker list under lock. Threads already started are not
     * stopped by this method, and the next enqueue sees an empty list and may start new workers.
     */
    public final void clearQueues() {
        synchronized (lock) {
            if (queue != null) queue.clear();
            if (workers != null) workers.clear();
        }
    }

    /**
     * Runs one task directly on the calling thread instead of through the queue. It checks the
     * mode only after the request, and sends -1 when there is no response or the task is no longer
     * running.
     */
    public final void fetchProductionList(ServerTask t) {
        String url = ApiUrls.getRoomPageUrl(t.getCode(), t.getSubCode());
        Logger.info("HttpManager", "getProductionList url=" + url);
        ResponseHolder response = connectWithSession(url, t.getOperation(), null);
        if (t.getMode() == ServerTask.STATUS_RUNNING && response != null) {
            com.galmeto.meshow.http.parser.ProductionListResult result = new com.galmeto.meshow.http.parser.ProductionListResult();
            int rc = ResponseParser.parse(response.stream, result);
            if (response.connection != null) response.connection.disconnect();
            try {
                if (response.stream != null) response.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The stream is already closed when this event goes out, so the list must not depend
            // on it.
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(t.getOperation(), rc, result.getTotal(), null, null, result.getList()));
        } else {
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(t.getOperation(), -1, 0, null, null, null));
        }
    }

    public final ServerTask buildCheckRequest() {
        ServerTask t = new ServerTask(40000016);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCancelRequest(int subcode) {
        ServerTask t = new ServerTask(10008005);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /**
     * The tag is fixed at "20", the value getDynamicCommentList passes on to getNewsPageUrl.
     */
    public final ServerTask buildDynamicCommentListRequest(int dynamicId, int start) {
        ServerTask t = new ServerTask(10006007);
        // dynamicId goes into the subcode and start into the code. The tag is the fixed string "20".
        t.setSubCode(dynamicId);
        t.setCode(start);
        t.setTag("20");
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 10005026 with v1 as decimal text in the tag and a String payload.
     */
    public final ServerTask buildEditRequest(int code, long id, int v1, String msg, String payload) {
        ServerTask t = new ServerTask(10005026);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag("" + v1);
        t.setMessage(msg);
        t.setPayload((Object) payload);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10003019, which reports the room flag for this id.
     */
    public final ServerTask buildRemoveRequest(long id) {
        ServerTask t = new ServerTask(10003019);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildSetRequest(long id, int subcode) {
        ServerTask t = new ServerTask(10005013);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 2041, which puts this tag into the inline URL as the sequence.
     */
    public final ServerTask buildQueryRequest(String tag) {
        ServerTask t = new ServerTask(2041);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * Queues 10001013 with subcode 20 and msg as the payload.
     */
    public final ServerTask buildBindRequest(String tag, String msg) {
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setSubCode(20);
        t.setPayload(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * Runs on the calling thread like fetchProductionList. The code is the list type, and it comes
     * back as the event number on both success and failure.
     */
    public final void fetchExternalList(ServerTask t) {
        int type = t.getCode();
        String url = "http://open.example:9595/OpenServer/getClientList?type=" + type;
        Logger.info("HttpManager", "getExternalListEx url=" + url);
        ResponseHolder response = connectWithSession(url, t.getOperation(), null);
        if (t.getMode() == ServerTask.STATUS_RUNNING && response != null) {
            ProfileResult result = new ProfileResult();
            int code = ResponseParser.parse(response.stream, result);
            if (response.connection != null) response.connection.disconnect();
            try {
                if (response.stream != null) response.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(t.getOperation(), code, type, null, null, result.getList()));
        } else {
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(t.getOperation(), -1, type, null, null, null));
        }
    }

    /**
     * Feeds case 10007011, which needs no task values.
     */
    public final ServerTask buildClearRequest() {
        ServerTask t = new ServerTask(10007011);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildDeleteRequest(int subcode) {
        ServerTask t = new ServerTask(10008007);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildQuantityRequest(int code, int subcode) {
        ServerTask t = new ServerTask(10002025);
        t.setCode(code);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10003017, the room admin request for this id.
     */
    public final ServerTask buildDropRequest(long id) {
        ServerTask t = new ServerTask(10003017);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * The subcode argument is stored in the code, and the subcode itself is fixed at 20.
     */
    public final ServerTask buildPromoteRequest(long id, int subcode) {
        ServerTask t = new ServerTask(10002032);
        t.setTimestamp(id);
        t.setCode(subcode);
        t.setSubCode(20);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 40000012, which sends this tag as the new password.
     */
    public final ServerTask buildTagRequest(String tag) {
        ServerTask t = new ServerTask(40000012);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildContactRequest(String tag, String msg) {
        ServerTask t = new ServerTask(2109);
        t.setTag(tag);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * Called by login and verifyCodeEx after a successful sign-in through getInstance().
     */
    public final ServerTask buildSyncRequest() {
        ServerTask t = new ServerTask(10008006);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds requestActivityList, which uses the code as the version parameter.
     */
    public final ServerTask buildActivityListRequest(int code) {
        Logger.info("HttpManager", "getActivityList->");
        ServerTask t = new ServerTask(10002006);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds getRankList, which reads the code as the rank type and the subcode as the slot type.
     */
    public final ServerTask buildRankListRequest(int rankType, int slotType) {
        ServerTask t = new ServerTask(10002004);
        t.setCode(rankType);
        t.setSubCode(slotType);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10003018, the room block request for this id.
     */
    public final ServerTask buildAckRequest(long id) {
        ServerTask t = new ServerTask(10003018);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * getUserManageRoomList runs only if this user id equals the signed-in user.
     */
    public final ServerTask buildManagedRoomListRequest(long userId, int pageIndex) {
        ServerTask t = new ServerTask(10003012);
        t.setTimestamp(userId);
        t.setCode(pageIndex);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10005903, which looks up the order named by the tag.
     */
    public final ServerTask buildVerifyRequest(String tag) {
        ServerTask t = new ServerTask(10005903);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * The arguments cross over, as case 10001005 expects: the first argument becomes the new
     * password and the second the old one.
     */
    public final ServerTask buildResetPasswordRequest(String tag, String msg) {
        ServerTask t = new ServerTask(10001005);
        t.setMessage(tag);
        t.setTag(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * The pending queue is cleared first, so the logout task queued afterwards is not dropped with
     * it. Unlike clearQueues, workers is left as it is.
     */
    public final ServerTask logout() {
        Logger.error("HttpManager", "============= logout");

        synchronized (lock) {
            // Tasks already taken by a worker keep running, because clearing the queue does not
            // change their mode.
            if (queue != null && !queue.isEmpty()) queue.clear();
        }

        // Operation 10001025 reaches the logout case, which clears the session whatever the server
        // answers.
        ServerTask t = new ServerTask(10001025);
        return enqueue(t) ? t : null;
    }

    /**
     * Example: catalog 3 gives buildLiveRoomListRequest(3, 0, 20), the first page of 20.
     */
    public final ServerTask buildDefaultPageRequest(int catalogId) {
        return buildLiveRoomListRequest(catalogId, 0, 20);
    }

    public final ServerTask buildSortRequest(int code, int subcode) {
        ServerTask t = new ServerTask(10005022);
        t.setCode(code);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    /** Buys a year of the car kind with coins (10005012); the server checks the balance. */
    public final ServerTask buildCarBuyRequest(int carId) {
        ServerTask t = new ServerTask(10005012);
        t.setCode(carId);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10005030, which echoes this id back as the second text.
     */
    public final ServerTask buildStopRequest(long id) {
        ServerTask t = new ServerTask(10005030);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10005027, which sends this tag to getOrderDetailUrl.
     */
    public final ServerTask buildSearchUserRequest(String tag) {
        ServerTask t = new ServerTask(10005027);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildRefreshRequest() {
        ServerTask t = new ServerTask(10006016);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildShareRequest(int subcode) {
        ServerTask t = new ServerTask(10006003);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildAreaRoomListRequest(int areaId, int start) {
        ServerTask t = new ServerTask(10002037);
        // areaId is widened into the timestamp, start goes into the code, and the subcode is fixed
        // at 20.
        t.setTimestamp(areaId);
        t.setCode(start);
        t.setSubCode(20);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildStartRequest(long id) {
        ServerTask t = new ServerTask(10002026);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10007001, which sends the tag as feedback text.
     */
    public final ServerTask buildTopicRequest(String tag) {
        ServerTask t = new ServerTask(10007001);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildVoteRequest(int subcode) {
        ServerTask t = new ServerTask(10006015);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildRecordRequest(int code, int subcode) {
        ServerTask t = new ServerTask(10006017);
        t.setCode(code);
        t.setSubCode(subcode);
        t.setTag(Integer.toString(20));
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildLikeRequest(long id) {
        ServerTask t = new ServerTask(10005001);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildKeywordRequest(String tag) {
        ServerTask t = new ServerTask(10002008);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildHeartbeatRequest() {
        ServerTask t = new ServerTask(10005014);
        t.setCode(-1);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildNoteRequest(int code) {
        ServerTask t = new ServerTask(10005033);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10003001, which adds this id to the follow list on success.
     */
    public final ServerTask buildOrderRequest(long id) {
        ServerTask t = new ServerTask(10003001);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10001014, which sends this tag as the open id to bind.
     */
    public final ServerTask buildInfoRequest(String tag) {
        ServerTask t = new ServerTask(10001014);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildLocationRequest() {
        ServerTask t = new ServerTask(10005057);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildLimitRequest(int code) {
        ServerTask t = new ServerTask(10005020);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10003002, which removes this id from the follow list on success.
     */
    public final ServerTask buildExitRoomRequest(long id) {
        ServerTask t = new ServerTask(10003002);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10001015, which sends this tag as the open id to bind.
     */
    public final ServerTask buildInfoUpdateRequest(String tag) {
        ServerTask t = new ServerTask(10001015);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildWalletRequest() {
        ServerTask t = new ServerTask(10005044);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildBalanceRequest(int code) {
        ServerTask t = new ServerTask(10005021);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildStatusQueryRequest(long id) {
        ServerTask t = new ServerTask(10005019);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * Returns null without queuing while the session user id is 0.
     */
    public final ServerTask buildKickRequest(String tag) {
        if (UserSession.getInstance().getUserId() != 0L) {
            ServerTask t = new ServerTask(10005035);
            t.setTag(tag);
            return enqueue(t) ? t : null;
        }
        return null;
    }

    public final ServerTask buildStatsRequest() {
        ServerTask t = new ServerTask(10003015);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildAddressRequest(int code) {
        ServerTask t = new ServerTask(40000007);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCodeRequest(long id) {
        ServerTask t = new ServerTask(10005052);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10001042, which sends this tag to getPhoneBindUrl.
     */
    public final ServerTask buildUnbindRequest(String tag) {
        ServerTask t = new ServerTask(10001042);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10001043, which refreshes the binding flags in UserSession.
     */
    public final ServerTask buildUnreadRequest() {
        ServerTask t = new ServerTask(10001043);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildShareLinkRequest(int code) {
        ServerTask t = new ServerTask(10006018);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCategoryRequest(long id) {
        ServerTask t = new ServerTask(10005025);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCloseRoomRequest(String tag) {
        ServerTask t = new ServerTask(10002033);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10001016, a request with no inputs.
     */
    public final ServerTask buildPollRequest() {
        ServerTask t = new ServerTask(10001016);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds loadCatalogueComposition, which reads the code as the catalogue id.
     */
    public final ServerTask buildCouponRequest(int code) {
        ServerTask t = new ServerTask(20010303);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCouponRequest(String tag) {
        ServerTask t = new ServerTask(20000005);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /**
     * Feeds case 10001017, a request with no inputs.
     */
    public final ServerTask buildGuardRequest() {
        ServerTask t = new ServerTask(10001017);
        return enqueue(t) ? t : null;
    }

    public final void quickRegister(String url) {
        String fullUrl = ApiUrls.getTimestampLoginUrl(url);
        Logger.info("HttpManager", "quick register url=" + fullUrl);
        // The request runs on a new thread of its own and never enters the queue, so removeRequest
        // and logout cannot stop it.
        Thread thread = new Thread(new RoomCategoryTask(this, fullUrl));
        thread.start();
    }

    public final ServerTask buildAvatarRequest() {
        ServerTask t = new ServerTask(10007006);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildResetRequest() {
        ServerTask t = new ServerTask(10002036);
        t.setCode(0);
        t.setSubCode(0);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildRoomStateRequest() {
        ServerTask t = new ServerTask(10097);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildFansRequest() {
        ServerTask t = new ServerTask(10002045);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildBadgeRequest() {
        ServerTask t = new ServerTask(20010301);
        return enqueue(t) ? t : null;
    }

    /**
     * The tag is the authorization code that weChatLogin(ServerTask) exchanges for a token.
     */
    public final ServerTask weChatLogin(String tag) {
        ServerTask t = new ServerTask(2108);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    /*
     * Reports the number of new messages; the string argument echoes the flag of buildFirstRequest.
     */
    static void getNewMessageCount(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getNewMessageCountUrl();
            Logger.info(TAG, "getNewMessageCount url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RawJsonParser parser = new RawJsonParser();
                // The status ResponseParser returns is ignored; the status is read from the JSON
                // instead.
                ResponseParser.parse(response.stream, parser);
                JSONObject json = parser.getJson();
                int status_code = -1;
                int count = 0;
                if (json != null) {
                    // A missing TagCode gives -1 and a missing count gives 0; a TagCode that is
                    // not numeric throws. Example: {"TagCode":"0","count":3} gives status 0 and
                    // count 3, and a null JSON gives -1 and 0.
                    status_code = Integer.parseInt(json.optString("TagCode", "-1"));
                    count = json.optInt("count");
                }
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, count, task.getTag(), null, null));
                parser.clear();
                if (null != response.connection)
                    response.connection.disconnect();
                try {
                    if (response.stream != null)
                        response.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
