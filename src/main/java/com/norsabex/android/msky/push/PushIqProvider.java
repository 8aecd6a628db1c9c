/*
 * Smack IQ provider that walks the pull parser through a notification element. It copies the text
 * of the id, apiKey, title, message and uri children into a PushNotificationIQ and stops at the
 * closing notification tag.
 */
package com.norsabex.android.msky.push;

import java.io.IOException;

import org.jivesoftware.smack.f.c_2;
import org.jivesoftware.smack.packet.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PushIqProvider extends c_2 {
	@Override
	public final d parse(XmlPullParser parser, int initialDepth)
			throws IOException, XmlPullParserException {
		// The IQ is named with the parser's toString() text, not with an element name.
		PushNotificationIQ iq = new PushNotificationIQ(parser.toString());
		boolean done = false;
		while (!done) {
			// Precondition: the input must contain a closing notification tag, because that is the
			// loop's only exit; other tags are stepped over.
			int eventType = parser.next();
			// A repeated child tag overwrites the earlier value.
			if (eventType == XmlPullParser.START_TAG) {
				if ("id".equals(parser.getName())) {
					// nextText leaves the parser on the child's end tag, whose name still matches,
					// but the later checks in this pass cannot assign the same field twice because
					// each tests a different name.
					iq.setId(parser.nextText());
				}
				if ("apiKey".equals(parser.getName())) {
					iq.setApiKey(parser.nextText());
				}
				if ("title".equals(parser.getName())) {
					iq.setTitle(parser.nextText());
				}
				if ("message".equals(parser.getName())) {
					iq.setMessage(parser.nextText());
				}
				if ("uri".equals(parser.getName())) {
					iq.setUri(parser.nextText());
				}
			} else if ((eventType == XmlPullParser.END_TAG)
					&& ("notification".equals(parser.getName()))) {
				done = true;
			}
		}
		return iq;
	}
}
