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

    /** The app's public key, the one the password and phone screens pass to encryptByPublic. */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEL08ycxOggoJVByD74DAXAn4s6pE/zLJbBV8Xy/8c1647lJlYwNX165YWr17PQFtCyxzc1SiTpKgc/EjVVMHxSk8A+SOKBJMDMUNhFtpDvJ1/6e9mXJMiIoLtd2y6bASMmKqeAuLaaPlaYzGaTXvLFbEVFRHWKmdOmxhzzEcQ1wIDAQAB";

    /** Encrypts with the app's public key under the given fill type (transformation). */
    public static String encryptWithFillType(String plain, String fillType) {
        return encrypt(plain, PUBLIC_KEY, fillType);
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
