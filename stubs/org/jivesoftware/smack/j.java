// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack;

/** SmackConfiguration: reply timeout (ms) and the debug switch. */
public class j {
    public static int replyTimeout = 5000;
    public static boolean d;

    public static void a(int timeout) {
        replyTimeout = timeout;
    }
}
