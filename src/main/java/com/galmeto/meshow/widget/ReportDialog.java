/*
 * Report form shown as a themed Dialog, with radio options plus a free-text box for the option
 * whose id is other. show() builds the views and wires ReportTextWatcher, ReportOptionListener,
 * ReportCancelListener and ReportSubmitListener. Those listeners read the package-visible fields
 * editText, radioGroup, reportButton, reason, targetId and targetType. updateSubmitButton() is the
 * shared length check that gates the submit button.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmeto.meshow.R;

public final class ReportDialog {
    private View contentView;
    Context context;
    private Dialog dialog;
    /**
     * editText, radioGroup and reportButton are null until show() inflates the layout, so the
     * listeners only work after show().
     */
    EditText editText;
    private final int maxLength;
    /**
     * Set on submit from the text box or the checked option's label, and kept from one submit
     * click to the next.
     */
    String reason;
    ToggleButtonGroupTableLayout radioGroup;
    Button reportButton;
    private Button reportCancel;
    private View.OnClickListener reportListener;
    /**
     * targetId and targetType go unchanged into the report request.
     */
    long targetId;
    int targetType;
    private TextView titleView;

    /**
     * Stores the target and builds the submit listener; nothing is inflated or shown until show().
     */
    public ReportDialog(Context context, long targetId, int targetType) {
        this.maxLength = 30;
        this.reportListener = new ReportSubmitListener(this);
        this.context = context;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    // Enables submitting only for non-empty input of at most 30 characters.
    static void updateSubmitButton(ReportDialog dialog) {
        // Example: 31 characters disable the button, show the too-long label and turn the text
        // red; 12 characters enable it with the submit label and black text. An empty box only
        // disables the button and leaves the label and color as they were.
        if (dialog.editText.length() == 0) {
            dialog.reportButton.setEnabled(false);
        } else if (dialog.editText.length() > 30) {
            dialog.reportButton.setEnabled(false);
            dialog.reportButton.setText(R.string.kk_toolong);
            dialog.editText.setTextColor(dialog.context.getResources().getColor(R.color.kk_app_color_red));
        } else {
            dialog.reportButton.setEnabled(true);
            dialog.reportButton.setText(R.string.kk_submit);
            dialog.editText.setTextColor(dialog.context.getResources().getColor(R.color.kk_room_text_black));
        }
    }

    public final void show() {
        // Each call creates a new Dialog and inflates a fresh layout, replacing the view fields.
        this.dialog = new Dialog(this.context, R.style.Theme_KKDialog);
        this.dialog.setCanceledOnTouchOutside(false);
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.kk_report_dialog, null);
        this.titleView = (TextView) this.contentView.findViewById(R.id.title);
        this.reportButton = (Button) this.contentView.findViewById(R.id.submit);
        this.reportCancel = (Button) this.contentView.findViewById(R.id.cancel);
        this.editText = (EditText) this.contentView.findViewById(R.id.edit);
        this.radioGroup = (ToggleButtonGroupTableLayout) this.contentView.findViewById(R.id.radioGroup);
        // The option with id yhsq starts checked, so a submit without any change uses its label.
        this.radioGroup.setCheckedButton((RadioButton) this.contentView.findViewById(R.id.yhsq));
        this.titleView.setText(R.string.kk_room_mem_list_report);
        this.reportButton.setOnClickListener(this.reportListener);
        // The text box appears only for the "other" option.
        this.editText.setVisibility(View.GONE);
        this.editText.addTextChangedListener(new ReportTextWatcher(this));
        this.radioGroup.setSelectionListener(new ReportOptionListener(this));
        this.reportCancel.setOnClickListener(new ReportCancelListener(this));
        this.dialog.setContentView(this.contentView);
        this.dialog.show();
    }

    /**
     * Does nothing before show() has run or when the dialog is already hidden.
     */
    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
