/*
 * SAX handler that flattens the parsed elements into a map from local name to text. startElement
 * resets the buffer, characters appends to it, and endElement stores it. An element name that
 * repeats overwrites the earlier value.
 */
package com.galmeto.meshow.im;

import com.galmeto.meshow.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class MessageXmlHandler extends DefaultHandler {

	private Map values = new HashMap();

	private StringBuilder text = new StringBuilder();

	final Map getValues() {
		return values;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		text.append(new String(ch, start, length));
		Logger.info(MessageParser.TAG, "value:" + text);
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		Logger.info(MessageParser.TAG, "endElement:" + uri + "," + localName + "," + name);
		if (!"msg".equals(localName)) {
			String value = text.toString();
			values.put(localName, value);
		}
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		Logger.info(MessageParser.TAG, "startElement:" + uri + "," + localName + "," + name);
		if (!"msg".equals(localName)) {
			text = new StringBuilder();
		}
	}
}
