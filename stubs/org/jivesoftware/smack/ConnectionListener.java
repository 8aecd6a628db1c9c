// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack;

public interface ConnectionListener {
    void connected(XMPPConnection connection);

    void authenticated(XMPPConnection connection, boolean resumed);

    void connectionClosed();

    void connectionClosedOnError(Exception e);

    void reconnectingIn(int seconds);

    void reconnectionSuccessful();

    void reconnectionFailed(Exception e);
}
