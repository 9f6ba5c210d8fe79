/*
 * Wraps a javax.crypto DES cipher. encrypt turns UTF-8 text into Base64 ciphertext through encode,
 * and decrypt reverses it through decode. Both byte paths go through run, which builds a new
 * Cipher on every call.
 */
package com.alritra.gamesdk.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) under the first eight bytes of a key; strings are UTF-8, ciphertext
 * as text is Base64.
 */
public class DESPlus {
    private final SecretKeySpec key;

    public DESPlus(String key) {
        // Arrays.copyOf keeps only the first eight key bytes and pads a shorter key with zero
        // bytes up to eight.
        this.key = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES");
    }

    public String encrypt(String data) {
        return Base64.encode(encode(data));
    }

    public String decrypt(String data) {
        return decode(Base64.decode(data));
    }

    public byte[] encode(String data) {
        return run(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8));
    }

    public String decode(byte[] data) {
        return new String(run(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Checked cipher failures, such as bad padding during decryption, are rethrown as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
