/*
 * Builds and shows a dialog that stays open on outside touches, shows the amount given at
 * construction in its text, and has a button handled by RegisterTaskClickListener.
 */
package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;

public final class RegisterTaskDialog {
	private int moneyAmount;
	private Context context;
	Dialog dialog;
	
	public RegisterTaskDialog(Context context, int amount) {
		this.context = context;
		this.moneyAmount = amount;
	}
	
	public final void show() {
		// Each show call builds a new Dialog and replaces this field, and the button listener
		// reads the field when clicked, so it dismisses the most recent dialog.
		dialog = new Dialog(context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with no parent; the dialog gets it through setContentView.
		View view = inflater.inflate(R.layout.kk_register_task_dialog, null);
		((TextView)view.findViewById(R.id.register_money))
			.setText(context.getString(R.string.kk_task_get_money_register,
					moneyAmount));
		((Button)view.findViewById(R.id.get_money_bt))
			.setOnClickListener(new RegisterTaskClickListener(this));
		
		dialog.setContentView(view);
		dialog.show();
	}
}
