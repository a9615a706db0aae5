/*
 * Checks a new nickname from an edit field and, if it passes, shows a progress dialog and queues
 * an account request carrying the trimmed name. The checks run in order and stop at the first
 * failure, each with its own toast: empty after trimming, fewer than 3 characters after trimming,
 * equal to the session's current nickname, a hit in the sensitive-word dictionary or the
 * activity's sensitiveWordPattern, then MeshowUtil.hasMoreThanSixDigits. The word dictionary is
 * loaded from assets on the first click that needs it and stays loaded after that.
 */
package com.galmeto.meshow.task;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.IOException;

import sensitive.words.filter.WordFilter;

final class NickNameSaveListener implements View.OnClickListener {

    final TaskAdapter owner;
    final EditText nickInput;
    
    NickNameSaveListener(TaskAdapter owner, EditText nickInput) {
        this.owner = owner;
        this.nickInput = nickInput;
    }

    @Override
    public final void onClick(View v) {
        // The raw text is logged and scanned for sensitive words, but the trimmed text is what
        // gets compared and sent; for example "  ab  " trims to "ab", length 2, and fails the
        // minimum.
        String nickStr = nickInput.getText().toString();
        Logger.info(TaskActivity.logTag, "change to ->" + nickStr);
        if (nickStr == null || "".equals(nickStr.trim())) {
            // 昵称不能为空
            MeshowUtil.showToastRes(owner.activity, R.string.kk_name_cant_null);
        } else if (nickStr.trim().length() < 3) {
            MeshowUtil.showToast(owner.activity,
                    owner.activity.getString(R.string.kk_nick_name_length_min_tip, 
                            3)); // 昵称不能小于3个字符
        } else if (nickStr.trim().equals(UserSession.getInstance()
                .getNickName())) {
            // 与之前设置的名字相同,请重新设置昵称
            MeshowUtil.showToastRes(owner.activity, R.string.task_name_diferent);

        } else {
            // If the asset cannot be opened, the stack trace is printed and execution still goes
            // on to the check below.
            if (!WordFilter.isLoaded()) { // 加载敏感字词典
                try {
                    WordFilter.loadDictionary(owner.activity.getAssets().open("kktv/words.dict"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A null or empty matched string counts as no dictionary hit; either a hit here or a
            // regex hit rejects the name.
            String str = WordFilter.check(nickStr).getMatched(); // 敏感字返回
            if (owner.activity.sensitiveWordPattern.matcher(nickStr).find()
                    || (str != null && str.length() > 0)) {
                MeshowUtil
                        .showToastRes(owner.activity, R.string.kk_user_register_account_has_sensitive_sre);
            } else if (MeshowUtil.hasMoreThanSixDigits(nickStr)) {
                MeshowUtil.showToast(owner.activity,
                        owner.activity.getString(R.string.kk_name_series_number));
            } else {
                // The dialog is created once and reused on later clicks; only its message is set
                // again each time.
                if (owner.activity.progressDialog == null) {
                    owner.activity.progressDialog = 
                        new ProgressDialog(owner.activity);
                }
                owner.activity.progressDialog
                    .setMessage(owner.activity.getString(
                        R.string.kk_modifying_nickname));
                owner.activity.progressDialog.show();

                UserCardInfo roomInfo = new UserCardInfo();
                roomInfo.setNickname(nickStr.trim());
                roomInfo.setUserId(UserSession
                        .getInstance().getAccountId());
                // The session password is sent in the token field of the request.
                String pwd = UserSession
                        .getInstance().getPassword();
                roomInfo.setToken(pwd);

                ServerTask task = HttpManager.getInstance()
                        .buildAccountRequest(roomInfo);
                if (task != null) {
                    owner.activity.taskLoader.enqueue(task);
                }
            }

        }
    }
}
