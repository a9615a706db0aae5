/*
 * Builds each row of the saved-account dropdown on top of SimpleAdapter's own binding, then
 * attaches two tap handlers that call back into UserLogin. A tap on the row selects the account at
 * that position. A tap on the delete icon opens the delete dialog for that position in
 * login.savedAccounts. A holder cached in the view's tag means the icon is looked up only the
 * first time a view is bound.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.galmeto.goldencoastgroup.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the saved-account dropdown: the account name and a delete icon. A tap on the row picks
 * the account, a tap on the icon asks to delete it.
 */
final class AccountListAdapter extends SimpleAdapter {

    final UserLogin login;

    AccountListAdapter(Context context, UserLogin login, List<? extends Map<String, ?>> data,
                       String[] from, int[] to) {
        super(context, data, R.layout.kk_user_login_account_item, from, to);
        this.login = login;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        AccountItemHolder holder = (AccountItemHolder) view.getTag();
        // SimpleAdapter sets no tag, so the tag is empty only on a newly inflated row. A recycled
        // view keeps the holder from its first binding.
        if (holder == null) {
            holder = new AccountItemHolder(this);
            holder.itemView = view;
            holder.rightIconView = (ImageView) view.findViewById(R.id.delete);
            view.setTag(holder);
        }
        // Both listeners are set again on every call, even when the holder is reused, because a
        // recycled row may now show a different position. Each anonymous class captures the
        // current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.selectAccount(position);
            }
        });
        holder.rightIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.showDeleteAccountDialog(login.savedAccounts, position);
            }
        });
        return view;
    }
}
