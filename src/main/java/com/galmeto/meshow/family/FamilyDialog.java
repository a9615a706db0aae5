/*
 * Builds and shows a family prompt whose title, message, buttons and click handling are picked by
 * the dialogType given to the constructor. Each show() call creates a new Dialog and inflates a
 * fresh layout, then wires the package's listener objects to the buttons; those listeners read
 * this object's dialog, context and familyId fields at click time. Dismissal goes through
 * DialogDismissForwarder, which calls whatever callback setOnDismissListener stored.
 */
package com.galmeto.meshow.family;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;

/**
 * 家族提示对话框
 * */
public final class FamilyDialog {

	/**
	 * 弹窗
	 */
	Dialog dialog;

	/**
	 * 窗口类型
	 */
	private int dialogType = 0;

	/**
	 * 显示
	 * */
	public final void show() {
		// A new Dialog replaces the reference the click listeners close, so after a second show()
		// they can only close the newest window.
		dialog = new Dialog(context, R.style.Theme_KKDialog);

		dialog.setCanceledOnTouchOutside(false);

		// The layout is inflated fresh each time, so views hidden for one type never stay hidden
		// on the next show().
		View view = LayoutInflater.from(context).inflate(
				R.layout.kk_family_window, null);

		titleText = (TextView) view.findViewById(R.id.title);
		messageText = (TextView) view.findViewById(R.id.text);

		nextButton = (Button) view.findViewById(R.id.next_btn);
		cancelButton = (Button) view.findViewById(R.id.cancel_btn);

		lineButtonImage = (ImageView) view
				.findViewById(R.id.line_button_imageview);

		// Set before the switch; the forwarder looks up dismissListener only when the window
		// closes, so a callback set after show() still gets the call.
		dialog.setOnDismissListener(this.dismissForwarder);
		String message;
		SpannableStringBuilder spannableStringBuilder;
		// Types 0 to 6 each set their own texts and handlers; any other value falls to default,
		// leaving the layout untouched and no button handlers attached.
		switch (this.dialogType) {
		// 已加入本家族后详情中点击"退出家族”，确定退出的对话框
		case 0:
			titleText.setText(R.string.kk_family_quit);

			message = context.getString(R.string.kk_family_quit_hint,
					UserSession.getInstance().getFamilyName());

			messageText.setText(message);
			nextButton.setText(R.string.kk_exit);
			cancelButton.setText(R.string.kk_cancel);
			cancelButton.setVisibility(View.VISIBLE);

			nextButton.setOnClickListener(this.quitClick);
			cancelButton.setOnClickListener(this.dismissClick);
			break;

		// 个人已申请某家族，申请未通过之前，重复申请该家族
		case 1:
			titleText.setText(R.string.kk_family_apply);

			messageText.setText(R.string.kk_family_join_repeat_wait);

			nextButton.setText(R.string.kk_know);
			nextButton.setOnClickListener(this.dismissClick);

			// Single-button types hide both the cancel button and the line image; types 3, 4 and 5
			// repeat this pattern.
			cancelButton.setVisibility(View.GONE);
			lineButtonImage.setVisibility(View.GONE);
			break;

		// 个人已申请某家族，申请未通过情况下，申请当前家族
		case 2:
			titleText.setText(R.string.kk_family_apply);

			 message = context.getString(R.string.kk_family_join_conflict_wait,
			 UserSession.getInstance().getFamilyName());
			 spannableStringBuilder = new SpannableStringBuilder(message);
			 // The coloured span runs from offset 17 to 22 characters past the family name, so a
			 // 4-character name gives 17 to 43; the formatted message must be at least that long
			 // or setSpan throws.
			 spannableStringBuilder.setSpan( new ForegroundColorSpan
			 (0xfff4367d), 17,17 + UserSession.getInstance().getFamilyName().length() + 22,
			 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			messageText.setText(spannableStringBuilder);

			nextButton.setText(R.string.kk_family_apply_continue);
			cancelButton.setText(R.string.kk_family_apply_cancel);
			cancelButton.setVisibility(View.VISIBLE);

			// conflictContinueClick is a ConflictContinueClickListener, which sends the cancel request for
			// familyId.
			nextButton.setOnClickListener(this.conflictContinueClick);
			cancelButton.setOnClickListener(this.dismissClick);
			break;

		// 申请家族冲突
		case 3:
			titleText.setText(R.string.kk_family_apply);

			messageText.setText(context.getString(
					R.string.kk_family_join_conflict,
					UserSession.getInstance().getFamilyName()));

			nextButton.setText(R.string.kk_know);

			cancelButton.setVisibility(View.GONE);
			lineButtonImage.setVisibility(View.GONE);
			nextButton.setOnClickListener(this.dismissClick);
			break;

		// 申请条件足够，创建家族
		case 4:
			titleText.setText(R.string.kk_family_create);

			messageText.setText(R.string.kk_family_create_apply_enough);

			nextButton.setText(R.string.kk_know);

			cancelButton.setVisibility(View.GONE);
			lineButtonImage.setVisibility(View.GONE);
			nextButton.setOnClickListener(this.dismissClick);
			break;

		// 申请条件不足
		case 5:
			titleText.setText(R.string.kk_family_create);

			messageText.setText(R.string.kk_family_create_apply_not_enough);

			nextButton.setText(R.string.kk_know);

			cancelButton.setVisibility(View.GONE);
			lineButtonImage.setVisibility(View.GONE);
			nextButton.setOnClickListener(this.dismissClick);
			break;

		// 退出家族，附带警告提示
		case 6:
			titleText.setText(R.string.kk_family_quit);

			// The warning text is placed before the same quit hint type 0 shows, and both types
			// use quitClick as the confirm handler.
			message = context
					.getString(R.string.kk_family_quit_warn);
			message += context.getString(R.string.kk_family_quit_hint,
					UserSession.getInstance().getFamilyName());

			messageText.setText(message);
			nextButton.setText(R.string.kk_exit);
			cancelButton.setText(R.string.kk_cancel);
			cancelButton.setVisibility(View.VISIBLE);

			nextButton.setOnClickListener(this.quitClick);
			cancelButton.setOnClickListener(this.dismissClick);
			break;

		default:
			break;
		}

		dialog.setContentView(view);

		dialog.show();

	}

	/**
	 * 设置对话框关闭事件
	 * */
	public final void setOnDismissListener(
			DialogInterface.OnDismissListener dismissListener) {
		// Only stores the callback; DialogDismissForwarder reads it on each dismiss, and null
		// means dismissals are not passed on.
		this.dismissListener = dismissListener;
	}

	/**
	 * The listener fields are initialised before this body runs, but they read context and
	 * familyId only when events happen, so they see the values set here.
	 */
	public FamilyDialog(Context context, int familyId, int dialogType) {
		super();
		this.context = context;
		this.familyId = familyId;
		this.dialogType = dialogType;
	}

	/**
	 * 转发对话框关闭事件
	 * */
	 private DialogInterface.OnDismissListener dismissForwarder = new DialogDismissForwarder(this);

	/**
	 * 关闭对话框回调
	 * */
	DialogInterface.OnDismissListener dismissListener;

	/**
	 * 关闭事件监听器
	 */
	private View.OnClickListener dismissClick = new DismissClickListener(this);

	/**
	 * 退出家族的点击事件
	 * */
	private View.OnClickListener quitClick = new ApplyClickListener(this);

	/**
	 * 申请家族冲突时继续申请
	 * */
	private View.OnClickListener conflictContinueClick = new ConflictContinueClickListener(this);

	/**
	 * 上下文
	 * */
	Context context;

	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 消息
	 */
	private TextView messageText;
	/**
	 * 下一步按钮
	 */
	private Button nextButton;
	/**
	 * 取消按钮
	 */
	private Button cancelButton;

	/**
	 * 线按钮图片
	 * */
	private ImageView lineButtonImage;

	/**
	 * 家族id
	 * */
	int familyId = 0;

}
