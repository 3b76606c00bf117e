/*
 * Wraps RSA with PKCS#1 v1.5 padding using Android's Base64. The public-key method turns UTF-8
 * text into Base64 ciphertext. The private-key method turns a URL-encoded Base64 ciphertext back
 * into text. Both rebuild the key from its Base64 form on every call and return null on any
 * failure.
 */
package com.galnerex.mrouter.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {
    public final static String ENCODED_KEY = "YOUR_RSA_PRIVATE_KEY_BASE64";


    public static String decryptWithPrivateKey(String privateKey, String content) {
        try {
            // The content is URL-decoded before Base64 decoding, so any '+' left unescaped in the
            // input has already become a space.
            String decode = URLDecoder.decode(content, "UTF-8");
            byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] doFinal = cipher.doFinal(Base64.decode(decode, Base64.DEFAULT));
            // new String without a charset uses the platform default, while encryption encodes the
            // text as UTF-8.
            return new String(doFinal);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptWithPublicKey(String publicKey, String content) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS1 padding allows a single block of key size minus 11 bytes, e.g. 245 bytes for a
            // 2048-bit key; longer input throws and the method returns null.
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks into long output and ends it with a newline.
            return new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }
}
