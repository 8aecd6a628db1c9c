// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.packet;

public class Presence extends o {
    private String status;

    /** The status text. */
    public String b() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public CharSequence toXML() {
        return "<presence" + attributes() + ">" + (status == null ? "" : "<status>" + escape(status) + "</status>") + "</presence>";
    }
}
