package com.ralvetec.client.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Data SDK stand-in: RSA/ECB/PKCS1 encryption under a Base64 X.509 public key; Base64 output.
 */
public class RsaUtil {

    public static String encrypt(String plain, String publicKey, String charset) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
        return Base64.encodeToString(c.doFinal(plain.getBytes(charset)), Base64.NO_WRAP);
    }
}
