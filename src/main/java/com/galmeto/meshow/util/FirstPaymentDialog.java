/*
 * Shows a dialog listing up to three presents from the user session, with a title and a button
 * chosen by mode. show builds a fresh Dialog and view on each call and fills the present slots
 * according to the list size. It then wires the button either to FirstPaymentClickListener, which
 * leads to goFillMoney, or to FirstPaymentDismissListener. goFillMoney starts the payment-methods
 * activity and then calls dismiss, which closes the dialog, drops it and notifies the
 * DismissListener.
 */
package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.PlainMessage;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.ArrayList;
import java.util.List;

public class FirstPaymentDialog {
	private static final String TAG = FirstPaymentDialog.class.getSimpleName();
	private Dialog dialog;
	Context context;
	/**
	 * -1 and 0 both give the fill-money button, 1 gives the task-complete button, and any other
	 * value leaves the layout's title and button text with no click listener; the room-id
	 * constructor always uses -1.
	 */
	private int mode = -1;
	/**
	 * Stays 0 when the mode constructor is used, so goFillMoney then adds no room extra.
	 */
	long roomId;
	private List payments = new ArrayList();
	private TextView titleView;
	private View presentOne;
	private View presentTwo;
	private View presentThree;
	private Button actionButton;
	private ImageLoader3 imageLoader;
	private ImageCacheConfig imageRequest;
	private ImageView presentOneIcon;
	private ImageView presentTwoIcon;
	private ImageView presentThreeIcon;
	private TextView presentOneContent;
	private TextView presentTwoContent;
	private TextView presentThreeContent;
    private DismissListener dismissListener;

    public FirstPaymentDialog(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public FirstPaymentDialog(Context context, long roomId) {
        this.context = context;
        this.mode = -1;
        this.roomId = roomId;
    }

    /**
     * Field initializers run before the constructor body, so context is still unset here; this
     * works because the listener reads dialog.context only when clicked.
     */
    private View.OnClickListener goFillListener = new FirstPaymentClickListener(this);

    private View.OnClickListener taskListener = new FirstPaymentDismissListener(this);

    private void bindPresent(int index, ImageView icon, TextView content) {
        // index must be below payments.size() and each element must be a PlainMessage; show only
        // calls this for indexes that the switch on size guarantees.
        imageLoader.loadImage(((PlainMessage)payments.get(index)).getPictureUrl(), icon);
        content.setText(((PlainMessage)payments.get(index)).getTitle());
    }

    void goFillMoney() {
        Intent intent;
        try {
            // The activity class is resolved by name at run time; if that fails, the method
            // returns without starting anything or dismissing.
            intent = new Intent(context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            if (roomId > 0L) {
                intent.putExtra("PaymentMethods.roomid", roomId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        context.startActivity(intent);
        // The dialog is closed only after the activity start has been requested.
        dismiss();
    }

    public final void show() {
        // A new Dialog is created on each call, so the dialog field always refers to the latest
        // one.
        dialog =  new Dialog(this.context, R.style.Theme_KKDialog);
        dialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kk_first_payment_window, null);

        // Target size 86 x 64 dp converted to pixels and truncated, e.g. density 2.0 gives 172 x
        // 128.
        imageLoader = new ImageLoader(context,
                (int) (86 * AppPaths.displayDensity),
                (int) (64 * AppPaths.displayDensity));
        imageRequest = new ImageCacheConfig("picture");
        imageRequest.cacheDir = ImageCacheFactory.getCacheDir(context);
        imageLoader.setImageDisplayer(new ImageDisplayer(context, imageRequest));
        titleView = (TextView) view.findViewById(R.id.present_title);
        presentOne = view.findViewById(R.id.present_one);
        presentOneIcon = (ImageView) view.findViewById(R.id.present_one_icon);
        presentOneContent = (TextView) view.findViewById(R.id.present_one_content);
        presentTwo = view.findViewById(R.id.present_two);
        presentTwoIcon = (ImageView) view.findViewById(R.id.present_two_icon);
        presentTwoContent = (TextView) view.findViewById(R.id.present_two_content);
        presentThree = view.findViewById(R.id.present_three);
        presentThreeIcon = (ImageView) view.findViewById(R.id.present_three_icon);
        presentThreeContent = (TextView) view.findViewById(R.id.present_three_content);
        actionButton = (Button) view.findViewById(R.id.present_btn);

        payments = UserSession.getInstance().getPresentList();
        // A null list from the session is replaced with an empty one, so the switch below hides
        // all three slots instead of failing.
        if(payments == null) {
            payments = new ArrayList();
            Logger.info(TAG, "three is bug....list is null");
        }

        // 8 is View.GONE and 0 is View.VISIBLE; lists longer than three match no case, so the
        // slots keep their layout visibility and nothing is bound.
        switch (payments.size()) {
            case 0:
                presentOne.setVisibility(8);
                presentTwo.setVisibility(8);
                presentThree.setVisibility(8);
                break;
            case 1:
                presentOne.setVisibility(0);
                presentTwo.setVisibility(8);
                presentThree.setVisibility(8);
                bindPresent(0, presentOneIcon, presentOneContent);
                break;
            case 2:
                presentOne.setVisibility(0);
                presentTwo.setVisibility(0);
                presentThree.setVisibility(8);
                bindPresent(0, presentOneIcon, presentOneContent);
                bindPresent(1, presentTwoIcon, presentTwoContent);
                break;
            case 3:
                presentOne.setVisibility(0);
                presentTwo.setVisibility(0);
                presentThree.setVisibility(0);
                bindPresent(0, presentOneIcon, presentOneContent);
                bindPresent(1, presentTwoIcon, presentTwoContent);
                bindPresent(2, presentThreeIcon, presentThreeContent);
                break;
        }

        switch (mode) {
            case -1:
                titleView.setText(R.string.kk_fill_first_no_money);
                actionButton.setText(R.string.kk_go_fill_money);
                actionButton.setOnClickListener(goFillListener);
                break;
            case 0:
                titleView.setText(R.string.kk_fill_first_task);
                actionButton.setText(R.string.kk_go_fill_money);
                actionButton.setOnClickListener(goFillListener);
                break;
            case 1:
                titleView.setText(R.string.kk_fill_first_task_complete);
                actionButton.setText(R.string.kk_task_must_get);
                actionButton.setOnClickListener(taskListener);
                break;
            default:
        }

        dialog.setContentView(view);
        dialog.show();
    }

    public final void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void dismiss() {
        // Only a showing dialog is closed, so the listener fires once however many times dismiss
        // is called; nulling the field makes later calls no-ops until show runs again.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            if(dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}
