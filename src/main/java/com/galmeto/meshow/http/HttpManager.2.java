package com.galmeto.meshow.http;

import android.text.TextUtils;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.Constants;
import com.galmeto.meshow.http.login.LoginSync;
import com.galmeto.meshow.http.parser.ActivityListParser;
import com.galmeto.meshow.http.parser.ColumnCompositionParser;
import com.galmeto.meshow.http.parser.FillPreferentialParser;
import com.galmeto.meshow.http.parser.HotMediaListParser;
import com.galmeto.meshow.http.parser.HotMediaTabsParser;
import com.galmeto.meshow.http.parser.HotWordParser;
import com.galmeto.meshow.http.parser.IdentityRegisterParser;
import com.galmeto.meshow.http.parser.ParseHelper;
import com.galmeto.meshow.http.parser.ProvinceNewActorsParser;
import com.galmeto.meshow.http.parser.ProvinceRoomListParser;
import com.galmeto.meshow.http.parser.ResultParser;
import com.galmeto.meshow.http.parser.StarListParser;
import com.galmeto.meshow.http.parser.UnionPayOrderParser;
import com.galmeto.meshow.http.parser.Uni3GParser;
import com.galmeto.meshow.net.parser.UserIdParser;
import com.galmeto.meshow.model.ActivityInfo;
import com.galmeto.meshow.model.HttpTask;
import com.galmeto.meshow.util.HashUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.SessionCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

// Singleton that runs the app's HTTP requests and dispatches the parsed results as message events.
public final class HttpManager {
	private static HttpManager instance = null;

	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	private final int retryCount;
	private final String baseUrl;
	Queue requestQueue;
	List runningTasks;
	Object lock;

	static void requestStarList(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getStarListUrl(task.getLongValue());
			Logger.info("HttpManager", "get star list url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				StarListParser parser = new StarListParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				ArrayList list = new ArrayList<>();
				list.addAll(parser.getList());
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, 0, null, null, list));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestFillPreferential(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getFillPreferentialUrl();
			Logger.info("HttpManager", "getFillPreferental url===" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				FillPreferentialParser parser = new FillPreferentialParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, parser.getStatus(),
						"" + task.getIntValue(), null, parser.getData()));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestUnionPayOrder(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			int parseInt = Integer.parseInt(task.getStringValue());
			String secondValue = task.getSecondStringValue();
			String data = (String) task.getData();
			String url = UrlBuilder.getUnionPayOrderUrl(task.getIntValue(), task.getLongValue(), parseInt, secondValue, data);
			Logger.info("HttpManager", "getUnionPayOrder url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				UnionPayOrderParser parser = new UnionPayOrderParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, parser.getResultCode(),
						parser.getOrderNumber(), parser.getOrderInfo(), null));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestActivityList(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			int version = task.getIntValue();
			StringBuilder builder = new StringBuilder();
			builder.append("a-3_c-").append(Integer.valueOf(AppConfig.getInstance().getChannelId()))
					.append("_platform-2_isTop-1_version-").append(version);
			StringBuilder builder2 = new StringBuilder();
			builder2.append("http://www.showroom.example/CDN/output/M/1440/I/10002006/P/").append(builder.toString())
					.append("/json.js");
			String url = builder2.toString();
			Logger.info("HttpManager", "getHttpActivityList url===" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				ActivityListParser parser = new ActivityListParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				ArrayList list = new ArrayList<>(parser.getList());
				if (list.size() > 0) {
					MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, -1, null, null, list));
				}
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static ResponseHolder requestUrl(HttpManager manager, String url) {
		return manager.request(url, 40000009, null);
	}

