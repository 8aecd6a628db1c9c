/*
 * Signs and verifies strings with SHA1withRSA through the standard java.security API, taking keys
 * and signatures as Base64 text. sign reads a PKCS#8 private key and returns a Base64 signature.
 * verify reads an X.509 public key and checks a Base64 signature against the content's UTF-8
 * bytes. Both methods catch every exception, so a bad key, bad Base64 or unavailable algorithm
 * shows up only as null from sign or false from verify.
 */
package com.gallalia.Common;

import com.almenex.utils.AppLogger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {

	/**
	 * RSA签名
	 * @param content 待签名数据
	 * @param privateKey 私钥
	 * @return 签名值
	 */
    public static String sign(String content, String privateKey)
    {
        String sign = null;
        try
        {
            // The private key must be Base64 of PKCS#8 DER bytes; any other format throws here and
            // sign returns null.
            PKCS8EncodedKeySpec priPKCS8 	= new PKCS8EncodedKeySpec( Base64Util.decode(privateKey) );
            KeyFactory keyf 				= KeyFactory.getInstance("RSA");
            PrivateKey priKey 				= keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            // UTF-8 bytes, the same encoding verify hashes, so a signature made here can be
            // checked there.
            signature.update( content.getBytes("UTF-8") );

            byte[] signed = signature.sign();

            // The raw signature bytes become Base64 text.
            sign = Base64Util.encodeToString(signed, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * RSA验签名检查
     * @param content 待签名数据
     * @param sign 签名值
     * @param publicKey 公钥
     * @return 布尔值
     */
    public static boolean verify(String content, String sign, String publicKey)
    {
        boolean bverify = false;
        try
        {
            KeyFactory keyFactory 	= KeyFactory.getInstance("RSA");
            // The public key must be Base64 of X.509 SubjectPublicKeyInfo DER bytes.
            byte[] encodedKey 		= Base64Util.decode(publicKey);
            PublicKey pubKey 		= keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update( content.getBytes("utf-8") );

            AppLogger.logError("Result", "content :   " + content);
            AppLogger.logError("Result", "sign:   " + sign);
            // The signature is Base64-decoded before checking. A malformed signature can throw,
            // which leaves the result false.
            bverify = signature.verify( Base64Util.decode(sign) );
            AppLogger.logError("Result", "bverify = " + bverify);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bverify;
    }

}
