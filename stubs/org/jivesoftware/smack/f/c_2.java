// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.f;

import org.jivesoftware.smack.packet.d;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** IQProvider: parses the child element of an IQ, the parser standing on its start tag. */
public abstract class c_2 {
    public abstract d parse(XmlPullParser parser, int initialDepth) throws IOException, XmlPullParserException;
}
