/*
 * Runs when the delete dialog is confirmed and carries the deletion through all of UserLogin's
 * state. That covers the account store, the shared savedAccounts list the dropdown reads, the open
 * popup and the login fields. The position was captured when the dialog was built, so it is
 * checked against the list as it is now.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.contact.store.ChatDatabaseHelper;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.widget.DialogBuilder;

import java.util.ArrayList;

/**
 * Confirms deleting a saved account: it leaves the account store and the dropdown, and with the
 * box ticked that account's chat messages go too.
 */
final class DeleteAccountListener implements DialogInterface.OnClickListener {
    final UserLogin login;
    final ArrayList savedAccounts;
    final int position;
    final DialogBuilder builder;

    DeleteAccountListener(UserLogin login, ArrayList savedAccounts, int position, DialogBuilder builder) {
        this.login = login;
        this.savedAccounts = savedAccounts;
        this.position = position;
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The list may have shrunk since the dialog opened; an out-of-range position does nothing.
        if (position < 0 || position >= savedAccounts.size()) {
            return;
        }
        // The name has to be read here, before the list entry is removed below.
        String name = (String) savedAccounts.get(position);
        long userId = login.accountManager.getUserId(name);
        // Messages are cleared only when the box is ticked and the store holds a user id above 0
        // for this name. An account saved with no session keeps its messages.
        if (builder.isChecked() && userId > 0) {
            new ChatDatabaseHelper(login.getApplication(), userId).deleteMessagesAsync(userId);
            MessageBoxDatabase.getInstance(login.getApplication()).deleteAllMessages(userId);
        }
        login.accountManager.removeAccount(name);
        savedAccounts.remove(position);
        // The open popup is closed and the arrow reset, because its rows carry listeners bound to
        // the old positions.
        if (login.dropdownPopup != null) {
            login.dropdownShowing = false;
            login.dropdownPopup.dismiss();
            login.dropdownPopup = null;
            login.mDropdownButton.setImageResource(R.drawable.kk_active_arrow_down);
        }
        // When the deleted account is the one in the field, its name, password and savedToken are
        // cleared together.
        if (name.equals(login.mAccountEdit.getText().toString())) {
            login.mAccountEdit.setText("");
            login.mPasswordEdit.setText("");
            login.savedToken = null;
        }
        // With no accounts left, the dropdown button is hidden.
        if (savedAccounts.isEmpty()) {
            login.mDropdownButton.setVisibility(View.GONE);
        }
    }
}
