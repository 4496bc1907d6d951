package com.obvelio.post.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a Base64 X.509 public key; the result is Base64 without line breaks, or
 * null when the key or the cipher cannot be used.
 */
public class RSAUtils {
    public static final String RSA_ECB = "RSA/ECB/PKCS1Padding";

    public static String encryptByPublic(String plain, String publicKey) {
        return encrypt(plain, publicKey, RSA_ECB);
    }

    /**
     * Encrypts with the app's own key, which is not part of this source: no key is held here,
     * so this returns null.
     */
    public static String encryptWithFillType(String plain, String fillType) {
        return encrypt(plain, "", fillType);
    }

    private static String encrypt(String plain, String publicKey, String transformation) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
