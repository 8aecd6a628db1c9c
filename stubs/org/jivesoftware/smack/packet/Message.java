// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.packet;

public class Message extends o {
    private String body;

    /** The body. */
    public String c() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public CharSequence toXML() {
        return "<message" + attributes() + ">" + (body == null ? "" : "<body>" + escape(body) + "</body>") + "</message>";
    }
}
