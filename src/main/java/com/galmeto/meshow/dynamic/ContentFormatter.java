package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.UserCardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the text of a dynamic into a TextView with its emoticons drawn. Posts the server writes for
 * a user are JSON: {"type":1,"level":N} rich level up, {"type":2,"level":N} actor level up,
 * {"type":0,"text":"..."} a notice without media. A level-up post reads "name reached ..." with
 * the user of the screen, and the callers draw the level-up picture for it.
 */
public class ContentFormatter {
	private final Context context;
	private final DynamicEmoManager emoManager;
	/** The emoticon size in dp. */
	private final float emoSize;
	private final UserCardInfo user;

	public ContentFormatter(Context context, DynamicEmoManager emoManager, float emoSize, UserCardInfo user) {
		this.context = context;
		this.emoManager = emoManager;
		this.emoSize = emoSize;
		this.user = user;
	}

	private static JSONObject parseNotice(String content) {
		if (content == null || !content.trim().startsWith("{")) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content.trim());
			return json.has("type") ? json : null;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * A notice without media, whose photo area stays hidden.
	 */
	public static boolean isTextOnly(String content) {
		JSONObject json = parseNotice(content);
		return json != null && json.optInt("type") == 0;
	}

	/**
	 * Shows content in view. Returns true for a level-up post.
	 */
	public final boolean formatContent(TextView view, String content) {
		if (view == null) {
			return false;
		}
		if (TextUtils.isEmpty(content)) {
			view.setText("");
			return false;
		}
		JSONObject json = parseNotice(content);
		if (json != null) {
			int type = json.optInt("type");
			if (type == 1 || type == 2) {
				String name = user != null && user.getNickname() != null ? user.getNickname() : "";
				view.setText(context.getString(type == 1 ? R.string.kk_dynamic_level_rich
						: R.string.kk_dynamic_level_actor, name, json.optInt("level")).trim());
				return true;
			}
			content = json.optString("text");
		}
		if (emoManager != null) {
			view.setText(emoManager.toSpannable((int) (emoSize * AppPaths.displayDensity), content));
		} else {
			view.setText(content);
		}
		return false;
	}

	public final boolean format(TextView view, String content) {
		return formatContent(view, content);
	}

	public final boolean bindContent(TextView view, String content) {
		return formatContent(view, content);
	}

	public final boolean showContent(TextView view, String content) {
		return formatContent(view, content);
	}
}
