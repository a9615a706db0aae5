/*
 * Answers every payload with a new MessageReceivedNotifyResult, ignoring its content and leaving
 * the parser where it was.
 */
package com.galmeto.meshow.muc.provider;

import com.galmeto.meshow.group.packet.MessageReceivedNotifyResult;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public final class PlaceholderIQProvider implements IQProvider {
    @Override
    public final IQ parseIQ(final XmlPullParser parser) {
        return new MessageReceivedNotifyResult();
    }
}
