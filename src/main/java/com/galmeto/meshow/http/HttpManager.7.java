package com.galmeto.meshow.http;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ColumnDataSource;
import com.galmeto.meshow.model.DynamicInfo;
import com.galmeto.meshow.model.NameCard;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.net.parser.DeleteDynamicParser;
import com.galmeto.meshow.net.parser.DynamicCommentParser;
import com.galmeto.meshow.net.parser.DynamicDetailParser;
import com.galmeto.meshow.net.parser.DynamicListParser;
import com.galmeto.meshow.net.parser.DynamicNewsParser;
import com.galmeto.meshow.net.parser.DynamicRewardParser;
import com.galmeto.meshow.net.parser.DynamicRewardTopParser;
import com.galmeto.meshow.net.parser.MatchListParser;
import com.galmeto.meshow.net.parser.MatchRankingParser;
import com.galmeto.meshow.net.parser.MatchSpecInfoParser;
import com.galmeto.meshow.net.parser.MessageBoxDetailParser;
import com.galmeto.meshow.net.parser.MessageBoxParser;
import com.galmeto.meshow.net.parser.NameCardParser;
import com.galmeto.meshow.net.parser.ParseUtil;
import com.galmeto.meshow.net.parser.RewardListParser;
import com.galmeto.meshow.net.parser.UserDynamicParser;
import com.galmeto.meshow.net.parser.WeChatTokenParser;
import com.galmeto.meshow.room.mode.RoomMessageDispatcher;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * @brief 与Web Server交互的底层实现
 */
public final class HttpManager {

    private static final String TAG = "HttpManager";
    private static HttpManager _Instance = null;
    private final String baseUrl;
    private final int retryCount;
    // 要处理的任务队列
    Queue queue;
    // 工作线程
    List list;
    // 队列的互斥锁
    Object lock;

