// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.o;

/** StanzaListener. */
public interface l {
    void processPacket(o stanza) throws SmackException.NotConnectedException;
}
