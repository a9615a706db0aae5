/*
 * Checks the typed nickname in a fixed order and stops at the first failed check with its toast.
 * Only a name that passes every check is trimmed into the editor's cardInfo. After that the
 * modifying dialog shows and the account request is built from that card.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.EditText;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.IOException;

import sensitive.words.filter.WordFilter;

/**
 * Save button of the nickname dialog: the name must hold 3 or more characters, differ from the
 * current one, pass both sensitive-word checks and hold no more than six digits; then it is sent.
 */
final class NameSaveListener implements View.OnClickListener {
    final MyNameCardEdit editor;
    final EditText nameInput;

    NameSaveListener(MyNameCardEdit editor, EditText nameInput) {
        this.editor = editor;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(View v) {
        String name = nameInput.getText().toString();
        // The length checks use the trimmed text. For example, "  ab " trims to "ab", whose length
        // 2 is below 3, so the minimum-length toast shows.
        if (name.trim().length() == 0) {
            MeshowUtil.showToastRes(editor, R.string.kk_name_cant_null);
            return;
        }
        if (name.trim().length() < 3) {
            MeshowUtil.showToast(editor, editor.getString(R.string.kk_nick_name_length_min_tip, 3));
            return;
        }
        // A padded copy of the current name, such as " Tom " when the session name is "Tom",
        // counts as unchanged.
        if (name.trim().equals(UserSession.getInstance().getNickName())) {
            MeshowUtil.showToastRes(editor, R.string.task_name_diferent);
            return;
        }
        // The word dictionary is loaded from the asset on first use and kept loaded for later
        // saves.
        if (!WordFilter.isLoaded()) {
            try {
                WordFilter.loadDictionary(editor.getAssets().open("kktv/words.dict"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String matched = WordFilter.check(name).getMatched();
        // Both the editor's regex and the word filter check the untrimmed name. A non-empty match
        // from either one blocks the save.
        if (editor.sensitiveWordPattern.matcher(name).find() || (matched != null && matched.length() > 0)) {
            MeshowUtil.showToastRes(editor, R.string.kk_user_register_account_has_sensitive_sre);
            return;
        }
        if (MeshowUtil.hasMoreThanSixDigits(name)) {
            MeshowUtil.showToast(editor, editor.getString(R.string.kk_name_series_number));
            return;
        }
        // The trimmed name goes into the card only after every check has passed.
        editor.cardInfo.setNickName(name.trim());
        editor.showModifyingDialog();
        HttpManager.getInstance().buildAccountRequest(editor.cardInfo);
    }
}
