// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack;

/** SASLAuthentication: the mechanism the client offers. */
public class i {
    static String mechanism = "PLAIN";

    public static void a(String saslMechanism) {
        mechanism = saslMechanism;
    }
}
