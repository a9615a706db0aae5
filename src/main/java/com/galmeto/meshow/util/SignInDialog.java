/*
 * Shows the consecutive sign-in dialog: three day cards with reward amounts taken from keys 1, 2
 * and 3 of rewards. The current day, with seriesDays capped at 3, is highlighted, earlier days use
 * the "before" background and later days the "after" one. show inflates a fresh view each time and
 * shows the dialog only when rewards holds exactly three entries and seriesDays is positive.
 * Otherwise it returns with the Dialog created but never shown. The confirm button's
 * SignInClickListener sets confirmed and closes the dialog.
 */
package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;

import java.util.HashMap;

public final class SignInDialog {
    private Context context;
    private int seriesDays;
    /**
     * Values are looked up with Integer keys 1, 2 and 3; the size check in show does not confirm
     * that those keys exist, and a missing key gives a null amount.
     */
    HashMap rewards;
    /**
     * Reset to false on each show and set to true only by the confirm button, so it separates
     * confirmation from other ways of closing.
     */
    boolean confirmed;
    Dialog dialog;

    public SignInDialog(Context context, int series, HashMap rewards) {
        this.context = context;
        this.seriesDays = series;
        this.rewards = rewards;
    }

    public final void show() {
        confirmed = false;
        dialog = new Dialog(context, R.style.Theme_KKDialog);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kk_sign_in_dialog, null);

        TextView title = (TextView) view.findViewById(R.id.kk_title_text);

        View dayOne = view.findViewById(R.id.day_one);
        TextView dayOneMoney = (TextView) view.findViewById(R.id.day_one_money);
        TextView dayOneText = (TextView) view.findViewById(R.id.day_one_text);

        View dayTwo = view.findViewById(R.id.day_two);
        TextView dayTwoMoney = (TextView) view.findViewById(R.id.day_two_money);
        TextView dayTwoText = (TextView) view.findViewById(R.id.day_two_text);

        View dayThree = view.findViewById(R.id.day_three);
        TextView dayThreeMoney = (TextView) view.findViewById(R.id.day_three_money);
        TextView dayThreeText = (TextView) view.findViewById(R.id.day_three_text);
        
        // Leaves the dialog unshown, but dialog already holds the new instance.
        if (rewards == null || rewards.size() != 3) {
        	return;
        }
        
        if (this.seriesDays <= 0) {
            return;
        }
        
        // Plural title string, replaced by the singular form for one day.
        title.setText(context.getString(R.string.kk_task_login_series, this.seriesDays));
        if (this.seriesDays == 1) {
        	title.setText(context.getString(R.string.kk_task_login_serie, this.seriesDays));
        }

        // The title is set before this cap, so 7 days shows "7" in the title while day three is
        // highlighted.
        if (this.seriesDays > 3) {
            this.seriesDays = 3;
        }

        switch (this.seriesDays) {
            case 1:
                dayOne.setBackgroundResource(R.drawable.kk_task_bg_present);
                dayTwo.setBackgroundResource(R.drawable.kk_task_bg_after);
                dayThree.setBackgroundResource(R.drawable.kk_task_bg_after);
                dayOneText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
                // Blue glow on the current day's amount: radius 20 with offsets of 20 on x and y.
                dayOneMoney.setShadowLayer(20f, 20f, 20f, context.getResources().getColor(R.color.kk_continuous_shadow_color_blue));
                break;
            case 2:
                dayOne.setBackgroundResource(R.drawable.kk_task_bg_before);
                dayTwo.setBackgroundResource(R.drawable.kk_task_bg_present);
                dayThree.setBackgroundResource(R.drawable.kk_task_bg_after);
                dayTwoText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
                dayTwoMoney.setShadowLayer(20f, 20f, 20f, context.getResources().getColor(R.color.kk_continuous_shadow_color_blue));
                break;
            case 3:
                dayOne.setBackgroundResource(R.drawable.kk_task_bg_before);
                dayTwo.setBackgroundResource(R.drawable.kk_task_bg_before);
                dayThree.setBackgroundResource(R.drawable.kk_task_bg_present);
                dayThreeText.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
                dayThreeMoney.setShadowLayer(20f, 20f, 20f, context.getResources().getColor(R.color.kk_continuous_shadow_color_blue));
                break;
            default:
                dayOne.setBackgroundResource(R.drawable.kk_task_bg_after);
                dayTwo.setBackgroundResource(R.drawable.kk_task_bg_after);
                dayThree.setBackgroundResource(R.drawable.kk_task_bg_after);
        }

        dayOneMoney.setText(context.getString(R.string.kk_task_sign_in_money, rewards.get(1)));
        // Day one uses the singular label and days two and three the plural one.
        dayOneText.setText(context.getString(R.string.kk_task_sign_in_day, 1));
        dayTwoMoney.setText(context.getString(R.string.kk_task_sign_in_money, rewards.get(2)));
        dayTwoText.setText(context.getString(R.string.kk_task_sign_in_days, 2));
        dayThreeMoney.setText(context.getString(R.string.kk_task_sign_in_money, rewards.get(3)));
        dayThreeText.setText(context.getString(R.string.kk_task_sign_in_days, 3));

        Button button = (Button) view.findViewById(R.id.sure_btn);
        button.setOnClickListener(new SignInClickListener(this));

        dialog.setContentView(view);
        dialog.show();
    }
}
