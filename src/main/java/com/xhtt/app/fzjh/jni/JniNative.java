/*
 * Encrypts pay messages to Base64 text and decrypts them back, using AES in ECB mode with PKCS5
 * padding under one fixed 16-byte key. Encrypt and Decrypt only convert between text and bytes,
 * and crypt does the cipher work.
 */
package com.xhtt.app.fzjh.jni;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JniNative {

    private static final SecretKeySpec KEY = new SecretKeySpec("fzjh-pay-message".getBytes(StandardCharsets.UTF_8), "AES");

    public static String Encrypt(String text) {
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String Decrypt(String text) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Checked failures, such as bad padding from a wrong key, become
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
