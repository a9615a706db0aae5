package com.galmeto.meshow.http;

import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.account.AccountStore;
import com.galmeto.meshow.http.parser.CarListParser;
import com.galmeto.meshow.http.parser.CommonParser;
import com.galmeto.meshow.http.parser.CouponParser;
import com.galmeto.meshow.http.parser.EnterMatchParser;
import com.galmeto.meshow.http.parser.FamilyInfoParser;
import com.galmeto.meshow.http.parser.FamilyMedalParser;
import com.galmeto.meshow.http.parser.FamilyRankParser;
import com.galmeto.meshow.http.parser.FamilyRoomListParser;
import com.galmeto.meshow.http.parser.InviterRewardParser;
import com.galmeto.meshow.http.parser.MatchPlayerParser;
import com.galmeto.meshow.http.parser.ParseUtil;
import com.galmeto.meshow.http.parser.PhotoListParser;
import com.galmeto.meshow.http.parser.RegisterCodeParser;
import com.galmeto.meshow.http.parser.UserMatchParser;
import com.galmeto.meshow.http.parser.VerifyCodeParser;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.RewardInfo;
import com.galmeto.meshow.model.Task;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.CommonUtil;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Http请求Manager，请求添加到请求队列中处理
 */
public final class HttpManager {
	private static HttpManager instance = null;
	Queue queue;

	List list;

	Object lock;

	private final int retryCount;

	private final String baseUrl;

