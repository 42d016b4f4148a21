package com.ralvetec.client.dfp.android.utilities.encrypt;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fingerprint SDK stand-in: AES/CBC/PKCS5 with a fresh random IV per instance; Base64 output.
 */
public class AESCBC2 {
    private final byte[] iv = new byte[16];

    public AESCBC2() {
        new SecureRandom().nextBytes(iv);
    }

    public String encrypt(String plain, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public byte[] getIv() {
        return iv;
    }
}
