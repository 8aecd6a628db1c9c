// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.packet;

import java.util.concurrent.atomic.AtomicLong;

/** Stanza: id and addressee of a message, presence or IQ. */
public abstract class o implements d {
    private static final AtomicLong ids = new AtomicLong();
    private String stanzaId = "st" + ids.incrementAndGet();
    private String to;

    public String getStanzaId() {
        return stanzaId;
    }

    public void setStanzaId(String id) {
        stanzaId = id;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    protected String attributes() {
        return " id='" + escape(stanzaId) + "'" + (to == null ? "" : " to='" + escape(to) + "'");
    }

    protected static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
    }
}
