/*
 * Builds request URLs for a JSON-over-GET API. Each public static method takes its arguments plus
 * values read at call time from UserSession and MeshowUtil, puts them into a JSONObject, and
 * appends that object's text to a fixed endpoint prefix. Nearly every builder puts the fixed keys
 * a, c (the channel id) and platform next to a FuncTag that selects the call. Builders for login,
 * registration and credential changes also assemble a flat key:value string, pass it with the
 * final field's value to PlayerEngine.EncodeMD5, and put the result under sv. A few builders
 * produce CDN paths or a plain query string instead. The class keeps no state, so the methods can
 * be called in any order.
 */
package com.galmeto.meshow.http;

import android.text.TextUtils;

import com.galmeto.meshow.model.ColumnDataSource;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ThirdPartyLoginInfo;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every JSON builder has the same shape: a fresh JSONObject, a run of put calls inside one try, a
 * catch that only prints the stack trace, then the object's text appended to a prefix. Because the
 * catch follows all the puts, an exception from any put skips the puts after it. The method still
 * returns a URL carrying whatever was put before the failure.
 */
public final class ApiUrls {

  /**
   * Smallest instance of the common pattern. No session identity is sent, only the fixed keys, the
   * FuncTag and the news id, so the result does not depend on who is logged in.
   */
  public static String getNewsStatUrl(int newsId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006015);
      requestObject.put("newsId", newsId);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The JSON text is appended without URL-encoding, so quotes, braces and colons go into the
    // query string literally. For that reason, string fields that may hold arbitrary text are
    // URL-encoded before being put, as in getNewsCommentPostUrl. getDeviceInfoUrl additionally
    // rewrites spaces in the finished text.
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Takes userId and token from the caller rather than from UserSession, so the URL reflects
   * exactly the values passed in. version is put as a JSON string, not a number.
   */
  public static String getNewsDetailUrl(long userId, int newsId, String token, String version) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006012);
      requestObject.put("userId", userId);
      requestObject.put("newsId", newsId);
      requestObject.put("token", token);
      requestObject.put("platform", 2);
      requestObject.put("version", version);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getNewsRewardUrl(long userId, long toUserId, long newsId, String token, long rewardCount) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006013);
      requestObject.put("userId", userId);
      requestObject.put("token", token);
      requestObject.put("newsId", newsId);
      requestObject.put("rewardCount", rewardCount);
      requestObject.put("platform", 2);
      // A toUserId of 0 means the key is left out entirely rather than sent as 0. For example,
      // toUserId 0 with rewardCount 5 yields JSON that has rewardCount 5 and no toUserId key.
      if (toUserId != 0) {
        requestObject.put("toUserId", toUserId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Field order matters for what survives an exception. content is encoded before platform and
   * toUserId are put, so a failure while encoding leaves both of those keys absent as well.
   */
  public static String getNewsCommentPostUrl(long userId, long toUserId, int newsId, String token, String content) {

    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006005);
      requestObject.put("userId", userId);
      requestObject.put("token", token);
      requestObject.put("newsId", newsId);
      // The comment text is URL-encoded first, and toString then applies JSON escaping, so the
      // value carries both layers. With UTF-8, the text nice one! becomes nice+one%21. Empty or
      // null content omits the key.
      if (!TextUtils.isEmpty(content)) {
        requestObject.put("content", URLEncoder.encode(content, "UTF-8"));
      }
      requestObject.put("platform", 2);
      if (toUserId != 0) {
        requestObject.put("toUserId", toUserId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * area, start and offset pass through unchecked, so negative or zero values reach the request
   * unchanged.
   */
  public static String getAreaListUrl(long area, int start, int offset) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002037);
      requestObject.put("area", area);
      requestObject.put("start", start);
      requestObject.put("offset", offset);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Single-argument overload. It identifies the caller through the session's userId and token and,
   * unlike most builders here, puts no platform key.
   */
  public static String getRoomTicketUrl(long roomId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003019);
      requestObject.put("roomId", roomId);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Two-flow overload that adds an sv value. encodedUsermob arrives URL-encoded: its decoded text
   * becomes the second EncodeMD5 argument, while the original encoded text is what goes into the
   * JSON. Callers must therefore pass the encoded form exactly as it should appear in the request.
   */
  public static String getRoomTicketUrl(long roomId, String flowUrl, String secondFlowUrl, String encodedUsermob) {

    String middlePwd;
    try {
      // If decoding throws, the still-encoded text is used instead. In that case the EncodeMD5
      // argument and the usermob field hold identical text.
      middlePwd = URLDecoder.decode(encodedUsermob, "utf-8");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
      middlePwd = encodedUsermob;
    }

    // The array always holds flowUrl first. secondFlowUrl is added only when non-empty, so with a
    // null or empty second URL the array text is ["u1"], and with both set it is ["u1","u2"].
    JSONArray jsonArray = new JSONArray();
    jsonArray.put(flowUrl);

    if (!TextUtils.isEmpty(secondFlowUrl))
      jsonArray.put(secondFlowUrl);

    // The EncodeMD5 input lists each request key with its value in case-insensitive alphabetical
    // key order and stops at usermob:, whose value is passed separately. With channel id C, roomId
    // 42 and a single flow URL u1, it reads
    // a:3c:Cflowurl:["u1"]FuncTag:20000004openLimit:0platform:2roomId:42usermob:. Any change to
    // the puts below has to be mirrored here in the same position.
    String signSource = "a:3c:" + UserSession.getInstance().getChannelId() + "flowurl:" + jsonArray.toString()
            + "FuncTag:20000004openLimit:0platform:2roomId:" + roomId + "usermob:";

    String sv = PlayerEngine.EncodeMD5(signSource, middlePwd);

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 20000004);
      requestObject.put("roomId", roomId);
      // flowurl is put as the array's text, not as a nested JSONArray. The JSON therefore carries
      // it as an escaped string whose content equals the array text used in the EncodeMD5 input
      // above.
      requestObject.put("flowurl", jsonArray.toString());
      requestObject.put("usermob", encodedUsermob);
      requestObject.put("openLimit", 0);
      requestObject.put("sv", sv);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Unlike the two-flow ticket request, this one has no sv value. usermob is optional, and
   * openLimit is 1 here against 0 in the two-flow request.
   */
  public static String getRoomOpenUrl(String usermob) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 20000005);
      if (!TextUtils.isEmpty(usermob)) {
        requestObject.put("usermob", usermob);
      }
      requestObject.put("openLimit", 1);
      requestObject.put("platform", 2);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }


  /**
   * The caller supplies the userId and no token is sent, so the page is requested by id alone.
   */
  public static String getFollowPageUrl(long userId, int pageIndex) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10004003);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
      requestObject.put("pageIndex", pageIndex);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Follow and unfollow take the acting user and token from UserSession and only the target id
   * from the caller. The parameter is a single long, so one call carries one target.
   */
  public static String getFollowUrl(long followedIds) {

    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003001);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("followedIds", followedIds);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getCancelFollowUrl(long canceledId) {

    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003002);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("canceledId", canceledId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Returns null instead of a URL when the info object is null or its uuid is null, so callers
   * must handle a null result. A non-null but empty uuid still passes these checks and reaches
   * buildThirdPartyLoginUrl.
   */
  public static String getThirdPartyLoginUrl(ThirdPartyLoginInfo thirdPartyLoginInfo) {
    String url = null;
    if (thirdPartyLoginInfo != null) {
      if (thirdPartyLoginInfo.getUuid() != null) {

        url = buildThirdPartyLoginUrl(thirdPartyLoginInfo);
      }
    }
    return url;
  }

  public static String getUserInfoUrl(long userId) {

    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005001);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Chooses between two transports for the same FuncTag. ColumnDataSource.API builds the usual
   * JSON entrance URL; every other source value builds a static CDN path. Because the comparison
   * uses ==, a null source also takes the CDN branch without throwing.
   */
  public static String getCatalogListUrl(int catalogId, int start, int offset, ColumnDataSource source) {
    boolean isLongConnect = source == ColumnDataSource.API;
    int cityId = UserSession.getInstance().getCityId();

    if (isLongConnect) {
      JSONObject requestObject = new JSONObject();

      try {
        requestObject.put("a", 3);
        requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
        requestObject.put("FuncTag", 20010302);
        requestObject.put("cataId", catalogId);
        requestObject.put("start", start);
        requestObject.put("offset", offset);
        requestObject.put("cityId", cityId);
        // Visitors send no userId in the JSON branch. The CDN branch below embeds the session
        // userId whether or not the session is a visitor.
        if (!UserSession.getInstance().isVisitor()) {
          requestObject.put("userId", UserSession.getInstance().getUserId());
        }
        requestObject.put("platform", 2);

      } catch (JSONException e) {
        e.printStackTrace();
      }

      return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
    } else {
      // The CDN path encodes the same fields as key-value pairs joined by underscores, in a fixed
      // order. With channel id C, catalogId 5, start 0, offset 20, cityId 3 and userId 77, the
      // segment is a-3_c-C_cataId-5_start-0_offset-20_cityId-3_userId-77_platform-2, placed
      // between .../I/20010302/P/ and /json.js. Changing the order or spelling changes the
      // resulting path.
      StringBuilder param = new StringBuilder();
      param.append("a-").append(3).append("_").append("c-").append(Integer.valueOf(UserSession.getInstance().getChannelId())).append("_")
              .append("cataId-").append(catalogId).append("_").append("start-").append(start).append("_").append("offset-").append(offset).append("_").append("cityId-").append(cityId).append("_").append("userId-").append(UserSession.getInstance().getUserId()).append("_")
              .append("platform-").append(2);
      StringBuilder urlBuilder = new StringBuilder("http://www.example/CDN/output/M/1/I/20010302/P/").append(param.toString())
              .append("/json.js");
      return urlBuilder.toString();
    }
  }

  /**
   * Departs from the common shape: no a or c keys are put, userId is an int, and the page size is
   * fixed at 10.
   */
  public static String getRoomPageUrl(int userId, int pageIndex) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("userId", userId);
      requestObject.put("FuncTag", 10002060);
      requestObject.put("platform", 2);
      requestObject.put("countPerPage", 10);
      requestObject.put("pageIndex", pageIndex);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getPlayerInfoUrl(long userId, long playerId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002024);
      requestObject.put("userId", userId);
      requestObject.put("playerId", playerId);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getRoomShareUrl(long reportId, long roomId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003016);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("reportId", reportId);
      requestObject.put("roomId", roomId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * The stdRoomId argument is sent under the key playId, so the parameter name and the JSON key
   * differ.
   */
  public static String getPlayRecordUrl(int start, int offset, long stdRoomId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002027);
      requestObject.put("platform", 2);
      requestObject.put("playId", stdRoomId);
      requestObject.put("start", start);
      requestObject.put("offset", offset);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getFamilyRankUrl(int familyId, int rankType, int slotType) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008003);
      requestObject.put("platform", 2);

      requestObject.put("familyId", familyId);
      requestObject.put("rankType", rankType);
      requestObject.put("slotType", slotType);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Publishes media for the session user. type, mediaType and mediaDur pass through unchanged, and
   * the broad catch handles any exception raised while reading the media array.
   */
  public static String getPublishMediaUrl(int type, int mediaType, long mediaDur, String[] media) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006002);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("type", type);
      requestObject.put("mediaType", mediaType);
      requestObject.put("mediaDur", mediaDur);
      requestObject.put("platform", 2);
      // media is read by position: index 0 goes to mediaUrl, index 1 to imageUrl, and index 2, if
      // non-empty, is URL-encoded into content. The array needs at least three elements. A shorter
      // or null array throws here, the broad catch swallows the exception, and the URL is returned
      // without the fields from this point on.
      requestObject.put("mediaUrl", media[0]);
      requestObject.put("imageUrl", media[1]);
      if (!TextUtils.isEmpty(media[2])) {
        requestObject.put("content", URLEncoder.encode(media[2], "UTF-8"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * offset is a String, so it appears quoted, as "offset":"20", while start stays a JSON number.
   */
  public static String getNewsPageUrl(int newsId, int start, String offset) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006007);
      requestObject.put("newsId", newsId);
      requestObject.put("start", start);
      requestObject.put("offset", offset);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * The caller's action value becomes the FuncTag, so this one builder serves any paged user list.
   * The value is not checked here.
   */
  public static String getUserPageUrl(int action, long userId, int pageIndex) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", action);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
      requestObject.put("pageIndex", pageIndex);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * version and inRoom are plain ints passed through as given. Every parameter is sent, even when
   * zero.
   */
  public static String getCommentListUrl(int version, long userId, int pageIndex, int countPerPage, int inRoom) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006004);
      requestObject.put("userId", userId);
      requestObject.put("version", version);
      requestObject.put("pageIndex", pageIndex);
      requestObject.put("countPerPage", countPerPage);
      requestObject.put("inRoom", inRoom);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Zero start or end times count as absent and are left out, so an open-ended range is requested
   * by passing 0. userId comes from the session and is included only when positive; a session id
   * of 0 or below sends none.
   */
  public static String getHallRecordUrl(int count, long startTime, long endTime, int isHall) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002030);
      requestObject.put("isHall", isHall);
      if (startTime != 0) {
        requestObject.put("startTime", startTime);
      }
      if (endTime != 0) {
        requestObject.put("endTime", endTime);
      }

      long userId = UserSession.getInstance().getUserId();
      if (userId > 0) {
        requestObject.put("userId", userId);
      }
      requestObject.put("count", count);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * city is the only field URL-encoded here. If city is null, the encode call throws and the broad
   * catch swallows it, so platform and token, which are put afterwards, are missing from the URL.
   * phone and qq go in as given.
   */
  public static String getMatchSignUpUrl(int age, long matchId, String phone, String qq, String city) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002022);
      requestObject.put("userId", UserSession.getInstance().getUserId());

      requestObject.put("matchId", matchId);
      requestObject.put("age", age);
      requestObject.put("phone", phone);
      requestObject.put("qq", qq);
      requestObject.put("city", URLEncoder.encode(city, "UTF-8"));
      requestObject.put("platform", 2);
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * FuncTag is put as a string through Integer.toString, so it appears quoted in the JSON, unlike
   * the numeric FuncTag used elsewhere. getSecurePaymentUrl and getOrderStatusUrl do the same.
   * payMoney is sent unscaled.
   */
  public static String getOrderPayUrl(int payMoney, long referrerId, int paymentMode, int couponId,
                                      String appId, String params, String orderDesc) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", Integer.toString(10005901));
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("platform", 2);
      requestObject.put("paymentMode", paymentMode);
      requestObject.put("payMoney", payMoney);

      // The inner try confines an encoding failure to orderDesc alone, so appId, params,
      // referrerId and couponId are still put afterwards.
      if (!TextUtils.isEmpty(orderDesc)) {
        try {
          requestObject.put("orderDesc", URLEncoder.encode(orderDesc, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

          e.printStackTrace();
        }
      }
      if (!TextUtils.isEmpty(appId)) {
        requestObject.put("appId", appId);
      }
      if (!TextUtils.isEmpty(params)) {
        requestObject.put("params", params);
      }
      // Non-positive referrerId and couponId count as absent, so both 0 and -1 omit their keys.
      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }
      if (couponId > 0) {
        requestObject.put("couponId", couponId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // This request goes to a different host and path, and the query parameter is named params
    // rather than parameter.
    return "http://api8.example:8080/api8/s0?params=" + requestObject.toString();
  }

  public static String getMatchStatusUrl(long userId, long matchId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002028);
      requestObject.put("userId", userId);
      requestObject.put("matchId", matchId);
      requestObject.put("platform", 2);
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Follows the same optional-field rules as getOrderPayUrl, but with a fixed paymentMode of 8 and
   * a numeric FuncTag. It is sent to the entrance path on the second host.
   */
  public static String getPaymentUrl(int payMoney, long referrerId, int couponId, String appId, String params) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005026);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("paymentMode", 8);
      // payMoney is multiplied by 100 before sending, so 30 becomes 3000. The product is computed
      // in int, so inputs above 21474836 wrap around.
      requestObject.put("payMoney", payMoney * 100);
      if (!TextUtils.isEmpty(appId)) {
        requestObject.put("appId", appId);
      }
      if (!TextUtils.isEmpty(params)) {
        requestObject.put("params", params);
      }
      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }
      if (couponId > 0) {
        requestObject.put("couponId", couponId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api8.example:8080/api8/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Uses the same host and s0 path as getOrderPayUrl, with a fixed paymentMode of 9 and unscaled
   * payMoney. ipaddress, imei and macaddress are each put only when non-empty.
   */
  public static String getSecurePaymentUrl(int payMoney, long referrerId, String ipaddress, String imei,
                                           String macaddress, String vaccode, int couponId, String appId,
                                           String params) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", Integer.toString(10005901));
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("platform", 2);
      requestObject.put("paymentMode", 9);
      requestObject.put("payMoney", payMoney);
      if (!TextUtils.isEmpty(appId)) {
        requestObject.put("appId", appId);
      }
      if (!TextUtils.isEmpty(params)) {
        requestObject.put("params", params);
      }
      if (!TextUtils.isEmpty(ipaddress)) {
        requestObject.put("ipaddress", ipaddress);
      }
      if (!TextUtils.isEmpty(imei)) {
        requestObject.put("imei", imei);
      }
      if (!TextUtils.isEmpty(macaddress)) {
        requestObject.put("macaddress", macaddress);
      }
      // vaccode is put without a check. Android's JSONObject.put removes the key when given a null
      // value, so a null vaccode is left out, while an empty one is sent as an empty string.
      requestObject.put("vaccode", vaccode);
      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }
      if (couponId > 0) {
        requestObject.put("couponId", couponId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api8.example:8080/api8/s0?params=" + requestObject.toString();
  }

  /**
   * All identity for the upload comes from UserSession; pictureType passes through unchecked.
   */
  public static String getPhotoUploadUrl(int pictureType) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("FuncTag", 10004001);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("pictureType", pictureType);
      requestObject.put("platform", 2);
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Sends session identity plus the photo id and URL. photoUrl is put without URL-encoding, unlike
   * the free-text fields elsewhere in this class.
   */
  public static String getUserInfoUpdateUrl(int photoId, String photoUrl) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10004002);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("photoId", photoId);
      requestObject.put("photoUrl", photoUrl);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Sends versionCode, versionName and sdkVersion as given; no session identity is included.
   */
  public static String getAppVersionUrl(int versionCode, String versionName, int sdkVersion) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10007002);
      requestObject.put("platform", 2);
      requestObject.put("versionCode", versionCode);
      requestObject.put("versionName", versionName);
      requestObject.put("sdkVersion", sdkVersion);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Shares its FuncTag with getRoomShareUrl but sends newsId and reason instead of roomId. reason
   * is put without URL-encoding.
   */
  public static String getReportUrl(long reportId, int newsId, String reason) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003016);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("reportId", reportId);
      requestObject.put("newsId", newsId);
      requestObject.put("reason", reason);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Adds token and userId from the session but puts no platform key.
   */
  public static String getNewsFavoriteUrl(int newsId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006003);
      requestObject.put("newsId", newsId);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("userId", UserSession.getInstance().getUserId());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getMatchListUrl(int start, int offset) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002025);
      requestObject.put("platform", 2);
      requestObject.put("start", start);
      requestObject.put("offset", offset);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getHotMatchUrl(long matchId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002026);
      requestObject.put("platform", 2);
      requestObject.put("matchId", matchId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Uses no session fields; the phone number and smsType are sent as given, so the request does
   * not depend on the logged-in user.
   */
  public static String getSmsCodeUrl(String phoneNum, int smsType) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001022);
      requestObject.put("phoneNum", phoneNum);
      requestObject.put("smsType", smsType);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * gender is always sent. nickname is sent only when non-empty and different from the session's
   * current nickname, and followedIds only when non-null and non-empty. Because the catch is
   * broad, an encoding failure on nickname also leaves followedIds out.
   */
  public static String getProfileUpdateUrl(String followedIds, int sex, String nickname) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001008);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("gender", sex);
      if (!TextUtils.isEmpty(nickname) && !TextUtils.equals(nickname, UserSession.getInstance().getNickname())) {
        // Double quotes are backslash-escaped before URL-encoding. The nickname a"b becomes a\"b,
        // and then a%5C%22b.
        requestObject.put("nickname", URLEncoder.encode(nickname.replace("\"", "\\\""), "UTF-8"));
      }
      if (followedIds != null && !"".equals(followedIds)) {
        requestObject.put("followedIds", followedIds);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Thin public entry point; all the logic lives in buildPasswordUpdateUrl.
   */
  public static String getPasswordUpdateUrl(String originalPwd, String newPwd) {
    return buildPasswordUpdateUrl(originalPwd, newPwd);
  }

  /**
   * The uuid comes from the value stored in the session for this binding, and the nickname from
   * the caller.
   */
  public static String getQqBindUrl(String name) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001014);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("uuid", UserSession.getInstance().getQqUuid());

      // An empty or null name is logged, and the URL is still returned, carrying uuid but no
      // nickname key.
      if (!TextUtils.isEmpty(name)) {
        try {
          requestObject.put("nickname", URLEncoder.encode(name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      } else {
        Logger.error("TAG", "get qq name is null or empty....");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Same structure as the preceding bind builder, differing only in FuncTag, the session uuid
   * getter and the log text.
   */
  public static String getWeiboBindUrl(String name) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001015);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("uuid", UserSession.getInstance().getWeiboUuid());

      if (!TextUtils.isEmpty(name)) {
        try {
          requestObject.put("nickname", URLEncoder.encode(name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      } else {
        Logger.error("TAG", "get weibo name is null or empty....");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Public entry point to buildUpdateUrl, which builds the username/password request with an sv
   * value.
   */
  public static String getUpdateUrl(String username, String password, long referrerId) {
    return buildUpdateUrl(username, password, referrerId);
  }

  public static String getVerifyPhoneUrl(String phoneNum, String verifyCode) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001018);
      requestObject.put("phoneNum", phoneNum);
      requestObject.put("verifyCode", verifyCode);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * The page size is fixed at 20; pageIndex passes through unchecked.
   */
  public static String getPageRecordUrl(int pageIndex) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003012);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("platform", 2);
      requestObject.put("pageIndex", pageIndex);
      requestObject.put("countPerPage", 20);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getAppConfigUrl() {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10009001);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getSessionInfoUrl() {

    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001016);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Delegates to buildVersionCheckUrl, which adds the device id and an sv value.
   */
  public static String getVersionCheckUrl(int versionCode) {
    return buildVersionCheckUrl(versionCode);
  }

  /**
   * luckyId and idType pass through as given, alongside the session identity.
   */
  public static String getLuckyIdUrl(int luckyId, int idType) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("luckyId", luckyId);
      requestObject.put("idType", idType);
      requestObject.put("FuncTag", 10005046);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * periodOfValidity is sent as given; referrerId is included only when positive.
   */
  public static String getPropBuyUrl(int propId, int periodOfValidity, long referrerId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005010);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("propId", propId);
      requestObject.put("periodOfValidity", periodOfValidity);
      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getCoinPaymentUrl(int payMoney, long referrerId, int couponId,
                                         String appId, String params) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      // The FuncTag depends on MeshowUtil.isSpecialAccountTwo(), evaluated at call time, so the
      // same arguments can produce two different requests. payMoney is sent unscaled here, unlike
      // getPaymentUrl and getCardRechargeUrl, which multiply it by 100.
      requestObject.put("FuncTag", MeshowUtil.isSpecialAccountTwo()
          ? 10005028 : 10005062);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("paymentMode", 2);
      requestObject.put("payMoney", payMoney);
      if (!TextUtils.isEmpty(appId)) {
        requestObject.put("appId", appId);
      }
      if (!TextUtils.isEmpty(params)) {
        requestObject.put("params", params);
      }
      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }
      if (couponId > 0) {
        requestObject.put("couponId", couponId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api8.example:8080/api8/entrance?parameter=" + requestObject.toString();
  }

  /**
   * startTime and lastReadTime of 0 count as absent and are left out; curPage, perPageCount and
   * msgType are always sent. The broad catch also covers exceptions raised by the session getters
   * inside the try.
   */
  public static String getMessageHistoryUrl(long userId, int curPage, int perPageCount,
                                            int msgType, long startTime, long lastReadTime) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006104);
      requestObject.put("userId", userId);
      // A null session token leaves the token key out of the request.
      if (UserSession.getInstance().getToken() != null) {
        requestObject.put("token", UserSession.getInstance().getToken());
      }
      requestObject.put("platform", 2);
      requestObject.put("curPage", curPage);
      requestObject.put("perPageCount", perPageCount);
      requestObject.put("msgType", msgType);
      if (startTime != 0) {
        requestObject.put("startTime", startTime);
      }
      if (lastReadTime != 0) {
        requestObject.put("lastReadTime", lastReadTime);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getUserCoinUrl(long userId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005042);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Pairs the caller-supplied userId with the token taken from UserSession.
   */
  public static String getUserTokenUrl(long userId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005051);
      requestObject.put("userId", userId);
      requestObject.put("platform", 2);
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Sends session identity only. Building this URL does not change UserSession.
   */
  public static String getLogoutUrl() {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001017);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * fuzzyString is URL-encoded and omitted when empty, so an empty search sends only the fixed
   * keys. Its own try stops an encoding failure from reaching the outer catch.
   */
  public static String getSearchUrl(String fuzzyString) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002008);
      requestObject.put("platform", 2);
      try {
        if (!TextUtils.isEmpty(fuzzyString)) {
          requestObject.put("fuzzyString", URLEncoder.encode(fuzzyString, "UTF-8"));
        }
      } catch (UnsupportedEncodingException e) {

        e.printStackTrace();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getUserAccountUrl(long userId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005019);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * maxType passes through unchanged; token is included only when the session has one.
   */
  public static String getTypedPageUrl(long userId, int curPage, int perPageCount, int maxType) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006101);
      requestObject.put("userId", userId);
      if (UserSession.getInstance().getToken() != null) {
        requestObject.put("token", UserSession.getInstance().getToken());
      }
      requestObject.put("platform", 2);
      requestObject.put("curPage", curPage);
      requestObject.put("perPageCount", perPageCount);
      requestObject.put("maxType", maxType);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * This builder and getMessageCountUrl put the same fields and differ only in their FuncTag
   * values.
   */
  public static String getNewMessageCountUrl() {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006102);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getMessageCountUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006105);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Prepaid card recharge. payMoney is scaled by 100, as in getPaymentUrl, and an orderId is
   * generated on the device from the current time. cardCode and cardPwd are put as given, without
   * encoding.
   */
  public static String getCardRechargeUrl(int payMoney, int cardValue, String cardCode, String cardPwd,
                                          int cardType, long referrerId, int couponId, String appId, String params) {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005017);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());

      requestObject.put("paymentMode", 4);
      requestObject.put("payMoney", payMoney * 100);

      // The orderId is the local date as yyyyMMdd in the default time zone, then -191180-, then
      // the current milliseconds divided by 10. With millis 1234567890 the suffix is
      // -191180-123456789. Two calls within the same 10 ms produce the same id.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
      long timeStamp = System.currentTimeMillis();
      StringBuilder id = new StringBuilder(formatter.format(timeStamp));
      id.append("-191180-").append(timeStamp / 10);
      requestObject.put("orderId", id.toString());

      requestObject.put("cardValue", cardValue);
      requestObject.put("cardCode", cardCode);
      requestObject.put("cardPwd", cardPwd);
      requestObject.put("cardType", cardType);
      if (!TextUtils.isEmpty(appId)) {
        requestObject.put("appId", appId);
      }
      if (!TextUtils.isEmpty(params)) {
        requestObject.put("params", params);
      }

      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }
      if (couponId > 0) {
        requestObject.put("couponId", couponId);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api8.example:8080/api8/entrance?parameter=" + requestObject.toString();
  }

  /**
   * year is included only when positive, and month only when within 1 to 12. A month of 0 or 13 is
   * silently dropped while the rest of the request is still sent.
   */
  public static String getCalendarUrl(int year, int month) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002036);
      if (year > 0) {
        requestObject.put("year", year);
      }
      if (month > 0 && month <= 12) {
        requestObject.put("month", month);
      }
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getHotListUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006016);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Puts no platform key; period and medalId pass through as given.
   */
  public static String getMedalBuyUrl(int familyId, int period, long medalId) {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008021);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("familyId", familyId);
      requestObject.put("period", period);
      requestObject.put("medalId", medalId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * amBtn and vmBtn pass through without validation.
   */
  public static String getSwitchStateUrl(int amBtn, int vmBtn) {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006106);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("amBtn", amBtn);
      requestObject.put("vmBtn", vmBtn);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * The channel id is sent twice, under c and under channel.
   */
  public static String getChannelInfoUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10007006);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("channel", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getFamilyInfoUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008006);
      requestObject.put("platform", 2);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("userId", UserSession.getInstance().getUserId());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * The EncodeMD5 input covers a, c, the device id when non-null, FuncTag and platform, with
   * platform's value 2 passed separately. When the device id is null, the put below removes the
   * deviceUId key, matching its absence from the EncodeMD5 input.
   */
  public static String getDeviceLoginUrl() {
    String temp = "a:3c:" + UserSession.getInstance().getChannelId();
    if (MeshowUtil.getDeviceUuid() != null) {
      temp += "deviceUId:" + MeshowUtil.getDeviceUuid();
    }
    // With channel id C and device id d1, EncodeMD5 receives
    // a:3c:CdeviceUId:d1FuncTag:40000016platform: and "2".
    String sv = PlayerEngine.EncodeMD5(temp + "FuncTag:40000016platform:", "2");

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("FuncTag", 40000016);
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("platform", 2);
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * userId is the final key, so the session's userId is the second EncodeMD5 argument, and
   * timestamp sits between platform and userId. deviceUId is concatenated without a null check, so
   * a null id appears as the text null in the EncodeMD5 input.
   */
  public static String getTimestampLoginUrl(String timestamp) {
    final String NO_USERID = "a:3c:" + UserSession.getInstance().getChannelId() + "deviceUId:"
        + MeshowUtil.getDeviceUuid() + "FuncTag:40000009platform:2timestamp:" + timestamp + "userId:";
    // Logs the full EncodeMD5 input at info level under the tag TAG.
    Logger.info("TAG", "paramString=" + NO_USERID);
    String sv = PlayerEngine.EncodeMD5(NO_USERID, String.valueOf(UserSession.getInstance().getUserId()));

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("FuncTag", 40000009);
      requestObject.put("timestamp", timestamp);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * token is always put; userId only when the session id is positive.
   */
  public static String getUserStateUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003015);
      requestObject.put("platform", 2);
      requestObject.put("token", UserSession.getInstance().getToken());
      if (UserSession.getInstance().getUserId() > 0) {
        requestObject.put("userId", UserSession.getInstance().getUserId());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Sends the gtClientId value together with the device id and session identity; all values pass
   * through as given.
   */
  public static String getPushClientUrl(String gtClientId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005035);
      requestObject.put("gtClientId", gtClientId);
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Paging is fixed at 20 per page, with orderBy 0, ascending sort and category 0, so only
   * pageIndex varies.
   */
  public static String getProductListUrl(int pageIndex) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005011);
      requestObject.put("platform", 2);
      requestObject.put("pageIndex", pageIndex);
      requestObject.put("numPerPage", 20);
      requestObject.put("orderBy", 0);
      requestObject.put("sortMode", "asc");
      requestObject.put("category", 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * lastTime is sent under the key refresh. A userId of 0 is left out, so the same builder works
   * without a user.
   */
  public static String getRefreshablePageUrl(long userId, int pageIndex, long lastTime) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006014);
      if (userId != 0) {
        requestObject.put("userId", userId);
      }
      requestObject.put("pageIndex", pageIndex);
      requestObject.put("countPerPage", 20);
      requestObject.put("refresh", lastTime);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * pageCount is sent under the key countPerPage.
   */
  public static String getTagPageUrl(int tagId, int pageIndex, int pageCount) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006017);
      requestObject.put("tagId", tagId);
      requestObject.put("platform", 2);
      requestObject.put("pageIndex", pageIndex);
      requestObject.put("countPerPage", pageCount);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * token is always put, while userId is included only when the session id is positive.
   */
  public static String getTaskCompleteUrl(int taskId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005021);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("platform", 2);
      requestObject.put("taskId", taskId);
      if (UserSession.getInstance().getUserId() > 0) {
        requestObject.put("userId", UserSession.getInstance().getUserId());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getMoreUrl(int more) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006018);
      requestObject.put("platform", 2);
      requestObject.put("more", more);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * deleteType is always sent. context and msgType are added only when type is 2, so for any other
   * type those two arguments are ignored.
   */
  public static String getMessageDeleteUrl(int type, long context, int msgType) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10006103);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("platform", 2);
      requestObject.put("deleteType", type);

      if (type == 2) {
        requestObject.put("context", context);
        requestObject.put("msgType", msgType);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * This builder and getActivityJoinUrl produce identical requests except for FuncTag.
   */
  public static String getActivityUrl(long actId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002034);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("actId", actId);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getActivityJoinUrl(long actId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002035);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("actId", actId);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * verifyCode is the final key, so it is both the second EncodeMD5 argument and a plain JSON
   * field. For channel id C, phone 555 and code 1234, EncodeMD5 receives
   * a:3c:CFuncTag:40000010phoneNum:555platform:2verifyCode: and 1234.
   */
  public static String getPhoneLoginUrl(String phoneNum, String verifyCode) {
    final String NO_USERID = "a:3c:" + UserSession.getInstance().getChannelId() + "FuncTag:40000010phoneNum:"
        + phoneNum + "platform:2verifyCode:";

    String sv = PlayerEngine.EncodeMD5(NO_USERID, verifyCode);

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 40000010);
      requestObject.put("phoneNum", phoneNum);
      requestObject.put("verifyCode", verifyCode);
      requestObject.put("platform", 2);
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getPhoneRegisterUrl(String phoneNum, String verifyCode) {
    String NAME_NOT_NULL;
    long userId = UserSession.getInstance().getUserId();
    // The two EncodeMD5 inputs differ only in the userId segment. It is inserted between platform
    // and verifyCode when the session id is positive, mirroring the conditional userId put below.
    if (userId > 0) {
      NAME_NOT_NULL = "a:3c:" + UserSession.getInstance().getChannelId() + "channel:"
          + UserSession.getInstance().getChannelId() + "deviceUId:" + MeshowUtil.getDeviceUuid()
          + "FuncTag:40000011phoneNum:" + phoneNum + "platform:2userId:" + userId + "verifyCode:";
    } else {
      NAME_NOT_NULL = "a:3c:" + UserSession.getInstance().getChannelId() + "channel:"
          + UserSession.getInstance().getChannelId() + "deviceUId:" + MeshowUtil.getDeviceUuid()
          + "FuncTag:40000011phoneNum:" + phoneNum + "platform:2verifyCode:";
    }

    // Logs the whole EncodeMD5 input at info level.
    Logger.info("TAG", "paramString=" + NAME_NOT_NULL);
    String sv = PlayerEngine.EncodeMD5(NAME_NOT_NULL, verifyCode);

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("channel", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("FuncTag", 40000011);
      requestObject.put("phoneNum", phoneNum);
      requestObject.put("verifyCode", verifyCode);
      requestObject.put("platform", 2);
      if (userId > 0) {
        requestObject.put("userId", UserSession.getInstance().getUserId());
      }
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Sends the phone number with session identity; no verification code is involved.
   */
  public static String getPhoneBindUrl(String phoneNum) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001042);
      requestObject.put("platform", 2);
      requestObject.put("phoneNum", phoneNum);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getFamilyDetailUrl(int familyId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008002);
      requestObject.put("platform", 2);
      requestObject.put("familyId", familyId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * userIds is a single preformatted string and is put unchanged; this builder does not check its
   * separators.
   */
  public static String getBatchUserUrl(String userIds) {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002033);
      requestObject.put("userIds", userIds);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Uses the second host's s3 path, with paymentMode fixed at 9, maxWaitTime at 50 and FuncTag
   * sent as a string.
   */
  public static String getOrderStatusUrl(String orderId) {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", Integer.toString(10005903));
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("paymentMode", 9);
      requestObject.put("orderId", orderId);
      requestObject.put("maxWaitTime", 50L);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api8.example:8080/api8/s3?params=" + requestObject.toString();
  }

  /**
   * Puts only the fixed keys; the only difference from getAppConfigUrl's shape is the broad catch.
   */
  public static String getSettingUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002029);
      requestObject.put("platform", 2);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Delegates to buildTaskUrl, which adds an sv value. Compare getTaskCompleteUrl, which sends
   * taskId without one.
   */
  public static String getTaskUrl(int taskId) {
    return buildTaskUrl(taskId);
  }

  public static String getIcLoginUrl(int ic) {
    final String NO_USERID = "a:3c:" + UserSession.getInstance().getChannelId() + "deviceUId:"
        + MeshowUtil.getDeviceUuid() + "FuncTag:40000007ic:" + ic + "platform:2token:";

    String sv;
    // The EncodeMD5 input depends on login state. With a positive userId, the token is written
    // into the string, userId: is appended, and the userId becomes the second argument; otherwise
    // the string ends at token: and the token is the second argument. With token t and userId 9,
    // the call is EncodeMD5 of ...platform:2token:tuserId: with "9".
    if (UserSession.getInstance().getUserId() > 0) {
      sv = PlayerEngine.EncodeMD5(NO_USERID + UserSession.getInstance().getToken() + "userId:",
          "" + UserSession.getInstance().getUserId());
    } else {
      sv = PlayerEngine.EncodeMD5(NO_USERID, UserSession.getInstance().getToken());
    }

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("FuncTag", 40000007);
      requestObject.put("ic", ic);
      requestObject.put("platform", 2);
      requestObject.put("token", UserSession.getInstance().getToken());
      if (UserSession.getInstance().getUserId() > 0) {
        requestObject.put("userId", UserSession.getInstance().getUserId());
      }
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getProfileUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001025);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Forwards to buildLoginUrl, where loginType selects the request form.
   */
  public static String getLoginUrl(String sessionId, String account, String password, int loginType,
                                   boolean encode) {

    return buildLoginUrl(sessionId, account, password, loginType, encode);
  }

  /**
   * Builds a plain query string instead of JSON. userId and token are concatenated as-is, without
   * URL-encoding.
   */
  public static String getApplyActorUrl() {
    return "http://www.example/m/applyActor/index.php?userId=" + UserSession.getInstance().getUserId()
        + "&token=" + UserSession.getInstance().getToken();
  }

  /**
   * Puts no platform key. This builder and getFamilyInviteUrl differ only in FuncTag.
   */
  public static String getFamilyMemberUrl(int familyId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008005);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("familyId", familyId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getFamilyInviteUrl(int familyId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008007);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("familyId", familyId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * start and offset pass through unchecked.
   */
  public static String getFamilyListUrl(int start, int offset) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008001);
      requestObject.put("platform", 2);
      requestObject.put("start", start);
      requestObject.put("offset", offset);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getFamilyPageUrl(int familyId, int start, int offset) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10008004);
      requestObject.put("platform", 2);
      requestObject.put("familyId", familyId);
      requestObject.put("start", start);
      requestObject.put("offset", offset);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * userId is the final key. The EncodeMD5 input also covers loginType, newname, token and the
   * session's encoded credentials under up, in key order.
   */
  public static String getNameChangeUrl(String newName) {

    String up = UserSession.getInstance().getEncodedCredentials();
    String temp = "a:3c:" + UserSession.getInstance().getChannelId() + "FuncTag:40000014loginType:"
        + UserSession.getInstance().getLoginType() + "newname:" + newName + "platform:2token:"
        + UserSession.getInstance().getToken() + "up:" + up + "userId:";
    // sv is computed before newName is URL-encoded, so the EncodeMD5 input holds the raw name
    // while the JSON holds the encoded one. Moving the encoding above this line would change the
    // sv value.
    String sv = PlayerEngine.EncodeMD5(temp, "" + UserSession.getInstance().getUserId());

    // If encoding fails, newName keeps its raw value and the request carries the unencoded name.
    try {
      newName = URLEncoder.encode(newName, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 40000014);
      requestObject.put("platform", 2);
      requestObject.put("up", up);
      requestObject.put("loginType", UserSession.getInstance().getLoginType());
      requestObject.put("sv", sv);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("newname", newName);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * This builder and getRoomBlockUrl share their fields and differ only in FuncTag; neither puts
   * platform.
   */
  public static String getRoomAdminUrl(long roomId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003017);
      requestObject.put("roomId", roomId);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getRoomBlockUrl(long roomId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10003018);
      requestObject.put("roomId", roomId);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * ucId passes through; identity comes from UserSession.
   */
  public static String getUcDetailUrl(int ucId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("token", UserSession.getInstance().getToken());

      requestObject.put("ucId", ucId);
      requestObject.put("FuncTag", 10005033);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getBalanceUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));

      requestObject.put("FuncTag", 10005057);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getUserAssetUrl(long userId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005052);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * userId is sent only when the session has a non-empty token and a positive id. Otherwise only
   * the fixed keys are sent.
   */
  public static String getVipStatusUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005020);
      requestObject.put("platform", 2);
      if (!TextUtils.isEmpty(UserSession.getInstance().getToken()) && UserSession.getInstance().getUserId() > 0) {
        requestObject.put("userId", UserSession.getInstance().getUserId());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getAccountSecurityUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10001043);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getShopUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005044);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * validity, accessMode and giveTo are fixed, with giveTo an empty string, so only carId varies
   * between calls.
   */
  public static String getCarBuyUrl(int carId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005012);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("carId", carId);
      requestObject.put("validity", 12);
      requestObject.put("accessMode", 1);
      requestObject.put("giveTo", "");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getUserWalletUrl(long userId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005025);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Omits a and c, as getRoomPageUrl does.
   */
  public static String getUserSettingsUrl() {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("FuncTag", 10007011);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getRechargeListUrl() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005014);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getLoginForCheckIc() {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10002045);
      requestObject.put("platform", 2);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getOrderDetailUrl(String orderId) {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005027);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("orderId", orderId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getOrderListUrl() {

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005030);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getUserPayRecordUrl(long userId) {
    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005013);
      requestObject.put("platform", 2);
      requestObject.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Uses the single-argument URLEncoder.encode, which applies the platform default charset, then
   * doubles every encoded backslash.
   */
  public static String getFeedbackUrl(String describe) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10007001);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      if (!TextUtils.isEmpty(describe)) {
        // For the text a\b, encoding gives a%5Cb and the replacement then gives a%5C%5Cb.
        // URLEncoder emits uppercase hex, which is the form this pattern matches.
        String content = URLEncoder.encode(describe).replaceAll("%5C", "%5C%5C");
        requestObject.put("content", content);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * deviceInfo1 must be non-null: a null argument throws NullPointerException, which the
   * JSONException handler does not catch. The token is included only when non-empty, and the
   * device fields are read directly and put as given.
   */
  public static String getDeviceInfoUrl(DeviceInfo deviceInfo1) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10007003);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
        requestObject.put("token", UserSession.getInstance().getToken());
      }

      requestObject.put("imei", deviceInfo1.imei);
      requestObject.put("ipSource", deviceInfo1.ipSource);
      requestObject.put("ipVersion", deviceInfo1.ipVersion);
      requestObject.put("model", deviceInfo1.model);
      requestObject.put("release", deviceInfo1.release);
      requestObject.put("screenHeight", deviceInfo1.screenHeight);
      requestObject.put("screenWidth", deviceInfo1.screenWidth);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // spaces in the parameter are escaped as %20
    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString().replaceAll(" ", "%20");
  }

  /**
   * Builds the JSON and the EncodeMD5 input side by side, adding each optional field to both under
   * the same condition. The conditions are: deviceUId when non-empty, identity when positive,
   * channel when it parses to a positive number, and referrerId when positive.
   */
  public static String getIdentityCheckUrl(int identity, long referrerId) {
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 40000013);
      requestObject.put("userId", UserSession.getInstance().getUserId());

      String uId = MeshowUtil.getDeviceUuid();
      if (!TextUtils.isEmpty(uId)) {
        requestObject.put("deviceUId", uId);
      }

      requestObject.put("platform", 2);
      if (identity > 0) {
        requestObject.put("identity", identity);
      }
      // If parsing the channel id throws, channel stays 0 and is left out of both the JSON and the
      // EncodeMD5 input.
      int channel = 0;
      try {
        channel = Integer.valueOf(UserSession.getInstance().getChannelId());
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (channel > 0) {
        requestObject.put("channel", channel);
      }
      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }

      // Example with channel id 7, device d1, no identity or referrer, and userId 5: the input is
      // a:3c:7channel:7deviceUId:d1FuncTag:40000013platform:2userId: and the second argument is
      // "5".
      String temp = "a:3c:" + UserSession.getInstance().getChannelId();
      if (channel > 0) {
        temp += "channel:" + channel;
      }
      if (!TextUtils.isEmpty(uId)) {
        temp += "deviceUId:" + uId;
      }
      temp += "FuncTag:40000013";
      if (identity > 0) {
        temp += "identity:" + identity;
      }
      temp += "platform:2";
      if (referrerId > 0) {
        temp += "referrerId:" + referrerId;
      }
      temp += "userId:";
      Logger.verbose("TAG", "paramString = " + temp);
      String sv = PlayerEngine.EncodeMD5(temp, "" + UserSession.getInstance().getUserId());
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  // 编辑用户资料
  public static String getUserInfoUpdateUrl(UserCardInfo roomInfo) {
    // Sends only what differs from the session: nickname when non-empty and changed, gender and
    // city when not -1 and changed, and photo whenever non-empty. Quotes in the nickname are
    // backslash-escaped before URL-encoding, as in getProfileUpdateUrl. roomInfo must be non-null,
    // because its getters are called before any check.
    JSONObject requestObject = new JSONObject();

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 10005002);
      requestObject.put("platform", 2);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("token", UserSession.getInstance().getToken());
      String nicName = roomInfo.getNickname();
      if (!TextUtils.isEmpty(nicName) && !nicName.equals(UserSession.getInstance().getNickname())) {
        try {
          if (!TextUtils.isEmpty(roomInfo.getNickname())) {
            String name = roomInfo.getNickname().replace("\"", "\\\"");
            Logger.debug("request", "nickname = " + name);
            requestObject.put("nickname", URLEncoder.encode(name, "UTF-8"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // -1 marks an unset gender or city. A value equal to the session's current one is also
      // skipped, so an unchanged profile yields a request with session identity only.
      if (roomInfo.getGender() != -1 && roomInfo.getGender() != UserSession.getInstance().getGender()) {
        requestObject.put("gender", roomInfo.getGender());
      }
      if (roomInfo.getCityId() != -1 && roomInfo.getCityId() != UserSession.getInstance().getCityId()) {
        requestObject.put("city", roomInfo.getCityId());
      }
      if (!TextUtils.isEmpty(roomInfo.getPhoto())) {
        requestObject.put("photo", roomInfo.getPhoto());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  public static String getUploadUserUrl(String origPwd) {
    return buildUploadUserUrl(origPwd);
  }

  public static String getCdnCatalogUrl(String catalogId, int start, int offset) {
    int cataId = 0;
    try {
      // catalogId arrives as text and is parsed here. A null, non-numeric or non-positive value
      // leaves catalogId out of the path instead of failing the call.
      cataId = Integer.valueOf(catalogId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    StringBuilder param = new StringBuilder();
    param.append("a-").append(3).append("_").append("c-").append(Integer.valueOf(UserSession.getInstance().getChannelId()))
            .append("_").append("platform-").append(2)
            .append("_").append("start-").append(start)
            .append("_").append("offset-").append(offset);
    if (cataId > 0) {
      param.append("_").append("catalogId-").append(cataId);
    }
    // With channel id C, catalogId "12", start 0 and offset 30, the path ends
    // .../I/10002002/P/a-3_c-C_platform-2_start-0_offset-30_catalogId-12/json.js.
    StringBuilder urlBuilder = new StringBuilder("http://www.example/CDN/output/M/1/I/")
            .append("10002002").append("/").append("P/").append(param.toString()).append("/json.js");
    return urlBuilder.toString();
  }

  /**
   * The uuid is prefixed with uuid=, URL-encoded, and then passed through
   * PlayerEngine.EncodeUserNameAndPassword. That output is both the JSON uuid field and the second
   * EncodeMD5 argument. The method returns null only when URL-encoding throws.
   */
  private static String buildThirdPartyLoginUrl(ThirdPartyLoginInfo thirdPartyLoginInfo) {
    String url = null;
    String encodedUuid = null;
    // An empty uuid skips encoding and leaves encodedUuid null, and that null is handed to
    // EncodeUserNameAndPassword as is.
    if (!TextUtils.isEmpty(thirdPartyLoginInfo.getUuid())) {
      try {
        encodedUuid = "uuid=" + URLEncoder.encode(thirdPartyLoginInfo.getUuid(),
                "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        return url;
      }
    }

    String sessionId = thirdPartyLoginInfo.getSessionId();
    String param = PlayerEngine.EncodeUserNameAndPassword(encodedUuid);

    // Keys appear in case-insensitive alphabetical order. The optional keys nickname, photo,
    // sessionId and userId are appended under the same conditions as their puts below, and uuid
    // comes last with its value passed separately. The nickname goes in raw here but URL-encoded
    // in the JSON.
    String temp = "a:3c:" + UserSession.getInstance().getChannelId() + "channel:"
        + UserSession.getInstance().getChannelId() + "deviceUId:" + MeshowUtil.getDeviceUuid()
        + "FuncTag:40000003gender:" + thirdPartyLoginInfo.getGender();

    if (!TextUtils.isEmpty(thirdPartyLoginInfo.getNickname())) {
      temp += "nickname:" + thirdPartyLoginInfo.getNickname();
    }
    temp += "openPlatform:" + thirdPartyLoginInfo.getOpenPlatform();

    if (thirdPartyLoginInfo.getPhoto() != null) {
      temp += "photo:" + thirdPartyLoginInfo.getPhoto();
    }

    temp += "platform:2";

    if (sessionId != null && !sessionId.equals("")) {
      temp += "sessionId:" + sessionId;
    }

    if (UserSession.getInstance().getUserId() > 0) {
      temp += "userId:" + UserSession.getInstance().getUserId();
    }

    temp += "uuid:";

    String sv = PlayerEngine.EncodeMD5(temp, param);

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("channel", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("FuncTag", 40000003);
      requestObject.put("gender", thirdPartyLoginInfo.getGender());
      try {
        if (!TextUtils.isEmpty(thirdPartyLoginInfo.getNickname())) {
          requestObject.put("nickname", URLEncoder.encode(thirdPartyLoginInfo.getNickname(), "UTF-8"));
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      requestObject.put("openPlatform", thirdPartyLoginInfo.getOpenPlatform());
      // photo is put even when null. Android's JSONObject.put removes the key for a null value,
      // which matches the null check on the EncodeMD5 input above; an empty photo, however,
      // appears in both.
      requestObject.put("photo", thirdPartyLoginInfo.getPhoto());
      requestObject.put("platform", 2);
      if (sessionId != null && !sessionId.equals("")) {
        requestObject.put("sessionId", sessionId);
      }
      if (UserSession.getInstance().getUserId() > 0) {
        requestObject.put("userId", UserSession.getInstance().getUserId());
      }
      requestObject.put("uuid", param);
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    url = "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
    return url;
  }

  /**
   * Registration from username and password. MeshowUtil.encodeCredentials computes the up value,
   * which is both the JSON field and the second EncodeMD5 argument.
   */
  private static String buildUpdateUrl(String username, String password, long referrerId) {
    String param = MeshowUtil.encodeCredentials(username, password);
    String temp = "a:3c:" + UserSession.getInstance().getChannelId() + "channel:"
        + UserSession.getInstance().getChannelId();

    // deviceUId enters the EncodeMD5 input only when non-null, and the unconditional put below
    // drops the key for a null id, so both sides agree.
    if (MeshowUtil.getDeviceUuid() != null) {
      temp += "deviceUId:" + MeshowUtil.getDeviceUuid();
    }

    temp += "FuncTag:40000001platform:2";

    if (referrerId > 0) {
      temp += "referrerId:" + referrerId;
    }

    temp += "up:";

    String sv = PlayerEngine.EncodeMD5(temp, param);

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("channel", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("FuncTag", 40000001);
      requestObject.put("platform", 2);
      if (referrerId > 0) {
        requestObject.put("referrerId", referrerId);
      }
      requestObject.put("up", param);
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  private static String buildPasswordUpdateUrl(
          String originalPwd, String newPwd) {
    // An empty or null originalPwd is replaced with the session's encoded credentials. The new
    // password is wrapped as dp=newPwd and run through EncodeUserNameAndPassword, and that result
    // is both the dp field and part of the EncodeMD5 input.
    if (TextUtils.isEmpty(originalPwd)) {
      originalPwd = UserSession.getInstance().getEncodedCredentials();
    }
    String temp = "dp=" + newPwd;
    String param = PlayerEngine.EncodeUserNameAndPassword(temp);

    // With channel id C, token t and userId 5, the input is
    // a:3c:Cdp:(param)FuncTag:40000008platform:2token:tup:(originalPwd)userId: and the second
    // argument is "5".
    temp = "a:3c:" + UserSession.getInstance().getChannelId() + "dp:" + param
            + "FuncTag:40000008platform:2token:" + UserSession.getInstance().getToken()
            + "up:" + originalPwd + "userId:";

    String sv = PlayerEngine.EncodeMD5(temp, "" + UserSession.getInstance().getUserId());

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("dp", param);
      requestObject.put("FuncTag", 40000008);
      requestObject.put("platform", 2);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("up", originalPwd);
      requestObject.put("userId", UserSession.getInstance().getUserId());
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * Combines the session's userId, as text, with origPwd through encodeCredentials. The result is
   * the up field, and the userId again serves as the final EncodeMD5 value.
   */
  private static String buildUploadUserUrl(String origPwd) {
    String temp = "" + UserSession.getInstance().getUserId();
    String param = MeshowUtil.encodeCredentials(temp, origPwd);
    temp = "a:3c:" + UserSession.getInstance().getChannelId()
            + "FuncTag:40000012platform:2token:" + UserSession.getInstance().getToken() + "up:" + param
            + "userId:";

    String sv = PlayerEngine.EncodeMD5(temp, "" + UserSession.getInstance().getUserId());

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 40000012);
      requestObject.put("up", param);
      requestObject.put("platform", 2);
      requestObject.put("sv", sv);
      requestObject.put("token", UserSession.getInstance().getToken());
      requestObject.put("userId", UserSession.getInstance().getUserId());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * version is the final key, so versionCode is the second EncodeMD5 argument. deviceUId follows
   * the same null rule as buildUpdateUrl.
   */
  private static String buildVersionCheckUrl(int versionCode) {

    String temp = "a:3c:" + UserSession.getInstance().getChannelId();
    if (MeshowUtil.getDeviceUuid() != null) {
      temp += "deviceUId:" + MeshowUtil.getDeviceUuid();
    }
    temp += "FuncTag:40000005platform:2version:";

    String sv = PlayerEngine.EncodeMD5(temp, "" + versionCode);

    JSONObject requestObject = new JSONObject();
    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
      requestObject.put("FuncTag", 40000005);
      requestObject.put("platform", 2);
      requestObject.put("version", versionCode);
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

  /**
   * loginType picks one of two request forms. Types 1, 2, 3, 4, 11 and 20 build a FuncTag 40000002
   * request carrying an encoded account uuid; types -2, -3 and -4 build a FuncTag 40000015 request
   * carrying credentials under up. password and encode are used only by the second form.
   */
  private static String buildLoginUrl(String sessionId, String account, String password, int loginType,
                                      boolean encode) {
    JSONObject requestObject;
    String param = null;
    String url = null;
    switch (loginType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 11:
      case 20:
        requestObject = new JSONObject();
        try {
          requestObject.put("a", 3);
          requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
          if (MeshowUtil.getDeviceUuid() != null) {
            requestObject.put("deviceUId", MeshowUtil.getDeviceUuid());
          }
          requestObject.put("FuncTag", 40000002);
          requestObject.put("loginType", loginType);
          requestObject.put("platform", 2);

        } catch (JSONException e) {
          e.printStackTrace();

        }

        // The EncodeMD5 input mirrors the puts above: deviceUId only when non-null, then FuncTag,
        // loginType and platform. sessionId is added next when non-empty, and uuid comes last.
        String signPrefix = "a:3c:" + UserSession.getInstance().getChannelId();
        if (MeshowUtil.getDeviceUuid() != null) {
          signPrefix += "deviceUId:" + MeshowUtil.getDeviceUuid();
        }
        signPrefix += "FuncTag:40000002loginType:" + loginType + "platform:2";
        try {
          if (!TextUtils.isEmpty(account)) {
            // An empty account leaves param null, and that null is still passed to
            // EncodeUserNameAndPassword below.
            param = "uuid=" + URLEncoder.encode(account, "UTF-8");
          }
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          // Breaking here leaves url null, so the method returns null when URL-encoding the
          // account fails.
          break;
        }

        String temp = signPrefix;
        if ((sessionId != null) && !sessionId.equals("")) {
          temp += "sessionId:" + sessionId;
        }
        // The encoded uuid serves as both the JSON uuid and the second EncodeMD5 argument, so both
        // must come from this single call.
        String encodedUuid = PlayerEngine.EncodeUserNameAndPassword(param);
        String sv = PlayerEngine.EncodeMD5(temp + "uuid:", encodedUuid);

        try {
          if ((sessionId != null) && !sessionId.equals("")) {
            requestObject.put("sessionId", sessionId);
          }
          requestObject.put("uuid", encodedUuid);
          requestObject.put("sv", sv);

        } catch (JSONException e) {
          e.printStackTrace();
        }
        url = "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
        break;

      case -2:
      case -3:
      case -4:

        requestObject = new JSONObject();
        // When encode is true, account and password are combined through
        // MeshowUtil.encodeCredentials. When it is false, account is used as an already-encoded
        // value and password is ignored.
        if (encode) {
          param = MeshowUtil.encodeCredentials(account, password);
        } else {
          param = account;
        }

        // temp and sv are the variables declared in the first case group. A switch body is one
        // scope, so they are visible here and are assigned before use. Moving that group or its
        // declarations would stop this case from compiling.
        temp = "a:3c:" + UserSession.getInstance().getChannelId() + "FuncTag:40000015platform:2";
        sv = PlayerEngine.EncodeMD5(temp + "up:", param);
        try {
          requestObject.put("a", 3);
          requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
          requestObject.put("FuncTag", 40000015);
          requestObject.put("platform", 2);
          requestObject.put("up", param);
          requestObject.put("sv", sv);

        } catch (JSONException e) {
          e.printStackTrace();
        }
        url = "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
        break;
      default:
        // unknown login types get the bare entrance url
        url = "http://api.example:8080/meShow/entrance?parameter=";
    }
    return url;
  }

  private static String buildTaskUrl(int taskId) {
    JSONObject requestObject = new JSONObject();
    String temp = "a:3c:" + UserSession.getInstance().getChannelId()
            + "FuncTag:40000006platform:2taskId:" + taskId + "token:";

    String sv;
    // Follows the same login-state rule as getIcLoginUrl. With a positive userId, the token is
    // written into the EncodeMD5 input and userId supplies the final value; otherwise the input
    // ends at token: and the token is the second argument.
    if (UserSession.getInstance().getUserId() > 0) {
      sv = PlayerEngine.EncodeMD5(temp + UserSession.getInstance().getToken() + "userId:",
          "" + UserSession.getInstance().getUserId());
    } else {
      sv = PlayerEngine.EncodeMD5(temp, UserSession.getInstance().getToken());
    }

    try {
      requestObject.put("a", 3);
      requestObject.put("c", Integer.valueOf(UserSession.getInstance().getChannelId()));
      requestObject.put("FuncTag", 40000006);
      requestObject.put("platform", 2);
      requestObject.put("taskId", taskId);
      requestObject.put("token", UserSession.getInstance().getToken());
      if (UserSession.getInstance().getUserId() > 0) {
        requestObject.put("userId", UserSession.getInstance().getUserId());
      }
      requestObject.put("sv", sv);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return "http://api.example:8080/meShow/entrance?parameter=" + requestObject.toString();
  }

}
