// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.f;

import java.util.HashMap;
import java.util.Map;

/** ProviderManager: IQ providers by child element and namespace. */
public class e {
    private static final Map<String, c_2> iqProviders = new HashMap<>();

    public static void a(String elementName, String namespace, c_2 provider) {
        iqProviders.put(elementName + " " + namespace, provider);
    }

    public static c_2 b(String elementName, String namespace) {
        return iqProviders.get(elementName + " " + namespace);
    }
}
