/*
 * Handles taps on a parking slot in the room panel. Once the guards pass, it reads the slot index,
 * and whether the tap came from a button, from the view's tags. It then either opens a dialog with
 * the parked car's details, whose image loads through CarInfoIconLoadTask, or queues a server
 * request for the user's cars on panel.statsBuffer and shows a progress dialog. showUserCars opens
 * the UserCars screen for a user after first invoking panel.mainClickListener.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.UserCars;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.CarParkInfo;
import com.galmeto.meshow.util.Logger;

final class ParkClickListener implements View.OnClickListener {
	final RoomInfoPopup panel; 

	ParkClickListener(final RoomInfoPopup panelIn) {
		this.panel = panelIn;
	}
	
	/** Opens the car list of the given user. */
	void showUserCars(final long userId) {
		// The panel's main listener is called with a null view before the UserCars screen starts.
		if (panel.mainClickListener != null) {
			panel.mainClickListener.onClick(null);
		}
		Intent intent = new Intent(panel.context, UserCars.class);
		intent.putExtra("userId", userId);
		panel.context.startActivity(intent);
	}
	
	@Override
	public final void onClick(final View v) {
		Logger.info(RoomInfoPopup.logTag, "GrabParkListener");
		// Acts only on tab 3, only when closeCheck is set and answers false (true: a visitor, who
		// is stopped), and only when both tags are present.
		if (panel.currentTab != 3
				|| panel.closeCheck == null
				|| (panel.closeCheck != null && panel.closeCheck.canClose())
				|| v.getTag(R.string.kk_room_grab_park_pos_tag) == null
				|| v.getTag(R.string.kk_room_grab_park_is_pressed_from_btn) == null) {
			return;
		}
		
		// The tags must hold an Integer and a Boolean; any other types throw ClassCastException
		// here.
		int pos = (Integer) v.getTag(R.string.kk_room_grab_park_pos_tag);
		boolean actionFromBtn = (Boolean) v.getTag(R.string.kk_room_grab_park_is_pressed_from_btn);
		Logger.verbose(RoomInfoPopup.logTag, "pos=" + pos 
				+ ",actionFromBtn=" + actionFromBtn);
		
		boolean hasCarData = false;
		// A null parkList or an out-of-range pos leaves hasCarData false, which leads to the
		// request branch.
		if (RoomInfoPopup.parkList != null 
				&& pos >= 0 && pos < RoomInfoPopup.parkList.size()) {
			// A slot in state 1 already holds a car whose details can be shown.
			if (RoomInfoPopup.parkList.get(pos).getState() != 0) {
				hasCarData = true;
			}
		}
		Logger.verbose(RoomInfoPopup.logTag, "hasCarData = " + hasCarData);
		
		// This reduces to !actionFromBtn && hasCarData. A non-button tap on a slot with car data
		// shows its details; a button tap, or a slot without data, queues the cars request.
		if ((!actionFromBtn) && (actionFromBtn || hasCarData)) {
			if (hasCarData) { // show car info
				final Dialog dialog = new Dialog(panel.context, R.style.Theme_KKDialog);
				dialog.setCanceledOnTouchOutside(true);
				View contentView = LayoutInflater.from(panel.context).inflate(R.layout.kk_room_car_info, null);
				ImageView imageView = (ImageView) contentView.findViewById(R.id.car_icon);
				CarParkInfo carInfo = RoomInfoPopup.parkList.get(pos);
				CarInfoIconLoadTask task = new CarInfoIconLoadTask(this, imageView);
				task.execute(new String[]{carInfo.getCarImageUrl()});
		
				((TextView)contentView.findViewById(R.id.car_name)).setText(carInfo.getCarName());
				TextView priceTxt = ((TextView)contentView.findViewById(R.id.car_price));
				
				priceTxt.setText(panel.context.getString(R.string.kk_prop_price, carInfo.getCurrentPrice() + ""));
				
				Button buttonCancel = (Button) contentView.findViewById(R.id.cancel_btn);
				Button sitDownBtn = (Button) contentView.findViewById(R.id.view_cars_btn);
				buttonCancel.setOnClickListener(new DismissClickListener(this, dialog));
				// carInfo's user id is handed to GrabSeatClickListener.
				long seatIndex = carInfo.getUserId();
				sitDownBtn.setOnClickListener(new GrabSeatClickListener(this, dialog, seatIndex));
				dialog.setContentView(contentView);
				dialog.show();
			}
		} else {
			// One progress dialog is built lazily and kept on the panel, so later clicks reuse it.
			if (panel.progressDialog == null) {
				panel.progressDialog = new ProgressDialog(panel.context);
				panel.progressDialog.setTitle(R.string.app_name);
				panel.progressDialog.setCanceledOnTouchOutside(false);
				panel.progressDialog.setMessage(panel.context.getString(R.string.kk_room_request_cars_data));
			}
			
			// The cars asked for are the user's own (getRoomId() is the room on screen, not the
			// user's own room).
			long roomId = UserSession.getInstance().getUserId();
			// pos is sent zero-based here, unlike the one-based slot in chat messages.
			ServerTask task = HttpManager.getInstance().buildSetRequest(roomId, pos);
			panel.statsBuffer.enqueue(task);
			panel.progressDialog.show();
		}
	}
}
