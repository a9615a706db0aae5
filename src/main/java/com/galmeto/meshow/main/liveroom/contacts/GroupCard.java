/*
 * Draws the cached GroupInfo, or an empty one, at once and then asks the group manager for a fresh
 * card. show redraws every field and recomputes member, owner and pushType from whatever GroupInfo
 * it is given. One GroupCardClickListener is set on all ten clickable views. Each group-manager
 * reply, and an upload failure, goes through runOnUiThread to a GroupCardResultRunnable.
 * handleResult toasts and, on success, redraws or fetches the card again. A picked portrait is
 * uploaded first, and its URL is then saved with changeGroupInfo.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.MucGroupManager;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.upload.UploadCallback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * A group's card (extra "groupid" or "id"): its portrait, name, id, description and size. A
 * member opens the chat or the members, sets how the group notifies (all, owner only, none), sets
 * a nick in the group and can quit; the owner also edits name, description and portrait. Anyone
 * else can apply to join.
 */
public class GroupCard extends Activity implements ResultCallback, UploadCallback {
	static final String TAG = GroupCard.class.getSimpleName();

	/**
	 * Taken from the "groupid" extra, then "id", then 0.
	 */
	long groupId;
	/**
	 * The card last shown; openChat, editText and the notify result read it.
	 */
	GroupInfo group;
	/**
	 * 0 means all, 1 owner only, and any other value none, as notify_text shows.
	 */
	int pushType;
	/**
	 * True when the group is in the manager's local group cache; it decides which buttons show.
	 */
	boolean member;
	/**
	 * True only when the logged-in user, with a non-zero id, created the group.
	 */
	boolean owner;
	/**
	 * Bottom popup host on the root view for the notify setting; onDestroy dismisses it if it is
	 * open.
	 */
	RoomPopper popper;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_card);
		// The inner lookup is the default, so with neither extra groupId is 0.
		groupId = getIntent().getLongExtra("groupid", getIntent().getLongExtra("id", 0));
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_group_card);
		popper = new RoomPopper(findViewById(R.id.root_view));
		// 64 dp converted to pixels, for example 128 px at a density of 2.0.
		imageLoader = new ImageLoader(this, (int) (64 * AppPaths.displayDensity));
		ImageCacheConfig config = new ImageCacheConfig("picture");
		config.cacheDir = ImageCacheFactory.getCacheDir(this);
		imageLoader.setImageDisplayer(new ImageDisplayer(this, config));
		imageLoader.setLoadingImage(R.drawable.kk_group_head);

		GroupCardClickListener clickListener = new GroupCardClickListener(this);
		int[] ids = new int[] { R.id.left_bt, R.id.group_icon, R.id.group_name, R.id.group_desc, R.id.chat_btn,
				R.id.members_btn, R.id.notify_btn, R.id.nick_btn, R.id.quit_btn, R.id.apply_btn };
		// Each id must exist in kk_im_group_card, or findViewById returns null here.
		for (int id : ids) {
			findViewById(id).setOnClickListener(clickListener);
		}

		// With no manager, only an empty card is shown and nothing is requested.
		MucGroupManager manager = XmppManager.getInstance().getGroupManager();
		if (manager != null) {
			GroupInfo cached = manager.getGroupCache().findById(groupId);
			// The cached card is drawn right away; the fresh one arrives later as a
			// getGroupCardInfo reply.
			show(cached != null ? cached : new GroupInfo());
			manager.getGroupCardInfo(groupId, this);
		} else {
			show(new GroupInfo());
		}
	}

	final void show(GroupInfo info) {
		group = info;
		MucGroupManager manager = XmppManager.getInstance().getGroupManager();
		long me = UserSession.getInstance().getUserId();
		// Membership comes from the local cache, not from the fetched card.
		member = manager != null && manager.getGroupCache().containsGroup(groupId);
		// The check me != 0 keeps a card with creator id 0 from making a user with id 0 its owner.
		owner = info.getCreateUserId() == me && me != 0;
		pushType = info.getPushType();

		imageLoader.loadImage(info.getIconUrl(), R.drawable.kk_group_head, (ImageView) findViewById(R.id.group_icon));
		((TextView) findViewById(R.id.group_name)).setText(
				TextUtils.isEmpty(info.getGroupName()) ? String.valueOf(groupId) : info.getGroupName());
		((TextView) findViewById(R.id.group_id)).setText(String.valueOf(groupId));
		((TextView) findViewById(R.id.group_desc)).setText(info.getDesc());
		((TextView) findViewById(R.id.member_count)).setText(info.getNowCount() + "/" + info.getMaxCount());
		((TextView) findViewById(R.id.notify_text)).setText(pushType == 0 ? R.string.kk_group_notify_all
				: pushType == 1 ? R.string.kk_group_notify_owner : R.string.kk_group_notify_none);
		// The user's own contact supplies the nick in this group; without a contact, the account
		// nickname is shown.
		ChatUserInfo self = ContactManager.getInstance().getContact(me, null);
		String nick = self != null ? self.getNickInGroup(groupId) : UserSession.getInstance().getNickname();
		((TextView) findViewById(R.id.nick_text)).setText(nick);

		// Members see chat, members, notify and nick. Non-members see only apply.
		int memberVisibility = member ? View.VISIBLE : View.GONE;
		findViewById(R.id.chat_btn).setVisibility(memberVisibility);
		findViewById(R.id.members_btn).setVisibility(memberVisibility);
		findViewById(R.id.notify_btn).setVisibility(memberVisibility);
		findViewById(R.id.nick_btn).setVisibility(memberVisibility);
		// The owner is never offered quit.
		findViewById(R.id.quit_btn).setVisibility(member && !owner ? View.VISIBLE : View.GONE);
		findViewById(R.id.apply_btn).setVisibility(member ? View.GONE : View.VISIBLE);
	}

	final void openChat() {
		Intent intent = new Intent(this, MulChat.class);
		intent.putExtra("id", groupId);
		// group is never null here, because onCreate always calls show.
		intent.putExtra("name", group.getGroupName());
		startActivity(intent);
	}

	final void openMembers() {
		Intent intent = new Intent(this, GroupMembers.class);
		intent.putExtra("groupid", groupId);
		// The members screen gets manage rights only for the owner.
		intent.putExtra("canManage", owner);
		startActivity(intent);
	}

	final void openApply() {
		Intent intent = new Intent(this, GroupApplyJoin.class);
		intent.putExtra("id", groupId);
		startActivity(intent);
	}

	final void showNotifySetting() {
		NotifySetPopup content = new NotifySetPopup(this, pushType);
		NotifyOptionListener listener = new NotifyOptionListener(this);
		content.setOptionClickListener(listener);
		content.setCancelClickListener(listener);
		// The content is opened first and then shown at the bottom.
		popper.open(content);
		popper.showAt(Gravity.BOTTOM);
	}

	final void setPushType(int type) {
		// The reply comes back as setGroupNotofy, with the new type in results[0].
		XmppManager.getInstance().getGroupManager().setGroupNotify(this, groupId, type);
	}

	/**
	 * Asks for one text: the group nick (field 0), the name (1) or the description (2).
	 */
	final void editText(int field) {
		// Non-members can edit nothing. Any member may change the nick (0); only the owner may
		// change the name (1) or description (2).
		if ((field != 0 && !owner) || !member) {
			return;
		}
		EditText edit = new EditText(this);
		// Only the description takes several lines.
		edit.setSingleLine(field != 2);
		if (field == 1) {
			edit.setText(group.getGroupName());
		} else if (field == 2) {
			edit.setText(group.getDesc());
		} else {
			// The nick starts from the text already shown.
			edit.setText(((TextView) findViewById(R.id.nick_text)).getText());
		}
		// Field 0 gets the nick title, 1 the name title, and anything else the description title.
		int title = field == 0 ? R.string.kk_group_my_nick : field == 1 ? R.string.kk_group_name : R.string.kk_group_desc;
		new AlertDialog.Builder(this).setTitle(title).setView(edit)
				.setPositiveButton(R.string.kk_ok, new GroupCardEditListener(this, edit, field))
				.setNegativeButton(R.string.kk_cancel, null).show();
	}

	/**
	 * Field 0 changes the nick and 1 the name; any other value changes the description. The third
	 * argument of changeGroupInfo carries the portrait URL, as onSuccess uses it.
	 */
	final void applyText(int field, String text) {
		MucGroupManager manager = XmppManager.getInstance().getGroupManager();
		if (field == 0) {
			manager.changeGroupNick(groupId, text, this);
		} else if (field == 1) {
			manager.changeGroupInfo(groupId, text, null, null, this);
		} else {
			manager.changeGroupInfo(groupId, null, null, text, this);
		}
	}

	final void pickPortrait() {
		if (!owner) {
			return;
		}
		// Any image type, through the system content picker.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			// onActivityResult matches request code 1002.
			startActivityForResult(intent, 1002);
		} catch (ActivityNotFoundException e) {
			// With no app to pick from, only the stack trace is printed.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with a URI is uploaded; any other result goes to the superclass.
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// If the URI gives no file path, nothing is uploaded.
			String path = MeshowUtil.getImagePath(this, data.getData());
			if (path != null) {
				// The upload reports back to this activity through onSuccess or onFailure.
				UploadManager.getInstance().upload(new CrashReportUpload(path, 6), this, System.currentTimeMillis());
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Quitting waits for the confirm button, handled by QuitConfirmListener.
	 */
	final void confirmQuit() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setMessage(R.string.kk_group_quit_sure);
		builder.setPositiveButton(R.string.kk_ok, new QuitConfirmListener(this));
		builder.setNegativeButton(R.string.kk_cancel, null);
		builder.create().show();
	}

	/**
	 * Upload progress is ignored.
	 */
	@Override
	public final void onProgress(int current, int total, JSONObject result) {
	}

	@Override
	public final void onSuccess(JSONObject result) {
		// The portrait URL is domain plus url from the upload reply; optString gives "" for a
		// missing key. The save comes back as setGroupInfo.
		XmppManager.getInstance().getGroupManager().changeGroupInfo(groupId, null,
				result.optString("domain") + result.optString("url"), null, this);
	}

	@Override
	public final void onFailure(Throwable t, JSONObject result) {
		// An upload failure is reported as a failed setGroupInfo, code -1, so it shows the same
		// failure toast.
		runOnUiThread(new GroupCardResultRunnable(this, ImMessageType.setGroupInfo, -1, new Object[0]));
	}

	@Override
	public final void onResult(ImMessageType type, int code, Object... results) {
		// Views and toasts in handleResult must run on the UI thread, so the reply is posted
		// there.
		runOnUiThread(new GroupCardResultRunnable(this, type, code, results));
	}

	/**
	 * Dispatch by reply type. A getGroupCardInfo reply toasts nothing, and types not listed are
	 * ignored.
	 */
	final void handleResult(ImMessageType type, int code, Object[] results) {
		switch (type) {
		case getGroupCardInfo:
			// A failed or malformed reply leaves the shown card as it is.
			if (code == 0 && results.length > 0 && results[0] instanceof GroupInfo) {
				show((GroupInfo) results[0]);
			}
			break;
		case setGroupNotofy:
			if (code == 0) {
				// results[0] holds the new push type as an Integer. show then redraws notify_text
				// from it.
				group.setPushType(((Integer) results[0]).intValue());
				show(group);
			}
			MeshowUtil.showToastRes(this, code == 0 ? R.string.kk_group_set_success : R.string.kk_group_set_failed);
			break;
		case changeGroupNick:
			if (code == 0) {
				((TextView) findViewById(R.id.nick_text)).setText((String) results[0]);
			}
			MeshowUtil.showToastRes(this, code == 0 ? R.string.kk_group_set_success : R.string.kk_group_set_failed);
			break;
		case setGroupInfo:
			MeshowUtil.showToastRes(this, code == 0 ? R.string.kk_group_set_success : R.string.kk_group_set_failed);
			if (code == 0) {
				// Fetched again so that the new name, description or portrait is shown.
				XmppManager.getInstance().getGroupManager().getGroupCardInfo(groupId, this);
			}
			break;
		case quitGroup:
			if (code == 0) {
				MeshowUtil.showToastRes(this, R.string.kk_group_quit_success);
				// A successful quit closes the card.
				finish();
			} else {
				MeshowUtil.showToastRes(this, R.string.kk_group_set_failed);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the popup is not left showing after the activity
		// ends.
		if (popper.isShowing()) {
			popper.dismiss();
		}
		super.onDestroy();
	}
}
