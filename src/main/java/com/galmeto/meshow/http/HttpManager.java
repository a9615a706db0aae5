package com.galmeto.meshow.http;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.data.HttpTask;
import com.galmeto.meshow.http.parser.CarShopParser;
import com.galmeto.meshow.http.parser.FamilyListParser;
import com.galmeto.meshow.http.parser.GiftListParser;
import com.galmeto.meshow.net.parser.LuckIdParser;
import com.galmeto.meshow.http.parser.ParseHelper;
import com.galmeto.meshow.http.parser.PropsParser;
import com.galmeto.meshow.http.parser.ResultParser;
import com.galmeto.meshow.http.parser.RoomCategoryParser;
import com.galmeto.meshow.http.parser.RoomListParser;
import com.galmeto.meshow.http.parser.TaskParser;
import com.galmeto.meshow.http.parser.UserFamilyParser;
import com.galmeto.meshow.http.parser.UserInfoParser;
import com.galmeto.meshow.http.parser.VersionParser;
import com.galmeto.meshow.http.parser.VipPriceParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.StreamUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds one queue and one list built in the private constructor, plus static handlers that each
 * run one HttpTask. Every handler keeps the same rule. It does nothing unless the task is ACTIVE,
 * makes the request, then checks again that the task is ACTIVE and that a response came back. Only
 * after both checks does it parse, dispatch and close the connection and stream. If either check
 * fails, no message is dispatched for that task.
 */
public final class HttpManager {	
	 private static HttpManager instance = null;	
	 private final String baseUrl = "HttpManager";
	 Queue queue = null;	
	 List list = null;
	 Object lock = new Object();
	 Boolean loggedIn = false;	
	 private final int poolSize = 4;

	   /**
	    * The queue and list are assigned before startWorker is called, so anything startWorker
	    * reads from them is already set when it runs.
	    */
	   private HttpManager() {
		queue = new LinkedBlockingQueue();
		list = new ArrayList();
		startWorker();
	 }

    /**
     * Sends the task's luck id and option. The dispatched message carries the id as its int
     * argument and the option converted to a string.
     */
    static void changeLuckId(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            int luckId = task.getIntArg();
            int option = task.getSecondIntArg();
            Logger.debug("HttpManager", "changeLuckId->" + luckId);
            String url = UrlBuilder.changeLuckIdUrl(luckId, option);
            Logger.debug("HttpManager", "changeLuckId url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            // the task may no longer be active once the request returns
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                ResultParser parser = new ResultParser();
                int result = ParseHelper.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, luckId, String.valueOf(option), null, null));
                parser.release();
                // Cleanup comes after parsing and dispatch because the parser reads from
                // response.stream. The connection is dropped first, and a failure to close the
                // stream is only printed.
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

