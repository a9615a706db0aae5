package com.galmeto.meshow.http;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.LuckId;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.RoomInfo2;
import com.galmeto.meshow.model.RoomStats;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.ThirdPartyLoginInfo;
import com.galmeto.meshow.net.parser.ProfileResult;
import com.galmeto.meshow.net.parser.ResponseParser;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import java.io.IOException;
import java.util.List;
import java.util.Queue;
import org.json.JSONObject;

/**
 * Each builder packs its arguments into a ServerTask for one fixed operation code and hands it to
 * enqueue. It returns the task only when enqueue reports true, otherwise null. Keep the field
 * layout of each builder in step with the code that reads that operation.
 */
public final class HttpManager {
    private static HttpManager instance = null; // 单例
    private final String baseUrl;
    private final int retryCount;

    List list;
    Queue queue;
    Boolean loggedIn;
    Object lock;

    public final ServerTask buildRoomRequest(int code, long id, int v1, String msg, String payload) {
        // Only the operation code depends on the account check. The fields are filled the same way
        // for both codes.
        int i = MeshowUtil.isSpecialAccountTwo() ? 10005028 : 10005062;
        ServerTask t = new ServerTask(i);
        t.setCode(code);
        t.setTimestamp(id);
        // The int argument travels as its decimal string in the tag, e.g. 7 becomes "7".
        t.setTag("" + v1);
        t.setMessage(msg);
        t.setPayload((Object) payload);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildMessageRequest(int code, long id, int v1, String msg, String payload, String tag) {
        ServerTask t = new ServerTask(413);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag(tag);
        t.setMessage(msg);
        t.setPayload((Object) payload);
        // Unlike buildRoomRequest, v1 goes into elapsed as a long and the tag is passed in
        // directly.
        t.setElapsed((long) v1);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildUserRequest(int code, long id, String msg) {
        ServerTask t = new ServerTask(10006103);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag(msg);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildGiftRequest(int subcode, long id, String msg, String payload, long timestamp, String tag) {
        ServerTask t = new ServerTask(10006002);
        t.setCode(0);
        t.setSubCode(subcode);
        t.setTimestamp(timestamp);
        // Array order is fixed: msg, payload, tag, then the id as a decimal string. The timestamp
        // argument, not the id, fills the task's timestamp, and code is always 0.
        t.setPayload(new String[]{msg, payload, tag, String.valueOf(id)});
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildReportRequest(int code, long id, String msg, String payload, String tag, String signature, int v1, String token, String extra) {
        ServerTask t = new ServerTask(409);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag("" + v1);
        // Six strings in a fixed order: msg, payload, tag, signature, token, extra. v1 rides in
        // the tag as text.
        t.setPayload(new String[]{msg, payload, tag, signature, token, extra});
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildTokenRequest(int subcode, String tag) {
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCloseRequest(long id) {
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

    public final ServerTask buildNickRequest(long id, int subcode, String tag) {
        ServerTask t = new ServerTask(10003016);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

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
        // The tag is set to "1" only when flag is true. When false, the tag is left unset.
        if (flag) t.setTag("1");
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildFollowRequest(long id, long elapsed) {
        // Same operation code as buildNickRequest. This variant sets elapsed instead of subcode
        // and tag.
        ServerTask t = new ServerTask(10003016);
        t.setTimestamp(id);
        t.setElapsed(elapsed);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildBatchRequest(long id, long v1, long timestamp, long elapsed, long v2, long v3) {
        ServerTask t = new ServerTask(10006013);
        t.setTimestamp(id);
        // The timestamp argument goes into elapsed, and the elapsed argument is the second array
        // element. The array order is v1, elapsed, v2, v3.
        t.setElapsed(timestamp);
        t.setPayload(new long[]{v1, elapsed, v2, v3});
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildTransferRequest(long id, long v1, String msg, int subcode, String tag) {
        ServerTask t = new ServerTask(10006005);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        // msg and tag are placed crosswise: msg becomes the tag and tag becomes the message.
        t.setTag(msg);
        t.setMessage(tag);
        t.setPayload(Long.valueOf(v1));
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildProfileRequest(ThirdPartyLoginInfo info) {
        ServerTask t = new ServerTask(10001006);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildStatusRequest(PhotoInfo info) {
        ServerTask t = new ServerTask(10004002);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPayRequest(LuckId luckId) {
        ServerTask t = new ServerTask(10005046);
        // luckId must not be null. Its id fills the timestamp and its value fills elapsed.
        t.setTimestamp(luckId.getId());
        t.setElapsed(luckId.getValue());
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPhotoRequest(RoomStats stats) {
        ServerTask t = new ServerTask(10002034);
        t.setPayload(stats);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildAccountRequest(RoomInfo2 info) {
        ServerTask t = new ServerTask(10005002);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildDeviceRequest(DeviceInfo info) {
        Logger.info("HttpManager", "sendDeviceInfo->" + info);
        ServerTask t = new ServerTask(10007003);
        t.setPayload(info);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildLogoutCheckRequest(String tag) {
        ServerTask t = new ServerTask(2040);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildNameRequest(String tag, int code) {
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

    public final ServerTask buildPasswordRequest(String tag, int code, String msg) {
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

    public final ServerTask buildSearchRequest(String tag, String msg, int subcode) {
        // Several builders share operation 10001013: token, search, default room and bind. Only
        // code, subcode, tag, message and payload tell them apart, so keep each builder's
        // combination distinct.
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setMessage(msg);
        t.setCode(0);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildJoinRequest(String first, String second, int code, String third, long id) {
        ServerTask t = new ServerTask(10002022);
        t.setTimestamp(id);
        t.setCode(code);
        t.setPayload(new String[]{first, second, third});
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildSignUpRequest(String tag, String msg, long id) {
        ServerTask t = new ServerTask(10001002);
        t.setTimestamp(id);
        t.setTag(tag);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildOpenLoginRequest(String tag, String msg, long id, JSONObject payload) {
        ServerTask t = new ServerTask(20000004);
        t.setTag(tag);
        t.setMessage(msg);
        t.setTimestamp(id);
        t.setPayload(payload);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildFirstRequest(boolean flag) {
        // The suppression check runs before the skip flag is read, so a suppressed call leaves a
        // pending skip in place for the next call.
        if (UserSession.getInstance().isRequestSuppressed()) return null;

        // A set flag skips this request once and is then cleared
        synchronized (loggedIn) {
            if (loggedIn) {
                loggedIn = false;
                return null;
            }
        }

        ServerTask t = new ServerTask(10006102);
        // The boolean travels as the string "true" or "false" in the tag.
        t.setTag(String.valueOf(flag));
        return enqueue(t) ? t : null;
    }

    /**
     * A null task is ignored. The mode is set to done under the lock before removal, so a fetch
     * method that is already running for this task sees a mode other than STATUS_RUNNING and
     * dispatches the -1 failure event instead of parsed data.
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

    public final ServerTask buildHistoryRequest(int page, int pageSize) {
        ServerTask t = new ServerTask(10008004);
        // The page travels as text in the tag, the page size in the code, and the subcode is
        // always 15.
        t.setTag("" + page);
        t.setCode(pageSize);
        t.setSubCode(15);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildLiveRoomListRequest(int code, int p1, int pageSize) {
        Logger.info("HttpManager", "getLiveRoomList->" + p1);
        ServerTask t = new ServerTask(10002002);
        // code travels as text in the tag, p1 in the code and pageSize in the subcode.
        t.setTag("" + code);
        t.setCode(p1);
        t.setSubCode(pageSize);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildRankRequest(int code, int subcode, long elapsed) {
        ServerTask t = new ServerTask(10002027);
        t.setCode(code);
        t.setSubCode(subcode);
        // The argument named elapsed fills the timestamp field.
        t.setTimestamp(elapsed);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildAlbumRequest(int code, long id, int v1, String msg, String payload) {
        ServerTask t = new ServerTask(415);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag("" + v1);
        t.setMessage(msg);
        t.setPayload((Object) payload);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildUserInfoRequest(long id) {
        ServerTask t = new ServerTask(10002028);
        // Elapsed carries the current session's user id, while the timestamp carries the id being
        // looked up.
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

    public final ServerTask buildLockRequest(long id, int subcode, boolean flag) {
        ServerTask t = new ServerTask(10006014);
        t.setTimestamp(id);
        t.setSubCode(subcode);
        // The flag is encoded as 1 or 0 in elapsed.
        if (flag) t.setElapsed(1L);
        else t.setElapsed(0L);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPhotoDeleteRequest(RoomStats stats) {
        ServerTask t = new ServerTask(10002035);
        t.setPayload(stats);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildDefaultRoomRequest(String tag) {
        // A null tag is replaced with the saved login account and password encoded by MeshowUtil.
        // A non-null tag is sent unchanged.
        if (tag == null) {
            tag = MeshowUtil.encodeCredentials(UserSession.getInstance().getLoginAccount(), UserSession.getInstance().getLoginPassword());
        }
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setCode(1);
        t.setSubCode(-2);
        // The subcode set above is always overwritten here. A login type of 0 becomes -2, and any
        // other login type is sent as is.
        if (UserSession.getInstance().getLoginType() != 0) {
            t.setSubCode(UserSession.getInstance().getLoginType());
        } else {
            t.setSubCode(-2);
        }
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPasswordResetRequest(String msg, String tag) {
        ServerTask t = new ServerTask(40000010);
        // msg fills the tag and tag fills the message.
        t.setTag(msg);
        t.setMessage(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCommentRequest(String tag, String msg, int code) {
        ServerTask t = new ServerTask(10006002);
        // tag fills the message and msg fills the tag.
        t.setMessage(tag);
        t.setTag(msg);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildNoticeRequest(String tag, String msg, long id) {
        ServerTask t = new ServerTask(10001018);
        t.setTag(tag);
        // Only a positive id sets the timestamp. Zero or a negative id leaves it unset.
        if (id > 0) t.setTimestamp(id);
        t.setMessage(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * Both collections are cleared under the same lock, and either may be null.
     */
    public final void clearQueues() {
        synchronized (lock) {
            if (queue != null) queue.clear();
            if (list != null) list.clear();
        }
    }

    public final void fetchProductionList(ServerTask t) {
        String url = ApiUrls.getRoomPageUrl(t.getCode(), t.getSubCode());
        Logger.info("HttpManager", "getProductionList url=" + url);
        ResponseHolder h = connectWithSession(url, t.getOperation(), null);
        // Listeners get exactly one event per call. It carries the parsed total and list when the
        // task is still running and a response arrived. Otherwise it carries -1, a count of 0 and
        // a null list.
        if (t.getMode() == ServerTask.STATUS_RUNNING && h != null) {
            com.galmeto.meshow.http.parser.ProductionListResult r = new com.galmeto.meshow.http.parser.ProductionListResult();
            // Parse before disconnecting and closing, because the parser reads from the holder's
            // stream.
            int c = ResponseParser.parse(h.stream, r);
            if (h.connection != null) h.connection.disconnect();
            try {
                if (h.stream != null) h.stream.close();
            } catch (IOException e) {
                // A close failure is only logged, and the parsed result is still dispatched.
                e.printStackTrace();
            }
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(t.getOperation(), c, r.getTotal(), null, null, r.getList()));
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

    public final ServerTask buildPagedRequest(int p1, int pageSize) {
        ServerTask t = new ServerTask(10006007);
        // p1 goes into the subcode and pageSize into the code. The tag is the fixed string "20".
        t.setSubCode(p1);
        t.setCode(pageSize);
        t.setTag("20");
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildEditRequest(int code, long id, int v1, String msg, String payload) {
        ServerTask t = new ServerTask(10005026);
        t.setCode(code);
        t.setTimestamp(id);
        t.setTag("" + v1);
        t.setMessage(msg);
        t.setPayload((Object) payload);
        return enqueue(t) ? t : null;
    }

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

    public final ServerTask buildQueryRequest(String tag) {
        ServerTask t = new ServerTask(2041);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildBindRequest(String tag, String msg) {
        ServerTask t = new ServerTask(10001013);
        t.setTag(tag);
        t.setSubCode(20);
        t.setPayload(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * Synchronous like fetchProductionList. The requested type is echoed back as the event's count
     * field in both the success and failure events, so a listener can tell which type the event
     * answers.
     */
    public final void fetchExternalList(ServerTask t) {
        int c = t.getCode();
        String url = "http://open.example:9595/OpenServer/getClientList?type=" + c;
        Logger.info("HttpManager", "getExternalListEx url=" + url);
        ResponseHolder h = connectWithSession(url, t.getOperation(), null);
        if (t.getMode() == ServerTask.STATUS_RUNNING && h != null) {
            ProfileResult r = new ProfileResult();
            int code = ResponseParser.parse(h.stream, r);
            if (h.connection != null) h.connection.disconnect();
            try {
                if (h.stream != null) h.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(t.getOperation(), code, c, null, null, r.getList()));
        } else {
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(t.getOperation(), -1, c, null, null, null));
        }
    }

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

    public final ServerTask buildDropRequest(long id) {
        ServerTask t = new ServerTask(10003017);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildPromoteRequest(long id, int subcode) {
        ServerTask t = new ServerTask(10002032);
        t.setTimestamp(id);
        // The argument named subcode fills the code, while the subcode is fixed at 20.
        t.setCode(subcode);
        t.setSubCode(20);
        return enqueue(t) ? t : null;
    }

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

    public final ServerTask buildSyncRequest() {
        ServerTask t = new ServerTask(10008006);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildActivityListRequest(int code) {
        Logger.info("HttpManager", "getActivityList->");
        ServerTask t = new ServerTask(10002006);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildListRequest(int p1, int pageSize) {
        ServerTask t = new ServerTask(10002004);
        t.setCode(p1);
        t.setSubCode(pageSize);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildAckRequest(long id) {
        ServerTask t = new ServerTask(10003018);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildLevelRequest(long id, int p1) {
        ServerTask t = new ServerTask(10003012);
        t.setTimestamp(id);
        t.setCode(p1);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildVerifyRequest(String tag) {
        ServerTask t = new ServerTask(10005903);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildRelationRequest(String tag, String msg) {
        ServerTask t = new ServerTask(10001005);
        // tag fills the message and msg fills the tag.
        t.setMessage(tag);
        t.setTag(msg);
        return enqueue(t) ? t : null;
    }

    /**
     * The pending queue is cleared first, so the logout task queued afterwards is not dropped with
     * it. Unlike clearQueues, the list is left as it is.
     */
    public final ServerTask logout() {
        Logger.error("HttpManager", "============= logout");

        synchronized (lock) {
            if (queue != null && !queue.isEmpty()) queue.clear();
        }

        ServerTask t = new ServerTask(10001025);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildDefaultPageRequest(int p1) {
        // For example, buildDefaultPageRequest(3) yields tag "3", code 0 and subcode 20.
        return buildLiveRoomListRequest(p1, 0, 20);
    }

    public final ServerTask buildSortRequest(int code, int subcode) {
        ServerTask t = new ServerTask(10005022);
        t.setCode(code);
        t.setSubCode(subcode);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildStopRequest(long id) {
        ServerTask t = new ServerTask(10005030);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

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

    public final ServerTask buildFollowListRequest(int p1, int pageSize) {
        ServerTask t = new ServerTask(10002037);
        // p1 is widened into the timestamp, pageSize goes into the code, and the subcode is fixed
        // at 20.
        t.setTimestamp((long) p1);
        t.setCode(pageSize);
        t.setSubCode(20);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildStartRequest(long id) {
        ServerTask t = new ServerTask(10002026);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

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
        // The tag is the fixed string "20".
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
        // The code is fixed at -1 for this operation.
        t.setCode(-1);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildNoteRequest(int code) {
        ServerTask t = new ServerTask(10005033);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildOrderRequest(long id) {
        ServerTask t = new ServerTask(10003001);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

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

    public final ServerTask buildExitRoomRequest(long id) {
        ServerTask t = new ServerTask(10003002);
        t.setTimestamp(id);
        return enqueue(t) ? t : null;
    }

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

    public final ServerTask buildKickRequest(String tag) {
        // With no logged-in user id, nothing is queued and null is returned. A caller sees the
        // same null as when enqueue refuses the task.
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

    public final ServerTask buildUnbindRequest(String tag) {
        ServerTask t = new ServerTask(10001042);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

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

    public final ServerTask buildPollRequest() {
        ServerTask t = new ServerTask(10001016);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCouponRequest(int code) {
        // The overloads target different operations: an int argument selects 20010303 and fills
        // the code, while a String argument selects 20000005 and fills the tag.
        ServerTask t = new ServerTask(20010303);
        t.setCode(code);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildCouponRequest(String tag) {
        ServerTask t = new ServerTask(20000005);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }

    public final ServerTask buildGuardRequest() {
        ServerTask t = new ServerTask(10001017);
        return enqueue(t) ? t : null;
    }

    /**
     * Runs on a new thread and returns at once. No ServerTask is queued or returned, and each call
     * starts another thread.
     */
    public final void quickRegister(String url) {
        String fullUrl = ApiUrls.getTimestampLoginUrl(url);
        Logger.info("HttpManager", "quick register url=" + fullUrl);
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

    public final ServerTask noRequest() {
        ServerTask t = new ServerTask(20010301);
        return enqueue(t) ? t : null;
    }

    public final ServerTask weChatLogin(String tag) {
        ServerTask t = new ServerTask(2108);
        t.setTag(tag);
        return enqueue(t) ? t : null;
    }
}
