// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.g;

import org.jivesoftware.smack.ConnectionConfiguration;

/** XMPPTCPConnectionConfiguration. */
public class d extends ConnectionConfiguration {
    final String host;
    final int port;
    final String serviceName;
    final String resource;

    private d(a_2 b) {
        host = b.host;
        port = b.port;
        serviceName = b.serviceName;
        resource = b.resource;
    }

    /** builder() */
    public static a_2 t() {
        return new a_2();
    }

    public static class a_2 {
        private String host;
        private int port = 5222;
        private String serviceName;
        private String resource = "Smack";

        public a_2 c(String host) {
            this.host = host;
            return this;
        }

        public a_2 a(int port) {
            this.port = port;
            return this;
        }

        public a_2 a(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public a_2 b(String resource) {
            this.resource = resource;
            return this;
        }

        /** setSecurityMode: this subset never encrypts, so any mode connects in the clear. */
        public a_2 a(SecurityMode mode) {
            return this;
        }

        public d c() {
            return new d(this);
        }
    }
}