	private ResponseHolder connect(String URL, int key, String reqParam, int connTimeOut, int soTimeOut) {
		HttpURLConnection conn = null;
		ResponseHolder holder = null;
		int errCode = 0;
		int resCode = -1;
		try {
			URL url = new URL(URL);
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

			resCode = conn.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				holder = new ResponseHolder(this, is, conn);
				errCode = 0;

				Logger.info("HttpManager", "getInputStream ->" + (System.currentTimeMillis() - startTime));
			} else {
				Logger.error("HttpManager", "status error----->" + resCode);
				errCode = 103;
				holder = null;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			errCode = 90;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errCode = 91;
		} catch (IOException e) {
			e.printStackTrace();
			errCode = 92;
		}
		if (errCode != 0) {
			if (key > 0) {
				if (key == 10006014) {
					return null;
				}

				MessageDispatcher.getInstance().dispatch(new MessageEvent(key, errCode, resCode, reqParam, null, null));
			}

		}
		return holder;
	}

	static void requestUserId(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getUserIdUrl(task.getIntValue());
			Logger.info("HttpManager", "getHttpUserId url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				UserIdParser parser = new UserIdParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				if (errCode == 0) {
					parser.getUserId();
					SessionCache.refresh();
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, 0,
						"" + parser.getUserId(), String.valueOf(parser.getUserType()), parser.getUserInfo()));
				if (parser.isNewUser()) {
					MessageDispatcher.getInstance().dispatch(new MessageEvent(2011, 0, 0, null, null, null));
				}
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void deleteRoomMessage(HttpManager manager, HttpTask task, int type, long targetId, int messageId) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getDeleteRoomMessageUrl(type, targetId, messageId);
			Logger.info("HttpManager", "deleteRoomMessageEx url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				ResultParser parser = new ResultParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, type, null, null, null));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void subscribeActivityStart(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING && task.getData() != null && task.getData() instanceof ActivityInfo) {
			ActivityInfo info = (ActivityInfo) task.getData();
			String url = UrlBuilder.getSubscribeActStartUrl(info.getId());
			Logger.info("HttpManager", "subscribeActStartEx url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				ResultParser parser = new ResultParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, 0, null, null, info));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void unsubscribeActivityStart(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING && task.getData() != null && task.getData() instanceof ActivityInfo) {
			ActivityInfo info = (ActivityInfo) task.getData();
			String url = UrlBuilder.getUnsubscribeActStartUrl(info.getId());
			Logger.info("HttpManager", "unSubscribeActStartEx url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				ResultParser parser = new ResultParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, 0, null, null, info));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestProvinceNewActors(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			int first = task.getIntValue();
			int second = task.getSecondIntValue();
			String url = UrlBuilder.getProvinceNewActorsUrl(first, second);
			Logger.info("HttpManager", "getProvinceNewActorsEx url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				ProvinceNewActorsParser parser = new ProvinceNewActorsParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, 0, String.valueOf(first),
						String.valueOf(second), new ArrayList(parser.getList())));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestProvinceRoomList(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			long id = task.getLongValue();
			String url = UrlBuilder.getProvinceRoomListUrl(id, task.getIntValue(), task.getSecondIntValue());
			Logger.info("HttpManager", "getProvinceRoomListEx url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				ProvinceRoomListParser parser = new ProvinceRoomListParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, parser.getTotal(),
						"" + id, null, new ArrayList(parser.getList())));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void registerViaIdentity(HttpManager manager, HttpTask task) {
		Logger.info("HttpManager", "registerViaIdentityEx");
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getRegisterViaIdentityUrl(task.getIntValue(), task.getLongValue());
			Logger.info("HttpManager", "registerViaIdentityEx url = " + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				IdentityRegisterParser parser = new IdentityRegisterParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				if (errCode == 0) {
					AppConfig.getInstance().setIdentityRegistered(true);
					AppConfig.getInstance().setAccount(String.valueOf(AppConfig.getInstance().getUserId()));
					LoginSync.getInstance().saveAccount(String.valueOf(AppConfig.getInstance().getUserId()),
							AppConfig.getInstance().getToken());
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, 0, null, null,
						Boolean.valueOf(parser.isRegistered())));
				IdentityRegisterParser.reset();
			}
		}
	}

