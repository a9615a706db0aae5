/*
 * Binds the items of TaskActivity's taskData to list rows, reading the activity's fields directly
 * instead of keeping its own copy. Each row's look and click target follow the item's getIndex():
 * 0 makes the whole row open TaskItemClickListener, 1 shows an active button wired to
 * ActionClickListener, and 2 shows an inert already-collected button. Cases 0 to 2 each set the
 * row views they rely on because rows are recycled across positions.
 */
package com.galmeto.meshow.task;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.PageInfo;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.FirstPaymentDialog;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.SignInDialog;

final class TaskAdapter extends BaseAdapter {
	final TaskActivity activity;
	
	TaskAdapter(TaskActivity activity){
		super();
		this.activity = activity;
	}

	/**
	 * With a session token, opens SignInDialog with the activity's goldTotal and rewardMap.
	 * Without one, starts login unless popLayout is showing.
	 */
	protected final void fillMoney() {                  
		if (!TextUtils.isEmpty(UserSession.getInstance().getSessionToken())) {
			new SignInDialog(activity, activity.goldTotal,
					activity.rewardMap).show();
		} else {
			if(!activity.popLayout.isShowing()){
				MeshowUtil.startLoginActivity(activity);
			}
		}
	}
	
	/** The first-payment task's row: opens the first-payment dialog in the given mode. */
	static void runAction(TaskAdapter adapter, int mode) {
		if (!adapter.activity.isFinishing()) {
			new FirstPaymentDialog(adapter.activity, mode).show();
		}
	}

	@Override
	public final int getCount() {
		// Reads the activity's list directly, so taskData and its items must be non-null while
		// this adapter is attached. onDestroy detaches the adapter before nulling them.
		return activity.taskData.getItems().size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the PageInfo; getView fetches the node from taskData itself.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Positions beyond the current item list return convertView unchanged, which may be null.
		if (activity.taskData.getItems() != null
				&& position < activity.taskData.getItems().size()) {
			TaskViewHolder holder = null;
			PageInfo node;
			// A new row is inflated when no view is offered for reuse, or when no view with the
			// arrow id is found in the activity's hierarchy. Otherwise the holder stored in the
			// tag is reused.
			if (convertView == null || activity.findViewById(R.id.task_arrow) == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.kk_task_list_item, null);
				holder = new TaskViewHolder(this);
				holder.iconView = (ImageView) convertView.findViewById(R.id.task_arrow);
				holder.titleView = (TextView) convertView.findViewById(R.id.task_context);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.task_gold);
				holder.detailView = (TextView) convertView.findViewById(R.id.task_complete);
				holder.actionButton = (Button) convertView.findViewById(R.id.task_get_money);
				convertView.setTag(holder);
			} else {
				holder = (TaskViewHolder) convertView.getTag();
			}
			node = (PageInfo) activity.taskData.getItems().get(
					position);

			if (node != null) {
				// An empty label or tag is written as empty text so a recycled row never keeps the
				// previous item's text.
				if (!TextUtils.isEmpty(node.getLabel())) {
					holder.titleView.setText(node.getLabel());
				} else {
					holder.titleView.setText("");
				}
				if (TextUtils.isEmpty(node.getTag())) {
					holder.subtitleView.setText("");

				} else {
					holder.subtitleView.setText(node.getTag());

				}

				if (position == activity.taskData.getItems().size() - 1) {
					activity.taskData.getItems().size();
				}
				// getIndex() is the task state; any other value leaves the recycled views as they
				// were.
				switch (node.getIndex()) {
				case 0:// 0，没做

					holder.iconView.setVisibility(View.VISIBLE);
					holder.detailView.setText(R.string.task_todo);

					holder.detailView.setTextColor(
                            activity.getApplicationContext().getResources().getColor(R.color.kk_standard_blue));

					holder.actionButton.setVisibility(View.GONE);
					holder.actionButton.setText("");
					holder.actionButton.setBackgroundResource(R.drawable.kk_task_get_money_bt);
					// A new listener is created on each bind so it carries this row's node and
					// position.
					convertView.setOnClickListener(new TaskItemClickListener(this,
							node, position));
	
					break;
				case 1:// 1，可领奖

					// Row clicks are cleared because a reused row may still hold a listener from
					// state 0.
					convertView.setOnClickListener(null);
					holder.iconView.setVisibility(View.GONE);
					holder.detailView.setText(R.string.task_complete);

					holder.detailView.setTextColor(
                            activity.getApplicationContext().getResources().getColor(R.color.kk_app_color_dark_gray));

					holder.actionButton.setVisibility(View.VISIBLE);

					holder.actionButton.setBackgroundResource(R.drawable.kk_task_get_money_bt);
					holder.actionButton.setText(R.string.task_must_get);

					
					// Gravity and text colour are set here because state 2 changes both on the
					// same recycled button.
					holder.actionButton.setGravity(Gravity.CENTER);

					holder.actionButton.setTextColor(
                            activity.getApplicationContext().getResources().getColor(R.color.kk_standard_blue));
					
					holder.actionButton.setOnClickListener(new ActionClickListener(this,
							node));
					break;
				case 2:// 2已经领过奖

					convertView.setOnClickListener(null);
					holder.iconView.setVisibility(View.GONE);
					holder.detailView.setText(R.string.task_complete);

					holder.detailView.setTextColor(
                            activity.getApplicationContext().getResources().getColor(R.color.kk_app_color_dark_gray));

					
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionButton.setTextColor(
                            activity.getApplicationContext().getResources().getColor(R.color.kk_app_color_dark_gray));

					// Click and background are cleared so nothing from a state 1 bind stays active
					// on this button.
					holder.actionButton.setOnClickListener(null);
					holder.actionButton.setBackgroundResource(R.color.transparent);
					holder.actionButton.setText(R.string.task_already_get_money);

					holder.actionButton.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
					break;


				default:
					break;
				}

			} else {
				Logger.error(TaskActivity.logTag,
						"get task list error node==null");
			}
		}
		return convertView;
	}

}
