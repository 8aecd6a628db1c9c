// Small replacement for the Smack XMPP library (obfuscated names as the app calls them): a line-based
// subset of XMPP over TCP, as the stand-in push server (com.gallalia.backend.PushServer) speaks it.
package org.jivesoftware.smack.g;

import android.util.Xml;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.f.e;
import org.jivesoftware.smack.j;
import org.jivesoftware.smack.l;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.o;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * XMPPTCPConnection: one stanza per line. Login sends the user and an MD5 digest of
 * "user:service:password"; the server answers &lt;success/&gt; or &lt;failure code='401'/&gt;.
 */
public class c_2 implements XMPPConnection {
    private final d config;
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<l> stanzaListeners = new CopyOnWriteArrayList<>();
    private final BlockingQueue<String> authReplies = new ArrayBlockingQueue<>(1);
    private Socket socket;
    private PrintWriter out;
    private volatile boolean connected;
    private volatile boolean authenticated;

    public c_2(d config) {
        this.config = config;
    }

    /** connect() */
    public void e() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(config.host, config.port), j.replyTimeout);
        out = new PrintWriter(socket.getOutputStream(), true);
        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        connected = true;
        Thread reader = new Thread(() -> read(in), "smack-reader");
        reader.setDaemon(true);
        reader.start();
        for (ConnectionListener listener : connectionListeners) {
            listener.connected(this);
        }
    }

    /** login(user, password) */
    public void a(CharSequence user, String password) throws XMPPException, SmackException.NotConnectedException, InterruptedException {
        String name = user.toString();
        // Unlike Smack, which runs a SASL mechanism and binds the configured resource, this sends
        // one auth line; the mechanism set through i and the resource are not used here, and the
        // part of the user after '/' is cut off for the digest only. A timeout also gives an
        // XMPPException, where Smack throws its no-response error.
        write("<auth user='" + name + "' digest='" + md5(name.replaceAll("/.*", "") + ":" + config.serviceName + ":" + password) + "'/>");
        String reply = authReplies.poll(j.replyTimeout, TimeUnit.MILLISECONDS);
        if (reply == null || !reply.startsWith("<success")) {
            throw new XMPPException("SASL authentication failed: " + (reply == null ? "no reply" : "401 not-authorized"));
        }
        authenticated = true;
        for (ConnectionListener listener : connectionListeners) {
            listener.authenticated(this, false);
        }
    }

    /** disconnect() */
    public void t() {
        if (!connected) {
            return;
        }
        // Unlike Smack, which ends the stream before closing the socket, this only closes the
        // socket. Clearing connected first means the reader's resulting error finds connected
        // false, so listeners get connectionClosed but not connectionClosedOnError.
        connected = false;
        authenticated = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.connectionClosed();
        }
    }

    /** isConnected() */
    public boolean i() {
        return connected;
    }

    /** isAuthenticated() */
    public boolean j() {
        return authenticated;
    }

    /** addConnectionListener() */
    public void a(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** addPacketListener(listener, filter): this subset passes every stanza. */
    public void a(l listener, Object filter) {
        stanzaListeners.add(listener);
    }

    /** removePacketListener() */
    public void c(l listener) {
        stanzaListeners.remove(listener);
    }

    /** sendStanza() */
    public void b(o stanza) throws SmackException.NotConnectedException {
        write(stanza.toXML().toString());
    }

    private void write(String line) throws SmackException.NotConnectedException {
        if (!connected) {
            throw new SmackException.NotConnectedException();
        }
        out.println(line);
    }

    private void read(BufferedReader in) {
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("<success") || line.startsWith("<failure")) {
                    authReplies.offer(line);
                    continue;
                }
                o stanza = parse(line);
                if (stanza != null) {
                    for (l listener : stanzaListeners) {
                        listener.processPacket(stanza);
                    }
                }
            }
            closedOnError(new IOException("stream closed by server"));
        } catch (Exception e) {
            closedOnError(e);
        }
    }

    private void closedOnError(Exception e) {
        if (connected) {
            connected = false;
            authenticated = false;
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosedOnError(e);
            }
        }
    }

    private static o parse(String line) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(line));
        parser.nextTag();
        String id = parser.getAttributeValue(null, "id");
        o stanza;
        switch (parser.getName()) {
            case "message":
                // Only the id and body are kept, whereas Smack also reads the sender, addressee,
                // type and extensions.
                Message message = new Message();
                message.setBody(childText(parser, "body"));
                stanza = message;
                break;
            case "presence":
                Presence presence = new Presence();
                presence.setStatus(childText(parser, "status"));
                stanza = presence;
                break;
            case "iq":
                stanza = parseIq(parser);
                break;
            default:
                return null;
        }
        stanza.setStanzaId(id);
        return stanza;
    }

    private static IQ parseIq(XmlPullParser parser) throws Exception {
        IQ.Type type = IQ.Type.valueOf(parser.getAttributeValue(null, "type"));
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            org.jivesoftware.smack.f.c_2 provider = e.b(parser.getName(), parser.getNamespace());
            if (provider != null) {
                org.jivesoftware.smack.packet.d element = provider.parse(parser, parser.getDepth());
                if (element instanceof IQ) {
                    ((IQ) element).setType(type);
                    return (IQ) element;
                }
            }
        }
        // An IQ whose child element has no provider gets no child element here, whereas Smack
        // keeps that element as unparsed XML.
        IQ iq = new IQ(null) {
            @Override
            protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
                return null;
            }
        };
        iq.setType(type);
        return iq;
    }

    private static String childText(XmlPullParser parser, String name) throws Exception {
        String text = null;
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() >= depth) {
            if (parser.getEventType() == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                text = parser.nextText();
            }
        }
        return text;
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
