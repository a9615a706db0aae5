/*
 * Shows a list of text rows in a themed dialog, and each row runs its own click listener. Callers
 * chain addItem and then call show. show appends a cancel row when showCancelItem is set, binds
 * the rows through a ContextMenuAdapter and displays the dialog. The constructor builds the dialog
 * and its view, and TopViewDismissListener and CancelItemListener close the menu through the
 * package-visible dialog field.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.galmeto.meshow.R;

import java.util.ArrayList;

public final class ContextMenu {

    Context context;
    Dialog dialog;
    private View pinkLine;
    private View view;
    private ListView listView;
    private ArrayList items;
	private ContextMenuAdapter adapter;
	private boolean showCancelItem = true;

    public ContextMenu(Context ctx) {
        this.context = ctx;

        initItems();
        initDialog();
    }

    private void initItems() {
        items = new ArrayList();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.Theme_ContextMenuDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.kk_contextmenu, null);
        listView = (ListView) view.findViewById(R.id.listview);
        pinkLine = view.findViewById(R.id.pinkline);
        pinkLine.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= 8) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // A tap on the topview area closes the menu, as a touch outside the dialog does through
        // setCanceledOnTouchOutside.
        view.findViewById(R.id.topview).setOnClickListener(new TopViewDismissListener(this));
    }

    public final ContextMenu addItem(int textRes, int textColor, View.OnClickListener listener) {
    	if(items == null) initItems();
        ContextMenuItem item = new ContextMenuItem(this);
        // The id is the list size before adding, so rows get 0, 1, 2 in the order they were added.
        item.id = items.size();
        item.text = context.getString(textRes);
        // A value of 0 makes the adapter fall back to its gray color; any other value is used as a
        // color resource id.
        item.textColor = textColor;
        item.listener = listener;
        items.add(item);
        return this;
    }
    
    public final void dismiss(){
    	if(dialog != null)
    		dialog.dismiss();
    }

    public final void show() {
    	if(items == null) initItems();
    	if (showCancelItem) {
    		ContextMenuItem item = new ContextMenuItem(this);
    		item.id = items.size();
    		item.text = context.getString(R.string.kk_dynamic_news_dialog_false);
    		item.listener = new CancelItemListener(this);
    		items.add(item);
    	}

    	// The adapter is created once and holds this same list, so later show calls reuse it with
    	// the current rows.
    	if (adapter == null)
    		adapter = new ContextMenuAdapter(this, items);
    	listView.setAdapter(adapter);

    	if (dialog == null || view == null)
    		initDialog();

    	dialog.setContentView(view);
    	dialog.show();
    }

}
