/*
 * Encrypts a string with AES in CBC mode and returns Base64 text, reading every string as UTF-8.
 */
package com.obrinor.sdk.utils;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding; the key string's UTF-8 bytes are zero-padded or cut to 16; Base64 out. */
public class CryptoUtils {

    public static String encrypt(String plain, String key, String iv) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The iv's UTF-8 bytes must be exactly 16 long, or init throws. Any failure leaves encrypt
        // through its throws clause.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
    }
}
