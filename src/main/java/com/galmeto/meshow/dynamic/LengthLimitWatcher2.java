package com.galmeto.meshow.dynamic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.galmeto.meshow.R;

/**
 * Caps the content field at 140 characters and keeps the counter in step.
 */
final class LengthLimitWatcher2 implements TextWatcher
{
    final UserDynamicNewMV activity;
    String previousText;

    LengthLimitWatcher2(UserDynamicNewMV activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        this.activity.countText.setText(" " + editable.toString().length() + "/140 ");
        if (editable.toString().length() > 140)
        {
            int selStartPos = 140;
            // Keeps the old text plus new characters up to 140. With 138 before and 5 pasted, the
            // result is 140. setText re-runs this watcher, but the second pass is within the
            // limit.
            this.activity.contentEdit.setText(this.previousText + editable.toString().substring(this.previousText.length(), selStartPos));
            this.activity.countText.setText(" 140/140 ");
            this.activity.contentEdit.setSelection(selStartPos);
            Toast.makeText(this.activity, R.string.kk_dynamic_news_length, 0).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Snapshot taken before every edit; afterTextChanged relies on it to rebuild the capped
        // text.
        this.previousText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
