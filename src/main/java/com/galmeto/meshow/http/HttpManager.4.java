package com.galmeto.meshow.http;
import android.text.TextUtils;

import com.galmeto.meshow.net.parser.AlipayInfo;
import com.galmeto.meshow.net.parser.BindAccountResult;
import com.galmeto.meshow.net.parser.PayecoInfo;
import com.galmeto.meshow.net.parser.CommonResult;
import com.galmeto.meshow.net.parser.MoneyInfo;
import com.galmeto.meshow.net.parser.UnionOrderInfo;
import com.galmeto.meshow.net.parser.FlowerResult;
import com.galmeto.meshow.net.parser.UnicomInfo;
import com.galmeto.meshow.net.parser.UserPushResult;
import com.galmeto.meshow.net.parser.WeChatInfo;
import com.galmeto.meshow.net.parser.OrderQuery;
import com.galmeto.meshow.net.parser.MedalResult;
import com.galmeto.meshow.net.parser.RoomFlagResult;
import com.galmeto.meshow.net.parser.ResponseParser;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.RoomInfo2;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public final class HttpManager {

	private final int retryCount;

	private final String baseUrl;

	private static HttpManager instance = null;

	Queue				queue;

	List				list;

	Object				lock;

	/**
	 * Runs a queued task against the matching server API, dispatches the
	 * result and updates the session. While no room info is available the
	 * task is put back at the end of the queue.
	 */
	static void handleRequest(HttpManager httpManager, ServerTask task) {

		if (UserSession.getInstance().getRoomInfo() != null) {

			switch (task.getOperation()) {

			case 415:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getOrderPayUrl(task.getCode(),
							task.getTimestamp(), 22,
							Integer.parseInt(task.getTag()), task.getMessage(),
							(String) task.getPayload(), null);
					Logger.info("HttpManager", "getWeChatInfo url==" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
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

			case 409:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					int type = task.getCode();
					long orderId = task.getTimestamp();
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

			case 2041: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {

					String url = "http://203.0.113.10:8092/videoif/sendFlowers.do?cpid=YOUR_CP_ID&sequence="
							+ task.getTag() + "&amount=1&apptype=2&userid="
							+ UserSession.getInstance().getUserId()
							+ "&channel=null";
					Logger.info("HttpManager", "sendFlowerEx url==" + url);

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
			case 10001005: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String oldPwd = task.getTag();
					String newPwd = task.getMessage();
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
			case 10004002:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					PhotoInfo info = (PhotoInfo) task.getPayload();
					String url = ApiUrls.getIdentityCheckUrl(info.getType(),
							info.getPhotoId());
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

			case 10003016:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					long userId = task.getTimestamp();
					String url = task.getTag();
					if (!TextUtils.isEmpty(url))
						url = ApiUrls.getReportUrl(userId, task.getSubCode(),
								url);
					else
						url = ApiUrls.getRoomReportUrl(userId,
								task.getElapsed());

					Logger.info("HttpManager", "reportEx url==" + url);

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

			case 10005002:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					RoomInfo2 info = (RoomInfo2) task.getPayload();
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
					ResponseParser.parse(rh.getStream(), result);

					result.finish();

					UserSession.getInstance().setLoginState(0);
					UserSession.getInstance().setOnline(0, false);

					Logger.debug("HttpManager", "==============logout_111111");
					RoomModeManager.getInstance().clearRoomState();
					RoomModeManager.getInstance().clearUserState();
					UserSession.getInstance().clearRoomState();
					UserSession.getInstance().clearUserState();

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
			case 10001043:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getSessionInfoUrl();
					Logger.info("HttpManager", "getBindAccountEx url=" + url);

					ResponseHolder rh = httpManager.connectWithSession(url,
							task.getOperation(), null);
					if (task.getMode() != ServerTask.STATUS_RUNNING
							|| rh == null)
						break;

					BindAccountResult result = new BindAccountResult();
					int ret = ResponseParser.parse(rh.stream, result);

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
							if (bindAccounts.containsKey(-4)) {
								UserSession.getInstance().setPhone(
										bindAccounts.get(-4));
							}
						} else {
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
			case 10001017:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getAccountSecurityUrl();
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
			case 10001016:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getLogoutUrl();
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
			case 10005010:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {

					int type = task.getCode();

					int id = task.getSubCode();
					long duration = -1l;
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
					if (ret == 0) {
						if (result.getCount() > 0)
							UserSession.getInstance().setMoney(
									result.getCount());
					}
					result.finish();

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

			case 10005027: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getUnionPayMoneyUrl(task.getTag());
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
			case 10005030: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getShopUrl();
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
			case 10005028:
			case 10005062:
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String url = ApiUrls.getOrderDetailUrl(task.getCode(),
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

			case 40000012: {
				if (task.getMode() == ServerTask.STATUS_RUNNING) {
					String newPsw = task.getTag();
					String url = ApiUrls.getSetPasswordUrl(newPsw);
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

			task.setMode(ServerTask.STATUS_FAILED);
			httpManager.queue.remove(task);
		} else {
			// room not ready yet: put the task back at the end of the queue
			httpManager.queue.remove(task);
			task.setMode(ServerTask.STATUS_IDLE);
			httpManager.queue.add(task);
		}
	}

}
