/*
 * Helpers that turn bytes into URL-friendly Base64 text, AES-encrypt a string, and produce an
 * uppercase hex MD5 digest. encryptAes feeds into toUrlSafeBase64: it builds a byte array of a
 * random IV followed by the ciphertext, then encodes it with the character swaps that method
 * applies. digestHex works on its own and shares no state with the other two.
 */
package com.almenex.home.redpackage;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.gallalia.Common.Base64Util;

/**
 * 加密工具类
 *
 */
public class CryptoUtils {

    private static String iv = "";

    /**
     * 将字节内容进行base64编码，并替换其中的特殊字符、去掉换行
     */
    public static String toUrlSafeBase64(byte[] input) {
        String s = Base64.encodeToString(input, Base64.NO_CLOSE);
        // Each swap is one character for one character, with line breaks dropped so the result is
        // a single line; for example "ab+/==" becomes "ab*-..".
        s = s.replace('=', '.').replace('+', '*').replace('/', '-').replace("\r", "").replace("\n", "");
        return s;
    }

    public static String encryptAes(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = Base64Util.decode("");
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
        // The IV is one cipher block long (16 bytes for AES) and is freshly random on each call,
        // so encrypting the same text twice gives different output.
        byte[] bIV = new byte[cipher.getBlockSize()];
        new SecureRandom().nextBytes(bIV);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bIV);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));

        // 结果为 IV + 密文
        byte[] temp = new byte[bIV.length + encrypted.length];
        System.arraycopy(bIV, 0, temp, 0, bIV.length); // array header
        // The ciphertext starts right after the IV. For a 5-byte input padded to 16 bytes, temp is
        // 32 bytes: IV at 0–15 and ciphertext at 16–31. A decrypting side must split off the first
        // block as the IV.
        System.arraycopy(encrypted, 0, temp, bIV.length, encrypted.length);

        return toUrlSafeBase64(temp);
    }
    
    public static String digestHex(String message) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        String hexStr = new String();
        try {
            // 创建一个提供信息摘要算法的对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 计算后获得字节数组
            byte[] bytes = messageDigest.digest(message.getBytes());
            // 把数组每一字节换成16进制连成字符串
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255 and
                // prints as "ff" instead of a negative hex string.
                int intInt = bytes[i] & 0xff;
                // Values below 16 get a leading zero, so 0x0a prints as "0a" and not "a". Every
                // byte then gives two characters, and the 16-byte MD5 result gives 32.
                if (intInt < 0x10){
                    builder.append("0");
                }
                builder.append(Integer.toHexString(intInt));
            }
            hexStr = builder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        // If MD5 is unavailable, the stack trace is printed and the empty string from the start is
        // returned. The input is encoded with the platform default charset.
        return hexStr;
    }

}