    /*
     * 获取用户动态
     */
    static void getUserDynamic(HttpManager manager, ServerTask task) {
        // A handler does work only for tasks that takeRequest has marked running. The same check
        // is repeated after the network call, so a task whose mode changed during the request is
        // neither parsed nor dispatched.
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int subCode = task.getSubCode();
            int elapsed = (int) task.getElapsed();
            // The tag must hold a decimal user id such as "12345". Long.parseLong throws
            // NumberFormatException on null or non-numeric text.
            long targetId = Long.parseLong(task.getTag());
            int single;
            // The payload must be a Boolean, and true selects the single-result form. A null
            // payload throws NullPointerException when it is unboxed.
            if ((Boolean) task.getPayload()) {
                single = 1;
            } else {
                single = 0;
            }
            // The timestamp is narrowed to int here. newUserRequest stores an int widened to long,
            // so a value such as 1500000000 comes back unchanged.
            String httpRequest = ApiUrls.getUserDynamicUrl((int) task.getTimestamp(), targetId, subCode, elapsed, single);
            Logger.info(TAG, "getUserDynamic url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                // The string argument "0" or "1" tells listeners which payload shape they get: a
                // list with its total, or the single parser result.
                if (single == 0) {
                    DynamicListParser listParser = new DynamicListParser();
                    int status_code = ParseUtil.parse(response.stream, listParser);
                    // The list is copied into a new ArrayList before release(), so the event does
                    // not hold the parser's own list object.
                    MessageDispatcher.getInstance().dispatch(
                            new MessageEvent(task.getOperation(), status_code, listParser.total,
                                    String.valueOf(0), null, new ArrayList(listParser.getList())));
                    listParser.release();
                } else {
                    UserDynamicParser dynamicParser = new UserDynamicParser();
                    ParseUtil.parse(response.stream, dynamicParser);
                    // This form always reports status 0 and count 0, whatever ParseUtil.parse
                    // returned.
                    MessageDispatcher.getInstance().dispatch(
                            new MessageEvent(task.getOperation(), 0, 0, String.valueOf(1), null,
                                    dynamicParser.getResult()));
                    dynamicParser.release();
                }
                // The connection is disconnected first, then the stream is closed. A failure to
                // close is only printed and never reaches listeners.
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getUserDynamicByIdUrl(task.getTimestamp(), task.getSubCode(),
                    task.getTag(), task.getMessage());
            Logger.info(TAG, "getUserDynamicById url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicDetailParser detailParser = new DynamicDetailParser();
                int status_code = ParseUtil.parse(response.stream, detailParser);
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long timestamp = task.getTimestamp();
            int subCode = task.getSubCode();
            String httpRequest = ApiUrls.getUserDiscoveryUrl(timestamp, subCode, task.getElapsed());
            Logger.info(TAG, "getUserDiscovery url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            // A failed connection still notifies listeners, with status 91. It carries the same
            // timestamp and subCode strings as the success path, so a listener can tell which page
            // failed.
            if (response == null) {
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), 91, 0, "" + timestamp, String.valueOf(subCode), null));
            } else if (task.getMode() == ServerTask.STATUS_RUNNING) {
                DynamicListParser listParser = new DynamicListParser();
                int status_code = ParseUtil.parse(response.stream, listParser);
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int dynamicId = task.getSubCode();
            String httpRequest = ApiUrls.getDeleteDynamicUrl(dynamicId);
            Logger.info(TAG, "deleteDynamic url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DeleteDynamicParser deleteParser = new DeleteDynamicParser();
                int status_code = ParseUtil.parse(response.stream, deleteParser);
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int subCode = task.getSubCode();
            int code = task.getCode();
            String httpRequest = ApiUrls.getDynamicCommentListUrl(subCode, code, task.getTag());
            Logger.info(TAG, "getUserDynamic commentList url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicCommentParser commentParser = new DynamicCommentParser();
                int status_code = ParseUtil.parse(response.stream, commentParser);
                // subCode and code are echoed as strings to identify the requested page.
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long timestamp = task.getTimestamp();
            long elapsed = task.getElapsed();
            // The payload must be a long[] with at least two entries, [rewardId, rewardCount]. A
            // shorter array throws ArrayIndexOutOfBoundsException. The same array is passed back
            // in the event.
            long[] rewardArgs = (long[]) task.getPayload();
            long rewardId = rewardArgs[0];
            long rewardCount = rewardArgs[1];
            String httpRequest = ApiUrls.getDynamicRewardUrl(timestamp, rewardId, elapsed,
                    UserSession.getInstance().getUserId(), rewardCount);
            Logger.info(TAG, "userDynamicReward url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicRewardParser rewardParser = new DynamicRewardParser();
                int status_code = ParseUtil.parse(response.stream, rewardParser);
                int count = rewardParser.getCount();
                int total = rewardParser.getTotal();
                // The parser's count goes in the int argument and its total in the second string.
                // Elapsed is echoed as the first string.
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getDynamicRewardTopUrl(task.getSubCode());
            Logger.info(TAG, "userDynamicRewardsTop20 url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicRewardTopParser topParser = new DynamicRewardTopParser();
                int status_code = ParseUtil.parse(response.stream, topParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, topParser.getTotal(), null, null,
                                new ArrayList(topParser.getList())));
                topParser.release();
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getRewardsListUrl();
            Logger.info(TAG, "getRewardsList url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                RewardListParser rewardListParser = new RewardListParser();
                int status_code = ParseUtil.parse(response.stream, rewardListParser);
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int code = task.getCode();
            int subCode = task.getSubCode();
            long timestamp = task.getTimestamp();
            String[] newsArgs = (String[]) task.getPayload();
            // newsArgs needs at least four entries. Index 3 must be decimal text and is parsed to
            // a long for the parser constructor, while the whole array still goes into the URL.
            long lastValue = Long.valueOf(newsArgs[3]);
            String httpRequest = ApiUrls.getUserDynamicNewsUrl(code, subCode, timestamp, newsArgs);
            Logger.info(TAG, "userDynamicNews url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicNewsParser newsParser = new DynamicNewsParser(lastValue);
                int status_code = ParseUtil.parse(response.stream, newsParser);
                // One event instance goes to both dispatchers, the room dispatcher first, so
                // listeners on either side see the same object.
                MessageEvent event = new MessageEvent(task.getOperation(), status_code, newsParser.getCount(),
                        String.valueOf(newsParser.getLatest()), null, null);
                RoomMessageDispatcher.getInstance().dispatch(event);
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

    public static ServerTask noRequest() {
        return null;
    }

    /**
     * Every occurrence of value is replaced, e.g. ("a=1234&b=1234", "1234") gives "a=***&b=***". A
     * null or empty value returns text unchanged, because replacing "" would insert *** between
     * every character.
     */
    private static String maskValue(String text, String value) {
        if (text == null || value == null || value.length() == 0) {
            return text;
        }
        return text.replace(value, "***");
    }

    /*
     * 评论动态
     */
    static void commentUserDynamic(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long timestamp = task.getTimestamp();
            int subCode = task.getSubCode();
            // The payload must be a Long, or the cast throws ClassCastException.
            String httpRequest = ApiUrls.getUserDynamicCommentUrl(timestamp, ((Long) task.getPayload()).longValue(),
                    subCode, task.getTag(), task.getMessage());
            Logger.info(TAG, "userDynamicComment url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                DynamicCommentParser commentParser = new DynamicCommentParser();
                int status_code = ParseUtil.parse(response.stream, commentParser);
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            long elapsed = task.getElapsed();
            int code = task.getCode();
            int timestamp = (int) task.getTimestamp();
            // The message must be decimal int text, or Integer.valueOf throws
            // NumberFormatException. The timestamp is narrowed to int.
            String httpRequest = ApiUrls.getMessageBoxUrl(elapsed, code, Integer.valueOf(task.getMessage()).intValue(),
                    timestamp);
            Logger.info(TAG, "userMessageBox url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MessageBoxParser messageBoxParser = new MessageBoxParser();
                int status_code = ParseUtil.parse(response.stream, messageBoxParser);
                // The task tag is echoed as the first string so listeners can match the response
                // to their request.
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, messageBoxParser.getTotal(), task.getTag(),
                                null, new ArrayList(messageBoxParser.getList())));
                messageBoxParser.release();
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

    static void noOperation() {}

    /*
     * 获取比赛列表
     */
    static void getMatchList(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String httpRequest = ApiUrls.getMatchListUrl(task.getCode(), task.getSubCode());
            Logger.info(TAG, "matchList url ==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MatchListParser matchListParser = new MatchListParser();
                int status_code = ParseUtil.parse(response.stream, matchListParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, matchListParser.getTotal(), null, null,
                                new ArrayList(matchListParser.getList())));
                matchListParser.release();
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
     * The worker is added to list before start(), so list already holds every thread that is
     * running.
     */
    private void startWorker() {
        HttpThread worker = new HttpThread(HttpManager.this);
        list.add(worker);
        worker.start();
    }

    /*
     * 获取比赛详情
     */
    static void getMatchSpecInfo(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            // The timestamp field carries the match id here. It is echoed as a string in the
            // event.
            long matchId = task.getTimestamp();
            String httpRequest = ApiUrls.getMatchSpecInfoUrl(matchId);
            Logger.info(TAG, "getMatch SepcInfo url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MatchSpecInfoParser specInfoParser = new MatchSpecInfoParser();
                int status_code = ParseUtil.parse(response.stream, specInfoParser);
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
    private void weChatLogin(ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            String appSecret = "YOUR_WECHAT_APP_SECRET";
            // 获取accesstoken和openid的url
            String httpRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                    "appid=YOUR_WECHAT_APP_ID" + "&secret=" + appSecret + "&code=" + task.getTag()
                    + "&grant_type=authorization_code";
            // The secret is replaced with *** in the logged text only. The request still uses the
            // full URL.
            Logger.info(TAG, "weChatLogin url==" + httpRequest.replace(appSecret, "***"));
            ResponseHolder response = connectWithSession(
                    httpRequest,
                    task.getOperation(),
                    null);

            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                WeChatTokenParser weChatLoginParser = new WeChatTokenParser();
                int status_code = ParseUtil.parse(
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
     * Every new...Request method returns null when enqueue refuses the task. Callers must treat
     * null as "not queued".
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int code = task.getCode();
            int subCode = task.getSubCode();
            String httpRequest = ApiUrls.getMatchRankingUrl(code, subCode, task.getTimestamp());
            Logger.info(TAG, "matchRanking url ==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MatchRankingParser rankingParser = new MatchRankingParser();
                int status_code = ParseUtil.parse(response.stream, rankingParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, rankingParser.getTotal(),
                                String.valueOf(code), String.valueOf(subCode),
                                new ArrayList(rankingParser.getList())));
                rankingParser.release();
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
        // lock guards queue. The while loop re-checks the size after each wake-up, so a wake-up
        // with an empty queue goes back to waiting.
        synchronized (lock) {
            while (queue.size() == 0) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait with null and no task claimed.
                    Logger.info(TAG, "InterruptedException:" + e.getMessage());
                    return null;
                }
            }

            // Tasks are scanned in queue order, and the first idle one is claimed. Setting it to
            // running while holding lock keeps two workers from claiming the same task. The task
            // stays in the queue.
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

            // When every queued task is already running, this waits once more and then returns
            // null. Callers must expect null and call again.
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
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            int code = task.getCode();
            int subCode = task.getSubCode();
            int messageValue = Integer.valueOf(task.getMessage());
            // The payload must be an ArrayList holding at least three Long values. Integer
            // elements would throw ClassCastException. The first id goes both into the URL and to
            // the parser with code.
            ArrayList ids = (ArrayList) task.getPayload();
            long firstId = (Long) ids.get(0);
            String httpRequest = ApiUrls.getMessageBoxDetailUrl(firstId, messageValue, subCode, code,
                    ((Long) ids.get(1)).longValue(), ((Long) ids.get(2)).longValue());
            Logger.info(TAG, "userMessageBoxDetailed url==" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                MessageBoxDetailParser detailParser = new MessageBoxDetailParser(firstId, code);
                int status_code = ParseUtil.parse(response.stream, detailParser);
                MessageDispatcher.getInstance().dispatch(
                        new MessageEvent(task.getOperation(), status_code, detailParser.getTotal(),
                                Integer.toString(detailParser.getType()),
                                Long.toString(detailParser.getTargetId().longValue()),
                                new ArrayList(detailParser.getList())));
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
     * 获取用户名片
     */
    static void getViewNameCard(HttpManager manager, ServerTask task) {
        if (task.getMode() == ServerTask.STATUS_RUNNING) {
            // The timestamp field carries the user id for this request.
            long userId = task.getTimestamp();
            Logger.info(TAG, "ViewNameCardEx->" + userId);
            String httpRequest = ApiUrls.getViewNameCardUrl(userId);
            Logger.info(TAG, "getViewNameCardUrl url=" + httpRequest);
            ResponseHolder response = manager.connectWithSession(httpRequest, task.getOperation(), null);
            if (task.getMode() == ServerTask.STATUS_RUNNING && response != null) {
                NameCardParser nameCardParser = new NameCardParser();
                int status_code = ParseUtil.parse(response.stream, nameCardParser);
                // The parser result is wrapped in a NameCard before dispatch, so listeners receive
                // a NameCard, not the raw result.
                NameCard nameCard = new NameCard(nameCardParser.getResult());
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

    public final ServerTask newDynamicListRequest(int user_id) {
        ServerTask task = new ServerTask(10008001);
        task.setCode(user_id);
        task.setSubCode(20);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    public final ServerTask newRoomRequest(int roomId, int subType) {
        ServerTask task = new ServerTask(10006106);
        task.setCode(roomId);
        task.setSubCode(subType);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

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
     * Arguments are turned into text: streamLocation 3 and noFriend true become tag "3" and
     * message "true". The data source object itself is the payload.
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

    public final com.galmeto.meshow.model.ServerTask newSubscribeRequest(int type, int action, long startId) {
        com.galmeto.meshow.model.ServerTask task = new com.galmeto.meshow.model.ServerTask(10008021);
        task.setSubCode(type);
        task.setCode(action);
        // startId is boxed as a Long, so a handler that casts the payload to Long can read it.
        task.setPayload(Long.valueOf(startId));

        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    public final ServerTask newBatchRequest(int showOrder, int pageIndex, long start,
                                            long end, long currUserId) {
        // The payload is three Longs in the order start, end, currUserId. The message is fixed to
        // "1", so Integer.valueOf on it yields 1.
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

    public final ServerTask newActionRequest(int operateType, int dynamicId,
                                             String action) {
        // dynamicId chooses the operation code and is also stored as code. Only 0 and 1 map to an
        // operation.
        ServerTask task = null;
        if (dynamicId == 0) {
            task = new ServerTask(10002009);
        } else if (dynamicId == 1) {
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

    public final ServerTask newFillMoneyRequest(int recordType,
                                                int payType,
                                                String cardSerialNumber,
                                                String cardPassword,
                                                int userId,
                                                long currentTime,
                                                int rmbPrice, String currency, String exchange) {
        ServerTask task = new ServerTask(10005017);
        // The full URL, including the card credentials, is stored in the tag. Only the log line is
        // masked, first for the password and then for the serial number.
        String fillURL = ApiUrls.getCardRechargeUrl(recordType, payType,
                cardSerialNumber, cardPassword,
                userId, currentTime, rmbPrice, currency, exchange);
        Logger.info(TAG, "fillMoney url=>" + maskValue(maskValue(fillURL, cardPassword), cardSerialNumber));
        task.setTimestamp(currentTime);
        task.setTag(fillURL);
        task.setCode(recordType);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    public final ServerTask newCoinRequest(int userId, long currentTime, int roomId) {
        ServerTask task = new ServerTask(10002030);
        task.setCode(userId);
        task.setSubCode(roomId);
        task.setTimestamp(currentTime);
        // elapsed starts at 0 for this request.
        task.setElapsed(0L);
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }

    public final ServerTask newUserRequest(int currTime, long userId, int subType,
                                           int elapsed, boolean theSameGroup) {
        // These fields follow the layout getUserDynamic reads: the tag holds the user id, elapsed
        // and timestamp hold ints widened to long, and the payload is a Boolean.
        ServerTask task = new ServerTask(10006004);
        task.setTag(userId + "");
        task.setElapsed((long) elapsed);
        task.setSubCode(subType);
        task.setTimestamp((long) currTime);
        task.setPayload(Boolean.valueOf(theSameGroup));
        if (!enqueue(task)) {
            task = null;
        }
        return task;
    }
}
