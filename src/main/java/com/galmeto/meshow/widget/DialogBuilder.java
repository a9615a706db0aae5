/*
 * Setters store the title, message, button texts, colors, listeners and checkbox options, and each
 * returns the builder for chaining. create then inflates the custom dialog layout into a new
 * TaggedDialog and applies the stored values to it. Nothing reaches the screen before create;
 * after it, only disableCancelOnTouchOutside and dismiss act on the built dialog. The button,
 * cancel, dismiss and checkbox callbacks are small listener classes that read this builder's
 * package-visible fields. Centering of the message is left to MessageLayoutTask, which is posted
 * to run after layout.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;

public final class DialogBuilder {
    
    Context context;
    /**
     * This is null until create runs; before then isShowing returns false and dismiss and
     * disableCancelOnTouchOutside do nothing.
     */
    TaggedDialog dialog;
    private CharSequence message;
    CharSequence title;
    private String positiveText;

    /**
     * PositiveClickListener and NegativeClickListener call these before they dismiss the dialog.
     */
    DialogInterface.OnClickListener positiveListener, negativeListener;
    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable = true;
    private String negativeText;

    private String checkBoxText;
    /**
     * create uses this as the checkbox's starting state, and CheckedChangeListener keeps it in
     * step with the box from then on.
     */
    boolean checked = false;
    private boolean showCheckBox = false;
    
	private int positiveColor = R.color.kk_standard_blue;
	private int negativeColor = R.color.kk_room_text_gray;
    
	/**
	 * When this is non-empty it takes priority over message.
	 */
	private SpannableStringBuilder spannedMessage;
	
    public DialogBuilder(Context ctx) {
        context = ctx;
    }
    
    public final DialogBuilder setSpannedMessage(SpannableStringBuilder t){
    	this.spannedMessage = t;
    	return this;
    }

    public final DialogBuilder setTitle(int r) {
        if (context != null)
            title = context.getString(r);
        return this;
    }

    public final DialogBuilder setTitle(CharSequence text) {
        title = text;
        return this;
    }

    public final DialogBuilder setMessage(int r) {
        if (context != null) {
            message = context.getString(r);
        }
        return this;
    }

    public final DialogBuilder setMessage(CharSequence text) {
        message = text;
        return this;
    }

    public final DialogBuilder setPositiveButton(int r, DialogInterface.OnClickListener listener) {
        if (context != null) {
            // Only ids above 0 are looked up, so passing 0 keeps any earlier text but still
            // replaces the listener.
            if (r > 0)
                positiveText = context.getString(r);
        }
        positiveListener = listener;
        return this;
    }

    public final DialogBuilder setPositiveButton(String positiveText,
            DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        positiveListener = listener;
        return this;
    }

    public final DialogBuilder setNegativeButton(int r, DialogInterface.OnClickListener listener) {
        if (context != null)
            if (r > 0) 
                negativeText = context.getString(r);
        negativeListener = listener;
        return this;
    }

    public final DialogBuilder setNegativeButton(String negativeText,
            DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        negativeListener = listener;
        return this;
    }

    public final DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }
    
    public final DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }
    
    /**
     * Must be placed before {@link #create()}.
     */
    public final DialogBuilder setCancelable(Boolean cancelable) {
        // The argument must be non-null, because assigning it to the boolean field unboxes it; the
        // same applies to setCheckBox and setChecked.
        this.cancelable = cancelable;
        return this;
    }

    public final DialogBuilder setCheckBox(Boolean showCheckBox, String checkBoxText) {
        this.showCheckBox = showCheckBox;
        this.checkBoxText = checkBoxText;
        return this;
    }

    public final DialogBuilder setChecked(Boolean cheked) {
        this.checked = cheked;
        return this;
    }

    public final boolean isChecked() {
        return checked;
    }
    
    /**
     * 设置确认按钮的颜色
     *
     */
    public final void setPositiveColor(int colorId){
    	positiveColor = colorId;
    }
    
    /**
     * 设置取消按钮的颜色
     *
     */
    public final void setNegativeColor(int colorId){
    	negativeColor = colorId;
    }
    
    public final boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public final void disableCancelOnTouchOutside() {
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(false);
    }
    
    public final void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
    
    public final TaggedDialog create() {
        dialog = new TaggedDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.kk_custom_dialog, null);
        TextView titleV = (TextView) view.findViewById(R.id.title);
        TextView messageV = (TextView) view.findViewById(R.id.text);
        Button positiveV = (Button) view.findViewById(R.id.positive_button);
        Button negativeV = (Button) view.findViewById(R.id.negative_button);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        LinearLayout line = (LinearLayout) view.findViewById(R.id.line_button_layout);
        
        if (showCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(checkBoxText))
                checkBox.setText(checkBoxText);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The value is set before the listener is attached, so this first assignment does not go
        // through CheckedChangeListener.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the title view.
        if (TextUtils.isEmpty(title)) {
            titleV.setVisibility(View.GONE);
        } else {
            titleV.setText(title);
        }

        // With neither message set, the message view keeps its layout defaults and no layout task
        // is posted.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(spannedMessage)) {
        } else {
        	// The task is posted to the view so that it runs after layout, when getLineCount
        	// reflects the real wrapped text.
        	if(!TextUtils.isEmpty(spannedMessage)){
        		messageV.setText(spannedMessage);
        	}else{
        		messageV.setText(message);
        	}
            // For the message lines that are less then two, set the text gravity to center.
            messageV.post(new MessageLayoutTask(this, messageV,checkBox));
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveV.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            positiveV.setVisibility(View.VISIBLE);
            positiveV.setText(positiveText);
            line.setVisibility(View.VISIBLE);
        }
        positiveV.setTextColor(context.getResources().getColor(positiveColor));
        
        // Both button branches set the divider line, and this one runs last, so the line is
        // visible exactly when a negative text is set. Positive text alone gives GONE, while
        // negative alone or both give VISIBLE.
        if (TextUtils.isEmpty(negativeText)) {
            negativeV.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            negativeV.setVisibility(View.VISIBLE);
            negativeV.setText(negativeText);
            line.setVisibility(View.VISIBLE);
        }
        negativeV.setTextColor(context.getResources().getColor(negativeColor));

        // These listeners are attached on every create whether or not the caller supplied
        // callbacks, and each one checks for null itself.
        positiveV.setOnClickListener(new PositiveClickListener(this));
        negativeV.setOnClickListener(new NegativeClickListener(this));
        dialog.setOnCancelListener(new CancelListener(this));
        dialog.setOnDismissListener(new DismissListener(this));

        // Passing false also stops the back key from cancelling, so CancelListener does not run
        // for it.
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);

        return dialog;
    }

}
