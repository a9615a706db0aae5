/*
 * Caps the post text at 140 characters. beforeTextChanged snapshots the old text, and
 * onTextChanged records where the edit started and how many characters it replaced.
 * afterTextChanged updates the counter and, when the text is too long, rebuilds it from the
 * snapshot, keeping only as much of the insertion as fits.
 */
package com.galmeto.meshow.dynamic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.galmeto.meshow.R;

final class UserDynamicNewMVLengthWatcher implements TextWatcher
{
    final UserDynamicNewMV activity;
    String previousText;
    int changeStart;
    int changeBefore;

    UserDynamicNewMVLengthWatcher(UserDynamicNewMV activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        this.activity.countText.setText(" " + editable.toString().length() + "/140 ");
        if (editable.toString().length() > 140)
        {
            // Example: old length 138 and a paste of 5 characters at position 10 replacing none
            // gives 10 + 140 - 138 = 12, so 2 pasted characters are kept and the cursor lands at
            // 12. setText re-enters this watcher, but the rebuilt text is exactly 140 long, so
            // this branch is not taken again.
            int selStartPos = this.changeStart + 140 - (this.previousText.length() - this.changeBefore);
            this.activity.contentEdit.setText(this.previousText.substring(0, this.changeStart) + editable.toString().substring(this.changeStart, selStartPos) + this.previousText.substring(this.changeStart + this.changeBefore));
            this.activity.countText.setText(" 140/140 ");
            this.activity.contentEdit.setSelection(selStartPos);
            Toast.makeText(this.activity, R.string.kk_dynamic_news_length, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        this.previousText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        this.changeStart = start;
        this.changeBefore = before;
    }
}
