// Stand-in push server (XMPP subset of the Smack replacement in stubs/org/jivesoftware): on
// 127.0.0.1, it accepts a client's login when its digest matches the client's default credentials
// (password = the client uuid), answers pings, records acks and sends notifications to a client.
package com.gallalia.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PushServer {
    public static final String SERVICE = "push.service.example";
    private static final Pattern ATTR = Pattern.compile("(\\w+)='([^']*)'");
    private static final Map<String, PrintWriter> online = new ConcurrentHashMap<>();
    private static final Set<String> acks = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger ids = new AtomicInteger();
    private static ServerSocket server;

    /** Starts once on 127.0.0.1 (port 0 = any free port); returns the port. */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Thread accept = new Thread(PushServer::accept, "push-server");
            accept.setDaemon(true);
            accept.start();
        }
        return server.getLocalPort();
    }

    public static boolean isOnline(String uuid) {
        return online.containsKey(uuid);
    }

    public static boolean acked(String stanzaId) {
        return acks.contains(stanzaId);
    }

    /** Sends a notification (its JSON body) to the signed-in client; returns the stanza id, or null. */
    public static String send(String uuid, String body) {
        PrintWriter out = online.get(uuid);
        if (out == null) {
            return null;
        }
        String id = "n" + ids.incrementAndGet();
        out.println("<message id='" + id + "' to='" + uuid + "@push.example'><body>"
                + body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</body></message>");
        return id;
    }

    private static void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "push-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException ignored) {
        }
    }

    private static void serve(Socket socket) {
        String uuid = null;
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
            for (String line; (line = in.readLine()) != null; ) {
                Map<String, String> a = attributes(line);
                if (line.startsWith("<auth")) {
                    String bare = a.getOrDefault("user", "").replaceAll("/.*", "");
                    String candidate = bare.replaceAll("@.*", "");
                    if (!candidate.isEmpty() && md5(bare + ":" + SERVICE + ":" + candidate).equals(a.get("digest"))) {
                        uuid = candidate;
                        online.put(uuid, out);
                        out.println("<success/>");
                    } else {
                        out.println("<failure code='401'/>");
                    }
                } else if (uuid == null) {
                    out.println("<failure code='401'/>");
                } else if (line.startsWith("<message") && "bot@ack.push.example".equals(a.get("to"))) {
                    acks.add(a.get("id"));
                } else if (line.startsWith("<iq") && line.contains("urn:xmpp:ping")) {
                    out.println("<iq id='" + a.get("id") + "' type='result'/>");
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (uuid != null) {
                online.remove(uuid);
            }
        }
    }

    /** The attributes of the line's first tag. */
    private static Map<String, String> attributes(String line) {
        Map<String, String> map = new ConcurrentHashMap<>();
        int end = line.indexOf('>');
        Matcher m = ATTR.matcher(end < 0 ? line : line.substring(0, end));
        while (m.find()) {
            map.put(m.group(1), m.group(2));
        }
        return map;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
