// Stand-in backend, core paths: the app's start config, auto-login (token refresh) and the
// image captcha.
package com.gallalia.backend;

import com.gallalia.backend.Backend.Reply;
import com.gallalia.backend.Backend.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

final class CoreHandler {
    /** Seven-segment masks of 0-9: bits a, b, c, d, e, f, g from bit 0. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static void register() {
        Backend.route("/client/app/start/", CoreHandler::start);
        Backend.route("/client/guest/AutoLogin/", CoreHandler::autoLogin);
        Backend.route("/client/guest/GetImgCaptcha/", CoreHandler::imgCaptcha);
    }

    /** The app config (AppEntity); "{base}" in its URLs becomes this server's own address. */
    private static Reply start(Request request) {
        JsonObject config = request.store.object("appConfig").deepCopy();
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                e.setValue(new JsonPrimitive(v.getAsString().replace("{base}", Backend.baseUrl())));
            }
        }
        return Reply.ok(config);
    }

    /** Checks the session token and signature, then swaps the token for a new one. */
    private static Reply autoLogin(Request request) {
        JsonObject guest = request.guest();
        if (guest == null) {
            return Reply.expired();
        }
        String old = request.header("Token");
        String token = request.store.openSession(guest, request.store.session(old).signKey);
        request.store.closeSession(old);
        return Reply.ok(request.store.guestView(guest, token)).refreshedToken(token);
    }

    /** A new 4-digit code for the type (login, register, ...), kept as "captcha:<type>", as PNG. */
    private static Reply imgCaptcha(Request request) throws IOException {
        String code = Store.digits(4);
        request.store.codes.put("captcha:" + request.str("type"), code);
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'];
            int x = 10 + i * 22, y = 6, w = 16, h = 28, t = 3;
            int[][] segments = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    g.fillRect(segments[s][0], segments[s][1], segments[s][2], segments[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }
}
