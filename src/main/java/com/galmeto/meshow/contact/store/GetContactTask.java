/*
 * Queued lookup for one user's contact that tries three sources in order: the in-memory cache, the
 * local contact database, then the user's vCard from the XMPP server. A cache hit reports and
 * stops. A database hit is cached and reported, and the server copy is still fetched; it replaces
 * the database copy only if the two differ, in which case the callback fires again and the
 * database is updated. The callback can be detached while the task is queued, which makes the task
 * silent, and equals lets the queue recognise a duplicate request.
 */
package com.galmeto.meshow.contact.store;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

import com.galmeto.meshow.im.MessageParser;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;

final class GetContactTask extends BackgroundTask {
    final ContactManager manager;
    private ContactCallback callback;
    private long userId;

    public GetContactTask(ContactManager manager, long userId, ContactCallback callback) {
        this.manager = manager;
        this.userId = userId;
        this.callback = callback;
    }

    /**
     * Only a callback equal to the held one is detached, and the method then returns true; a null
     * argument or a null held callback gives false.
     */
    public final boolean detachCallback(ContactCallback contactCallback) {
        boolean detached = false;
        if ((this.callback != null) && (contactCallback != null) && (this.callback.equals(contactCallback))) {
            this.callback = null;
            detached = true;
        }
        return detached;
    }

    @Override
    public final void doInBackGround() {
        Logger.verbose(ContactManager.TAG, "GetContactInfoTask doInBackGround " + this.userId + "  ,  " + this.callback + " , " + this.manager.contacts);
        ChatUserInfo cached = (ChatUserInfo) this.manager.contacts.get(userId);
        if (cached != null) {
            if (this.callback != null)
                this.callback.onContactLoaded(userId);
            return;
        }
        // The helper is shared through the manager and created by whichever task needs it first.
        if (this.manager.contactLoader == null)
            this.manager.contactLoader = new ContactInfoDbHelper(this.manager.context);
        cached = this.manager.contactLoader.getContactInfoByUserId(userId);
        if (cached != null) {
            this.manager.contacts.put(userId, cached);
            if (this.callback != null)
                this.callback.onContactLoaded(userId);
        }

        VCard vCard = new VCard();
        try {
            // When not logged in, the database result, if any, is the only report; with no
            // database row the callback never fires.
            if (XmppManager.getInstance().isLogined()) {
                vCard.load(XmppManager.getInstance().getConnection(), MessageParser.getChatAddress(this.userId));
                Logger.info(ContactManager.TAG, "load vcard:" + vCard.toXML());
                ChatUserInfo chatUserInfo = new ChatUserInfo(vCard);
                // Example: database copy equal to the vCard copy gives no second callback and no
                // write; a different copy, or no database copy, replaces the cache entry, calls
                // back and updates the database.
                if ((cached == null)
                        || (!chatUserInfo.equals(cached))) {
                    this.manager.contacts.put(userId, chatUserInfo);
                    if (this.callback != null)
                        this.callback.onContactLoaded(userId);
                    this.manager.contactLoader.updateContactInfo(chatUserInfo);
                }
            }
        } catch (XMPPException e) {
            Logger.error(ContactManager.TAG, "vcard.load:" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure is logged the same way, leaving the cache with whatever the
            // database supplied.
            Logger.error(ContactManager.TAG, "vcard.load:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean flag = false;
        if ((o instanceof GetContactTask)) {
            GetContactTask other = (GetContactTask) o;
            boolean id = other.userId == this.userId;
            boolean bothCallbackNull = (other.callback == null) && (this.callback == null);
            boolean fullEquals = (other.callback != null)
                    && (this.callback != null)
                    && (other.callback.equals(this.callback));
            // Two tasks match when the user ids are equal and the callbacks are both null or
            // equal; a null and a non-null callback never match.
            flag = id && (bothCallbackNull || fullEquals);
        }
        return flag;
    }
}
