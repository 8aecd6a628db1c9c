// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smackx.c.a;

import org.jivesoftware.smack.packet.IQ;

/** Ping (XEP-0199). */
public class a_2 extends IQ {
    public a_2() {
        super("ping");
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        return xml.append("<ping xmlns='urn:xmpp:ping'/>");
    }
}