    static void changeCarIn(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            int carId = task.getIntArg();
            Logger.debug("HttpManager", "changeCarIn->" + carId);
            String url = UrlBuilder.changeCarInUrl(carId);
            Logger.debug("HttpManager", "changeCarIn url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            // As in changeLuckId, the task can stop being ACTIVE while the request is in flight,
            // so the state is checked again.
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                ResultParser parser = new ResultParser();
                int result = ParseHelper.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), result, carId, null, null, null));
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

    static void getOnline(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            long roomId = task.getLongArg();
            Logger.debug("HttpManager", "get online->" + roomId);
            String url = UrlBuilder.onlineUrl(roomId);
            Logger.debug("HttpManager", "get online url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                // No parser is used here. The whole body is read as one string and the result code
                // is always 0. The int and second string arguments come from the task, not the
                // response.
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), 0, task.getSecondIntArg(),
                                StreamUtil.readString(response.stream), task.getStringArg(), null));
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

    static void getGiftList(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            int listType = task.getIntArg();
            String userType = task.getSecondStringArg();
            int interfaceId;
            String cacheTime;
            // A listType of 0 picks interface 10002009 with the "M/3" cacheTime segment; any other
            // value picks 10002010 with "M/180". For listType 0, channel id 70 and userType "1",
            // the path ends in M/3/I/10002009/P/a-3_c-70_platform-2_userType-1/json.js.
            if (listType == 0) {
                interfaceId = 10002009;
                cacheTime = "M/3";
            } else {
                interfaceId = 10002010;
                cacheTime = "M/180";
            }
            StringBuilder params = new StringBuilder();
            // Integer.valueOf boxes the channel id, and appending it gives the same decimal digits
            // as appending the int.
            params.append("a-3_c-").append(Integer.valueOf(AppSettings.getInstance().getChannelId()))
                    .append("_platform-2_userType-").append(userType);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/").append(cacheTime).append("/I/")
                    .append(interfaceId).append("/P/").append(params.toString()).append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "getGiftListEx url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                GiftListParser parser = new GiftListParser();
                int result = ParseHelper.parse(response.stream, parser);
                // The gifts go into a fresh ArrayList so the message holds its own list, not the
                // parser's, before parser.release() runs.
                ArrayList gifts = new ArrayList<>();
                gifts.addAll(parser.getGifts());
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, listType, "" + task.getSecondIntArg(), null, gifts));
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

    static void getRankList(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            int rankType = task.getIntArg();
            int slotType = task.getSecondIntArg();
            String cacheTime;
            // Only slotType 0 uses the "M/3" cacheTime segment. Every other value, negatives
            // included, uses "M/30".
            switch (slotType) {
                case 0:
                    cacheTime = "M/3";
                    break;
                default:
                    cacheTime = "M/30";
                    break;
            }
            // For example, channel id 70, rankType 1 and slotType 2 give the parameter segment
            // a-3_c-70_platform-2_rankType-1_slotType-2_count-20 under M/30.
            StringBuilder params = new StringBuilder();
            params.append("a-3_c-").append(Integer.valueOf(AppSettings.getInstance().getChannelId()))
                    .append("_platform-2_rankType-").append(rankType)
                    .append("_slotType-").append(slotType).append("_count-20");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/").append(cacheTime).append("/I/10002004/P/")
                    .append(params.toString()).append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "getRankListEx url=" + url);
            // This is the only handler here that passes a non-null third argument to request: the
            // rankType as a string.
            HttpResponse response = manager.request(url, task.getType(), "" + rankType);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ParseHelper.parse(response.stream, parser);
                ArrayList rooms = new ArrayList<>();
                rooms.addAll(parser.getRooms());
                // slotType goes out as the int argument and rankType as the string, so receivers
                // can tell which ranking and slot the rooms belong to.
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, slotType, "" + rankType, null, rooms));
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

    static void getUserRankList(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            int slotType = task.getIntArg();
            long userId = task.getLongArg();
            // The count is fixed at 10 and the segment is always M/30. For channel 70, userId 5
            // and slotType 1 the parameters are a-3_c-70_platform-2_userId-5_slotType-1_count-10.
            StringBuilder params = new StringBuilder();
            params.append("a-3_c-").append(Integer.valueOf(AppSettings.getInstance().getChannelId()))
                    .append("_platform-2_userId-").append(userId)
                    .append("_slotType-").append(slotType).append("_count-10");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/M/30/I/10003013/P/").append(params.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "getRankListEx url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ParseHelper.parse(response.stream, parser);
                ArrayList rooms = new ArrayList<>();
                rooms.addAll(parser.getRooms());
                // slotType is sent twice, as the int argument and as its string form.
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, slotType, "" + slotType, null, rooms));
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

    static void checkVersion(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.checkVersionUrl(task.getIntArg(), task.getStringArg(), task.getSecondIntArg());
            Logger.debug("HttpManager", "check version url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                VersionParser parser = new VersionParser();
                int result = ParseHelper.parse(response.stream, parser);
                Logger.debug("HttpManager", "dispatch message version check...");
                // The parser itself is the message payload, so it goes to the receivers and is not
                // released in this method.
                MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), result, -1, null, null, parser));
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

    static void searchRoom(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.searchRoomUrl(task.getStringArg());
            Logger.debug("HttpManager", "get searchroom url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ParseHelper.parse(response.stream, parser);
                ArrayList rooms = new ArrayList<>(parser.getRooms());
                // The int argument carries the parser's total, and the rooms are copied into a new
                // list before release.
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, parser.getTotal(), null, null, rooms));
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

    static void getVipPrices(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.vipPricesUrl();
            Logger.debug("HttpManager", "get vip prices url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                VipPriceParser parser = new VipPriceParser();
                int result = ParseHelper.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, -1, null, null, new ArrayList(parser.getPrices())));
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

    static void getFamilyList(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.familyListUrl(task.getIntArg(), task.getSecondIntArg());
            Logger.debug("HttpManager", "getFamilyList url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                FamilyListParser parser = new FamilyListParser();
                int result = ParseHelper.parse(response.stream, parser);
                // The total goes out as the int argument, and the families are copied into a new
                // list before release.
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, parser.getTotal(), null, null,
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

    static void getUserFamily(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.userFamilyUrl();
            Logger.debug("HttpManager", "getUserFamily url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                UserFamilyParser parser = new UserFamilyParser();
                int result = ParseHelper.parse(response.stream, parser);
                // The family id and name go out with the position as a string and the member count
                // as a boxed Integer payload.
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, parser.getFamilyId(), parser.getFamilyName(),
                                "" + parser.getPosition(), Integer.valueOf(parser.getMemberCount())));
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

    static void getShopCars(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.shopCarsUrl(task.getIntArg());
            Logger.debug("HttpManager", "get shop cars url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                CarShopParser parser = new CarShopParser();
                int result = ParseHelper.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, parser.getTotal(), null, null,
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

    static void getMyProps(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.myPropsUrl(task.getLongArg());
            Logger.debug("HttpManager", "get my props url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                PropsParser parser = new PropsParser();
                int result = ParseHelper.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, -1, null, null, new ArrayList(parser.getProps())));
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

    static void viewLuckId(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.viewLuckIdUrl(task.getLongArg());
            Logger.debug("HttpManager", "viewLuckId url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                LuckIdParser parser = new LuckIdParser();
                int result = ParseHelper.parse(response.stream, parser);
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, -1, null, null, new ArrayList(parser.getLuckIds())));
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

    static void setStealth(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.stealthUrl();
            Logger.debug("HttpManager", "setStealth url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                ResultParser parser = new ResultParser();
                int result = ParseHelper.parse(response.stream, parser);
                // toggles the locally stored stealth flag
                boolean stealth = AppSettings.getInstance().isStealth();
                // The flag is flipped whatever the parsed result is, and before dispatch, so
                // handlers already see the new value when the message arrives.
                AppSettings.getInstance().setStealth(!stealth);
                MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), result, -1, null, null, null));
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

    static void getUserInfoForNode(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.userInfoForNodeUrl();
            Logger.debug("HttpManager", "getUserInfoForNode url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                UserInfoParser parser = new UserInfoParser();
                int result = ParseHelper.parse(response.stream, parser);
                MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), result, -1, null, null, null));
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

    static void getTaskList(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.taskListUrl();
            Logger.debug("HttpManager", "get task list url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                TaskParser parser = new TaskParser();
                int result = ParseHelper.parse(response.stream, parser);
                // The task count is stored before dispatch so handlers that read AppSettings see
                // the new count.
                AppSettings.getInstance().setTaskCount(parser.getTaskInfo().getCount());
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, task.getIntArg(), null, null, parser.getTaskInfo()));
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

    static void getRoomCategory(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            StringBuilder params = new StringBuilder();
            // Only the channel id and platform go into this request. For channel 70 the segment is
            // a-3_c-70_platform-2, under M/1.
            params.append("a-3_c-").append(Integer.valueOf(AppSettings.getInstance().getChannelId()))
                    .append("_platform-2");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://www.live-cdn.example/CDN/output/M/1/I/10002017/P/").append(params.toString())
                    .append("/json.js");
            String url = urlBuilder.toString();
            Logger.debug("HttpManager", "get roomcategory url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                RoomCategoryParser parser = new RoomCategoryParser();
                int result = ParseHelper.parse(response.stream, parser);
                // The int argument is the task's second int argument, and the string is the
                // version the parser read.
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, task.getSecondIntArg(), parser.getVersion(), null,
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
                // This branch runs both when no response came back and when the task stopped being
                // ACTIVE during the request, so the log text does not tell the two cases apart.
                Logger.error("HttpManager", "getRoomCategory stream null");
            }
        }
    }

    static void guestLogin(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.guestLoginUrl();
            Logger.debug("HttpManager", "get QuestLogin url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                RoomCategoryParser parser = new RoomCategoryParser();
                int result = ParseHelper.parse(response.stream, parser);
                // The int argument is always 0. Only the parsed result code tells receivers how
                // the login went.
                MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), result, 0, null, null, null));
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
                // As in getRoomCategory, this is reached on a null response and also on a task
                // that is no longer ACTIVE.
                Logger.error("HttpManager", "getGuestLogin stream null");
            }
        }
    }

    static void getTaskMoney(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.taskMoneyUrl(task.getIntArg());
            Logger.debug("HttpManager", "get task money url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                TaskParser parser = new TaskParser();
                int result = ParseHelper.parse(response.stream, parser);
                // This keeps the same order as getTaskList: store the count, then dispatch. The
                // message carries the task's int argument, its second int argument as a string and
                // the parsed money as a string.
                AppSettings.getInstance().setTaskCount(parser.getTaskInfo().getCount());
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, task.getIntArg(), "" + task.getSecondIntArg(),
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

    static void completeTask(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.taskCompleteUrl(task.getIntArg());
            Logger.debug("HttpManager", "get task complete url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                TaskParser parser = new TaskParser();
                int result = ParseHelper.parse(response.stream, parser);
                // This keeps the same order as getTaskList, so the stored task count is current
                // before receivers get the message.
                AppSettings.getInstance().setTaskCount(parser.getTaskInfo().getCount());
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, task.getIntArg(), null, null, parser.getTaskInfo()));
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

    static void getRecommendList(HttpManager manager, HttpTask task) {
        if (task.getState() == HttpTask.ACTIVE) {
            String url = UrlBuilder.recommendListUrl();
            Logger.debug("HttpManager", "get tuijian list url=" + url);
            HttpResponse response = manager.request(url, task.getType(), null);
            if (task.getState() == HttpTask.ACTIVE && response != null) {
                RoomListParser parser = new RoomListParser();
                int result = ParseHelper.parse(response.stream, parser);
                List rooms = new ArrayList<>();
                rooms.addAll(parser.getRooms());
                int total = parser.getTotal();
                // The room list and the total are both copied out first, which is why release can
                // run ahead of the dispatch here.
                parser.release();
                MessageDispatcher.getInstance()
                        .dispatch(new AppMessage(task.getType(), result, total, task.getStringArg(), null, rooms));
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
