/*
 * Encrypts and decrypts text with AES, using a key chosen by host flag. encrypt turns UTF-8 text
 * into Base64 without line breaks, and decrypt reverses that. Each call builds its own Cipher, so
 * calls share no mutable state.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers the websocket frames: AES/ECB/PKCS5Padding with a 16-byte key per backend host
 * (host flag 1 Singapore, 2 Russia, any other value Hua Dong), Base64 text without line breaks.
 */
public class AesUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String SINGAPORE_KEY = "singapore-key-01";
    private static final String RUSSIA_KEY = "russia-key-00002";
    private static final String HUA_DONG_KEY = "huadong-key-0003";

    public static String encrypt(int hostFlag, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(hostFlag));
        // NO_WRAP keeps the whole ciphertext on a single line with no inserted newlines.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(int hostFlag, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(hostFlag));
        // DEFAULT decoding also accepts Base64 that contains line breaks. A wrong key or corrupt
        // input makes doFinal throw, and the exception goes to the caller.
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec getKey(int hostFlag) {
        // Any flag other than 1 or 2, such as 0 or 3, falls back to the third key. Each key is 16
        // ASCII characters, which gives 16 bytes, an AES-128 key.
        String key = hostFlag == 1 ? SINGAPORE_KEY : (hostFlag == 2 ? RUSSIA_KEY : HUA_DONG_KEY);
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
