// Stand-in for the request signer (a native library in origin): HmacSHA256 of the text under the
// guest's sign key, as lower-case hex. A missing key signs with the empty key.
package com.htinns;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NewGetString {

    public static String sign(String text, String key) {
        try {
            byte[] k = key == null || key.isEmpty() ? new byte[1] : key.getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(k, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
