/*
 * TableLayout that makes the RadioButtons in its TableRows act as one group across rows. Each row
 * added through addView has its RadioButtons wired to this layout's click handler and a shared
 * ToggleCheckListener. A click unchecks the previous button, checks the new one, enables the
 * confirm button if present and forwards the click to the outer listener. notifyCheckedValue
 * stores the chosen value and passes it to the ToggleOptionListener.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    /**
     * Stays -1 until notifyCheckedValue is called.
     */
    int checkedValue;
    RadioButton checkedButton;
    private Button confirmButton;
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    ToggleOptionListener optionListener;
    boolean changing;

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkedValue = -1;
        changing = false;
        checkedChangeListener = new ToggleCheckListener(this, (byte) 0);
    }

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
        checkedValue = -1;
        changing = false;
        checkedChangeListener = new ToggleCheckListener(this, (byte) 0);
    }

    /**
     * Only direct children of the row are examined, so a RadioButton nested inside another
     * container in the row is not wired.
     */
    private void bindRadioButtons(TableRow tablerow) {
        int i = tablerow.getChildCount();
        for (int j = 0; j < i; j++) {
            View view = tablerow.getChildAt(j);
            if (view instanceof RadioButton) {
                view.setOnClickListener(this);
                ((RadioButton) view).setOnCheckedChangeListener(checkedChangeListener);
            }
        }

    }

    /**
     * Unchecks the view with the given id when it is a RadioButton; missing ids and other view
     * types are ignored.
     */
    static void uncheckById(ToggleButtonGroupTableLayout layout, int id) {
        View view = layout.findViewById(id);
        if (view != null && view instanceof RadioButton) {
            ((RadioButton) view).setChecked(false);
        }
    }

    static void notifyCheckedValue(ToggleButtonGroupTableLayout layout, int value) {
        layout.checkedValue = value;
        if (layout.optionListener != null) {
            layout.optionListener.onOptionChecked(layout.checkedValue);
        }
    }

    /**
     * Returns -1 when no button has been checked yet.
     */
    public final int getCheckedId() {
        int i = -1;
        if (checkedButton != null) {
            i = checkedButton.getId();
        }
        return i;
    }

    public final void setCheckedButton(RadioButton radiobutton) {
        checkedButton = radiobutton;
    }

    public final void setSelectionListener(ToggleOptionListener toggleoptionlistener) {
        optionListener = toggleoptionlistener;
    }

    /**
     * Every child must be a TableRow; any other view throws ClassCastException after it has
     * already been added.
     */
    public void addView(View view, int i, ViewGroup.LayoutParams layoutparams) {
        super.addView(view, i, layoutparams);
        bindRadioButtons((TableRow) view);
    }

    public void addView(View view, ViewGroup.LayoutParams layoutparams) {
        super.addView(view, layoutparams);
        bindRadioButtons((TableRow) view);
    }

    public void onClick(View view) {
        // The cast relies on bindRadioButtons registering this handler only on RadioButtons.
        RadioButton radiobutton = (RadioButton) view;
        if (checkedButton != null) {
            checkedButton.setChecked(false);
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
        radiobutton.setChecked(true);
        checkedButton = radiobutton;
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Overridden to store the listener for forwarded radio button clicks instead of registering it
     * for clicks on the layout itself.
     */
    public void setOnClickListener(View.OnClickListener onclicklistener) {
        clickListener = onclicklistener;
    }

}