	// Reads the plain-text response and returns the part between its two double quotes.
	static void requestQuotedValue(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			long id = task.getLongValue();
			ResponseHolder holder = manager.request(String.format(Constants.QUOTED_VALUE_URL, Long.valueOf(id)),
					task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				InputStream is = holder.inputStream;
				String value;
				if (is != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuffer buffer = new StringBuffer();
					try {
						while (true) {
							String line = reader.readLine();
							if (line == null) {
								break;
							}
							buffer.append(line);
						}
						String text = buffer.toString();
						String[] parts;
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
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), 0, 0, value, null, null));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestUni3GMobile(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			long timestamp = System.currentTimeMillis() / 1000L;
			String url = "http://203.0.113.10:8090/video/netNumber.do?cpid=YOUR_CP_ID&timestamp=" + timestamp
					+ "&response=" + HashUtil.digest("YOUR_CP_ID" + timestamp + "YOUR_CP_SECRET") + "&apptype=app";
			Logger.info("HttpManager", "getUni3GMob url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				Uni3GParser parser = new Uni3GParser(17664);
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				if (errCode == 0 && !TextUtils.isEmpty(parser.getMobileNumber()) && !parser.getMobileNumber().equals("null")) {
					AppConfig.getInstance().setUni3GMobile(parser.getMobileNumber());
				}
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, -1,
						parser.getMobileNumber(), null, null));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestUni3GUser(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getUni3GUserUrl(task.getStringValue());
			Logger.info("HttpManager", "getUni3GUser url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				Uni3GParser parser = new Uni3GParser(17665);
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, -1,
						parser.getStatus(), null, parser.getUserInfo()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestUni3GVideoUrl(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String first = task.getStringValue();
			String second = task.getSecondStringValue();
			String url = UrlBuilder.getUni3GVideoUrl(task.getLongValue(), first, second,
					AppConfig.getInstance().getUni3GMobile());
			Logger.info("HttpManager", "getUni3GVideoUrl" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				Uni3GParser parser = new Uni3GParser(17666);
				parser.setRequestJson((JSONObject) task.getData());
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, -1, null, null,
						parser.getVideoInfo()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestSearchHotWords(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getSearchHotWordUrl();
			Logger.info("HttpManager", "getSearchHotWord url= " + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				HotWordParser parser = new HotWordParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, -1, null, null,
						parser.getHotWords()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestHotMediaList(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getHotMediaListUrl(task.getIntValue(), task.getSecondIntValue(),
					Integer.valueOf(task.getStringValue()).intValue());
			Logger.info("HttpManager", "getHotMediaList url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				HotMediaListParser parser = new HotMediaListParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, task.getIntValue(),
						task.getStringValue(), null, parser.getList()));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestHotMediaTabs(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			String url = UrlBuilder.getHotMediaTabsUrl(task.getIntValue());
			Logger.info("HttpManager", "getHotMediaTabs url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				HotMediaTabsParser parser = new HotMediaTabsParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, -1, null, null,
						parser.getTabs()));
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void requestColumnComposition(HttpManager manager, HttpTask task) {
		if (task.getState() == HttpTask.STATE_RUNNING) {
			StringBuilder builder = new StringBuilder();
			builder.append("_a-3_c-").append(Integer.valueOf(AppConfig.getInstance().getChannelId())).append("_platform-2");
			StringBuilder builder2 = new StringBuilder();
			builder2.append("http://www.showroom.example/CDN/output/M/1/I/20010301/P/").append(builder.toString())
					.append("/json.js");
			String url = builder2.toString();
			Logger.info("HttpManager", "get getColumnComposition url=" + url);
			ResponseHolder holder = manager.request(url, task.getKey(), null);
			if (task.getState() == HttpTask.STATE_RUNNING && holder != null) {
				ColumnCompositionParser parser = new ColumnCompositionParser();
				int errCode = ParseHelper.parse(holder.inputStream, parser);
				MessageDispatcher.getInstance().dispatch(new MessageEvent(task.getKey(), errCode, 0, null, null,
						new ArrayList(parser.getList())));
				parser.release();
				if (holder.connection != null) {
					holder.connection.disconnect();
				}
				try {
					if (holder.inputStream != null) {
						holder.inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error("HttpManager", "getRoomCategory stream null");
			}
		}
	}
}
