package com.norsabex.android.msky.push;

import java.io.IOException;

import org.jivesoftware.smack.f.c_2;
import org.jivesoftware.smack.packet.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PushIqProvider extends c_2 {
	@Override
	public final d parse(XmlPullParser paramXmlPullParser, int paramInt)
			throws IOException, XmlPullParserException {
		// The IQ name is set to the parser's toString() value.
		PushNotificationIQ energyStatuss = new PushNotificationIQ(paramXmlPullParser.toString());
		boolean gofor = false;
		// Reads events until the end tag named "notification"; start tags with unknown names are
		// skipped.
		while (!gofor) {
			int eventType = paramXmlPullParser.next();
			// Event 2 is START_TAG and 3 is END_TAG; a repeated child tag overwrites the earlier
			// value.
			if (eventType == 2) {
				if ("id".equals(paramXmlPullParser.getName())) {
					// nextText() consumes the text up to this child's end tag.
					energyStatuss.setId(paramXmlPullParser.nextText());
				}
				if ("apiKey".equals(paramXmlPullParser.getName())) {
					energyStatuss.setApiKey(paramXmlPullParser.nextText());
				}
				if ("title".equals(paramXmlPullParser.getName())) {
					energyStatuss.setTitle(paramXmlPullParser.nextText());
				}
				if ("message".equals(paramXmlPullParser.getName())) {
					energyStatuss.setMessage(paramXmlPullParser.nextText());
				}
				if ("uri".equals(paramXmlPullParser.getName())) {
					energyStatuss.setUri(paramXmlPullParser.nextText());
				}
			} else if ((eventType == 3)
					&& ("notification".equals(paramXmlPullParser.getName()))) {
				gofor = true;
			}
		}
		return energyStatuss;
	}
}
