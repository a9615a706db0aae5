/*
 * Background task that updates a joined room's name, description and portrait through the MUC
 * configuration form. It fetches the room's current form, builds an answer form, fills in only the
 * non-empty values and submits it. It then reports to the optional callback as setGroupInfo with
 * the requested GroupInfo. The codes are -101 when the room is not joined, 0 on success, the XMPP
 * error code (or -1 without one) on an XMPP failure, and -100 on an IllegalStateException.
 */
package com.galmeto.meshow.im;

import android.text.TextUtils;

import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.util.BackgroundTask;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;

final class SetGroupInfoTask extends BackgroundTask
{
  /**
   * Holds the requested values and is sent back as results[0]; it is not refreshed from the
   * server.
   */
  private GroupInfo groupInfo = new GroupInfo();

  private ResultCallback callback;
  final MucGroupManager manager;
  
  SetGroupInfoTask(MucGroupManager manager, long groupId, String name, String iconUrl, String desc, ResultCallback resultcallback)
  {
    this.manager = manager;
    groupInfo.setGroupId(groupId);
    groupInfo.setGroupName(name);
    groupInfo.setDesc(desc);
    groupInfo.setIconUrl(iconUrl);
    callback = resultcallback;
  }

  @Override
  public final void doInBackGround()
  {
    MultiUserChat multiuserchat = (MultiUserChat)manager.joinedChats.get(groupInfo.getGroupId());
    if (multiuserchat == null)
    {
      if (callback != null)
      {
        callback.onResult(ImMessageType.setGroupInfo, -101, new Object[0]);
      }
    }
    else
    {
      int i;
      try
      {
        Form form = multiuserchat.getConfigurationForm();
        Form answerForm = form.createAnswerForm();
        // Empty or null values are skipped, so this task leaves those fields unanswered in the
        // submitted form.
        if (!TextUtils.isEmpty(groupInfo.getGroupName()))
          answerForm.setAnswer("muc#roomconfig_roomname", StringUtils.escapeForXML(groupInfo.getGroupName()));
        if (!TextUtils.isEmpty(groupInfo.getDesc()))
          answerForm.setAnswer("muc#roomconfig_roomdesc", StringUtils.escapeForXML(groupInfo.getDesc()));
        if (!TextUtils.isEmpty(groupInfo.getIconUrl()))
          answerForm.setAnswer("muc#roomconfig_roomportrait", groupInfo.getIconUrl());
        multiuserchat.sendConfigurationForm(answerForm);
        i = 0;
      }
      catch (XMPPException e)
      {
        e.printStackTrace();
        i = -1;
        if (e.getXMPPError() != null)
          i = e.getXMPPError().getCode();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
        i = -100;
      }
      if (callback != null)
      {
        // The callback gets the requested GroupInfo on failure as well as on success.
        callback.onResult(ImMessageType.setGroupInfo, i, groupInfo);
      }
    }
  }
}
