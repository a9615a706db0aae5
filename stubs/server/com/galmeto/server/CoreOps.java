package com.galmeto.server;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;

import com.galmeto.server.Store.User;

/**
 * Name card, web page and carrier operations the other Ops lack: photo delete (10004002), the
 * carrier flower order (10007011), the app's in-app web pages (/APP/...), whose script uses the
 * app's bridges "Application" and "gameAPIJava", and the carrier's data-plan pages (/video/...).
 */
final class CoreOps {

	CoreOps(Api api) {
		api.on(10004002, r -> {
			User u = r.me();
			JSONArray mine = r.store.photos.get(u.id);
			String url = View.localPath(r.s("photoUrl"));
			for (int i = 0; mine != null && i < mine.length(); i++) {
				if (r.has("photoUrl") ? url.equals(mine.getJSONObject(i).getString("url")) : i + 1 == r.i("photoId")) {
					mine.remove(i);
					return Api.ok();
				}
			}
			throw new Api.Fail(Api.BAD_PARAM);
		});
		// the sequence number of a flower order, which /videoif/sendFlowers.do then sends
		api.on(10007011, r -> Api.ok().put("result", r.me().id + "-" + r.store.hex(4)));
	}

	/** GET /APP/<page>: the page, with the script that talks to the app. */
	static void page(Http.Exchange x) throws Exception {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + x.path.substring(5) + "</title></head><body>\n"
				+ "<p id=\"me\"></p><p id=\"result\"></p>\n"
				+ "<button onclick=\"Application.sendFlowers()\">Send flowers</button>\n"
				+ "<button onclick=\"Application.sharePage(document.title, 'Cars and VIP for coins', location.href, '')\">Share</button>\n"
				+ "<button onclick=\"Application.startVideo(location.origin + '/media/4.wav')\">Video</button>\n"
				+ "<button onclick=\"Application.startCustomActivity('com.galmeto.meshow.main.NameCard', ['userid'], ['10001'])\">Star</button>\n"
				+ "<button onclick=\"gameAPIJava.sendMessage('hello')\">Chat</button>\n"
				+ "<button onclick=\"gameAPIJava.alert('Welcome to the shop', document.title, 1, 0, '', '', '', 'OK', '')\">Help</button>\n"
				+ "<button onclick=\"Application.startLiveRoom()\">Rooms</button>\n"
				+ "<button onclick=\"Application.complete(true)\">Done</button>\n"
				+ "<script>\n"
				+ "function notifyResult(code, message) { document.getElementById('result').textContent = code + ' ' + message; }\n"
				+ "var gameAPIJS = { onMessage: function (m) {}, dataProperty: function (p) {}, connectFailed: function () {} };\n"
				+ "var me = JSON.parse(Application.getUserInfo() || '{}');\n"
				+ "document.getElementById('me').textContent = me.nickName || '';\n"
				+ "Application.openHardware();\n"
				+ "Application.notify('opened');\n"
				+ "gameAPIJava.registerGame(1);\n"
				+ "gameAPIJava.getProperty('currentMoney');\n"
				+ "gameAPIJava.setProperty('nickName', me.nickName);\n"
				+ "gameAPIJava.loading(1, 'Loading', location.href);\n"
				+ "gameAPIJava.loading(0, '', location.href);\n"
				+ "gameAPIJava.heartBeatInterval();\n"
				+ "</script></body></html>\n";
		x.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** GET /video/<page>.do: the carrier's data-plan pages (read about, order, cancel the plan). */
	static void plansPage(Http.Exchange x) throws Exception {
		String page = x.path.substring("/video/".length());
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Data plan</title></head><body>\n"
				+ "<h1>Data plan</h1><p>Watch the live shows without paying for mobile data.</p>\n"
				+ (page.startsWith("unsubscribe") ? "<a href=\"/video/close.do\">Cancel the plan</a>\n"
						: "<a href=\"/video/sms.do\">Order the plan by SMS</a>\n")
				+ "</body></html>\n";
		x.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