	// 获取用户照片列表
	static void getPhotoEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getPhotoUrl((long) task.getIntValue(), task.getIntExtra());
			LogUtil.debug("HttpManager", "getPhotoEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			// The task is checked again because it can stop running while sendRequest blocks; a
			// stopped task's response is dropped and nothing is dispatched.
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				PhotoListParser parser = new PhotoListParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new AppMessage(task.getType(), rc, task.getIntValue(), null, null, new ArrayList(parser.getPhotos())));
				parser.release();
				// Cleanup runs after the dispatch: release the parser, disconnect, then close the
				// stream; an IOException on close is only printed.
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.error("HttpManager", "getPhotoEx stream null");
			}
		}
	}

	// 获取座驾列表
	static void getCarsEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			LogUtil.debug("HttpManager", "getCarsEx");
			String url = HttpUrls.getCarsUrl(task.getLongValue());
			LogUtil.debug("HttpManager", "getCarsEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CarListParser parser = new CarListParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new AppMessage(task.getType(), rc, task.getIntExtra(), null, null, new ArrayList(parser.getCars())));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.error("HttpManager", "getCarsEx stream null");
			}
		}
	}

	// 上报设备信息
	static void sendDevicesInfoEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			// The task data must be a DeviceInfo, or this cast throws ClassCastException.
			DeviceInfo deviceInfo = (DeviceInfo) task.getData();
			String url = HttpUrls.getSendDeviceInfoUrl(deviceInfo);
			LogUtil.debug("HttpManager", "send devices info url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CommonParser parser = new CommonParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// Only rc 0 marks the device info as sent and makes the device uid the stored
				// account; a failure is just logged.
				if (rc == 0) {
					LogUtil.debug("HttpManager", "sendDevicesInfoEx success,rc=" + rc);
					MeshowSetting.getInstance().setDeviceInfoSent(true);
					MeshowSetting.getInstance().setAccount(deviceInfo.deviceUid);
				} else {
					LogUtil.error("HttpManager", "sendDevicesInfoEx failed,rc=" + rc);
				}
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.error("HttpManager", "sendDevicesInfoEx failed");
			}
		}
	}

	// 上报客户端信息
	static void sendClientInfoEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getSendClientUrl(task.getStringValue());
			LogUtil.debug("HttpManager", "send client url==" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CommonParser parser = new CommonParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				parser.release();
				// No message is dispatched here; only the settings record the outcome.
				if (rc == 0) {
					MeshowSetting.getInstance().setClientInfoSent(Boolean.valueOf(true));
					// The key joins the sent value and the current user id, e.g. "abc" and user
					// 1001 give "abc_1001".
					MeshowSetting.getInstance().setClientInfoKey(task.getStringValue() + "_" + MeshowSetting.getInstance().getUserId());
				}
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取家族信息
	static void getFamilyInfoListEx(HttpManager manager, Task task) {
		// This is the only handler that tolerates a null task.
		if (task != null && task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getFamilyInfoUrl(task.getIntValue());
			LogUtil.debug("HttpManager", "get familyInfo list url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				FamilyInfoParser parser = new FamilyInfoParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// The message argument is the requested id, so the receiver can match the response
				// to its request.
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, task.getIntValue(), null, null, parser.getFamilyInfo()));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取家族排行
	static void getFamilyRankEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			int rankType = task.getIntValue();
			int period = task.getIntExtra();
			// A null family id string becomes -1; a string that is not a whole number makes
			// Integer.parseInt throw NumberFormatException before any request is made.
			String url = HttpUrls.getFamilyRankUrl(task.getStringValue() != null ? Integer.parseInt(task.getStringValue()) : -1, rankType, period);
			LogUtil.debug("HttpManager", "getFamilyRankEx url=" + url);
			// rankType is passed as a string tag to both the request and the message, so the
			// receiver can tell which ranking the list belongs to.
			HttpResult result = manager.sendRequest(url, task.getType(), "" + rankType);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				FamilyRankParser parser = new FamilyRankParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// The rank list is copied into a new list before parser.release() runs.
				ArrayList list = new ArrayList<>();
				list.addAll(parser.getRankList());
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, period, "" + rankType, parser.getExtraInfo(), list));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取家族房间列表
	static void getFamilyRoomListEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			// start and count are the paging offset and page size passed to the URL.
			int start = task.getIntValue();
			int count = task.getIntExtra();
			int familyId;
			if (task.getStringValue() != null) {
				familyId = Integer.parseInt(task.getStringValue());
			} else {
				familyId = -1;
			}
			String url = HttpUrls.getFamilyRoomListUrl(familyId, start, count);
			LogUtil.debug("HttpManager", "getFamilyRoomListEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				FamilyRoomListParser parser = new FamilyRoomListParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				ArrayList list = new ArrayList<>(parser.getRooms());
				MessageDispatcher.getInstance()
						.dispatch(new AppMessage(task.getType(), rc, parser.getTotal(), "" + familyId, "" + start, list));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 申请加入家族
	static void applyJoinFamilyEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getApplyJoinFamilyUrl(task.getIntExtra());
			LogUtil.debug("HttpManager", "applyJoinFamilyEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CommonParser parser = new CommonParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// Only the result code is reported; the response body carries nothing else to the
				// receiver.
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, null, null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 申请退出家族
	static void applyQuitFamilyEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getApplyQuitFamilyUrl(task.getIntExtra());
			LogUtil.debug("HttpManager", "applyQuitFamilyEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CommonParser parser = new CommonParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, null, null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 购买家族勋章
	static void buyFamilyMedalEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			// The task data must be a Long; any other type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			String url = HttpUrls.getBuyFamilyMedalUrl(task.getIntExtra(), task.getIntValue(), ((Long) task.getData()).longValue());
			LogUtil.debug("HttpManager", "buyFamilyMedalEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				FamilyMedalParser parser = new FamilyMedalParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new AppMessage(task.getType(), rc, 0, null, null, Long.valueOf(parser.getBalance())));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取邀请人奖励
	static void getRewardForInviterEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getInviterRewardUrl(task.getIntValue());
			LogUtil.debug("HttpManager", "getRewardForInviterEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				InviterRewardParser parser = new InviterRewardParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				RewardInfo rewardInfo;
				// On failure the message carries null instead of a partly filled RewardInfo.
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
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, null, null, rewardInfo));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 发送短信验证码
	static void sendSMSEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String phone = task.getStringValue();
			String url = HttpUrls.getSendSmsUrl(phone, task.getIntValue());
			LogUtil.debug("HttpManager", "sendSMSEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CommonParser parser = new CommonParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				parser.release();
				// The phone number is echoed back so the receiver knows which number the code was
				// sent to.
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, phone, null, null));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 校验验证码，成功后保存登录信息
	static void verifyCodeEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getVerifyCodeUrl(task.getStringValue(), task.getStringExtra());
			LogUtil.debug("HttpManager", "verifyCodeEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				VerifyCodeParser parser = new VerifyCodeParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// User info is stored first so that the getUserId calls below already return the
				// newly verified user.
				if (rc == 0) {
					MeshowSetting.getInstance().setUserInfo(parser.getUserInfo());
					// Login type -3 marks a login through this code check; verifyRegisterCode uses
					// -4.
					MeshowSetting.getInstance().setLoginType(-3);
					getInstance().getUserProfile();
					manager.updateLoginState(false);
					MeshowSetting.getInstance().setAccount(String.valueOf(MeshowSetting.getInstance().getUserId()));
					AccountStore.getInstance().saveAccount(String.valueOf(MeshowSetting.getInstance().getUserId()), parser.getToken());
				}
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, "" + parser.getUserId(), parser.getNickname(), null));
				// This is read even when rc is non-zero, and its message is always sent after the
				// result message for this task.
				if (parser.isFirstLogin()) {
					MessageDispatcher.getInstance().dispatch(new AppMessage(2011, 0, 0, null, null, null));
				}
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 绑定手机号
	static void bindPhoneEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String phone = task.getStringValue();
			String url = HttpUrls.getBindPhoneUrl(phone, task.getStringExtra());
			LogUtil.debug("HttpManager", "bindPhoneEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CommonParser parser = new CommonParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				parser.release();
				// The number is saved locally only when the server accepts the binding, but the
				// result is dispatched in every case.
				if (rc == 0) {
					CommonUtil.savePhoneNumber(phone);
				}
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, phone, null, null));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 校验注册验证码，成功后保存注册信息
	static void verifyRegisterCode(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String phone = task.getStringValue();
			String url = HttpUrls.getVerifyRegisterCodeUrl(phone, task.getStringExtra());
			LogUtil.debug("HttpManager", "verifyRegisterCode url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				RegisterCodeParser parser = new RegisterCodeParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// Account, phone-login flag and user info are all set before saveAccount, which
				// reads the user id and token back from the settings.
				if (rc == 0) {
					MeshowSetting.getInstance().setAccount(phone);
					MeshowSetting.getInstance().setPhoneLogin(true);
					MeshowSetting.getInstance().setUserInfo(parser.getUserInfo());
					// The items are copied before parser.release() runs further down.
					ArrayList list = new ArrayList<>(parser.getItems());
					MeshowSetting.getInstance().setNickname(parser.getNickname());
					CommonUtil.savePhoneNumber(phone);
					MeshowSetting.getInstance().setLoginType(-4);
					AccountStore.getInstance().saveAccount(String.valueOf(MeshowSetting.getInstance().getUserId()), MeshowSetting.getInstance().getToken());
					MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, parser.getStatus(), parser.getStatusMessage(), phone, list));
				} else {
					// Failure sends -1 as the status argument and no data, so receivers can tell
					// it apart from a status read from the server.
					MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, -1, null, null, null));
				}
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.error("HttpManager", "getRoomCategory stream null");
			}
		}
	}

	// 使用优惠券
	static void userCouponEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			String url = HttpUrls.getUseCouponUrl(task.getLongValue());
			LogUtil.debug("HttpManager", "userCouponEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				CouponParser parser = new CouponParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// The coupon info from the parser is sent in the message's first string slot.
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, parser.getCouponInfo(), null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 获取比赛选手信息
	static void periodMatchPlayerInfoEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			// The URL takes the long extra first and the long value second.
			String url = HttpUrls.getMatchPlayerInfoUrl(task.getLongExtra(), task.getLongValue());
			LogUtil.debug("HttpManager", "periodMatchPlayerInfoEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				MatchPlayerParser parser = new MatchPlayerParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				MessageDispatcher.getInstance()
						.dispatch(new AppMessage(task.getType(), rc, 0, parser.getPeriodInfo(), null, new ArrayList(parser.getPlayers())));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 检查用户是否已参赛，已参赛则记录该用户
	static void checkUserMatch(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			long periodId = task.getLongExtra();
			long userId = task.getLongValue();
			String url = HttpUrls.getCheckUserMatchUrl(periodId, userId);
			LogUtil.debug("HttpManager", "checkUserMatch url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				UserMatchParser parser = new UserMatchParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// matchState stays 0 when the request fails, so the receiver sees "not entered"
				// for both failure and a real 0.
				int matchState = 0;
				if (rc == 0) {
					matchState = parser.getMatchState();
					// Only state 1 records the user, and an id already in the list is not added
					// twice.
					if (matchState == 1) {
						List list = MeshowSetting.getInstance().getMatchUserIds();
						if (list != null && !list.contains(userId)) {
							list.add(Long.valueOf(userId));
						}
						// The list is written back even when nothing was added.
						MeshowSetting.getInstance().setMatchUserIds(list);
					}
				}
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, matchState, null, null, null));
				parser.release();
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 报名参赛，成功后记录该用户
	static void enterPeriodMatchEx(HttpManager manager, Task task) {
		if (task.getState() == Task.STATE_RUNNING) {
			int periodId = task.getIntValue();
			long userId = task.getLongValue();
			// The task data must be a String array with at least three elements; otherwise the
			// cast or the index access throws.
			String[] params = (String[]) task.getData();
			String url = HttpUrls.getEnterMatchUrl(periodId, userId, params[0], params[1], params[2]);
			LogUtil.debug("HttpManager", "enterPeriodMatchEx url=" + url);
			HttpResult result = manager.sendRequest(url, task.getType(), null);
			if (task.getState() == Task.STATE_RUNNING && result != null) {
				EnterMatchParser parser = new EnterMatchParser();
				int rc = ParseUtil.parse(result.inputStream, parser);
				// Only a successful entry records the user, using the same duplicate check as
				// checkUserMatch.
				if (rc == 0) {
					List list = MeshowSetting.getInstance().getMatchUserIds();
					if (list != null && !list.contains(userId)) {
						list.add(Long.valueOf(userId));
					}
					MeshowSetting.getInstance().setMatchUserIds(list);
				}
				MessageDispatcher.getInstance().dispatch(new AppMessage(task.getType(), rc, 0, null, null, null));
				if (result.connection != null) {
					result.connection.disconnect();
				}
				try {
					if (result.inputStream != null) {
						result.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
