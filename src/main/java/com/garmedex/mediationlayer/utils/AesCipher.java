/*
 * Encrypts and decrypts strings with AES, so both sides share only a key text. encrypt draws a
 * fresh IV on every call, so the same key and text give different output each time, and decrypt
 * reads that IV back from the first 16 decoded bytes. Errors from the crypto library and malformed
 * Base64 come back as IOException.
 */
package com.garmedex.mediationlayer.utils;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 256-bit key made from the SHA-256 of the given key text. The
 * encrypted text is the Base64 of a random 16-byte IV followed by the cipher text.
 */
public final class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES block size; the IV has this length and is stored in front of the cipher text.
     */
    private static final int IV_LENGTH = 16;

    private AesCipher() {
    }

    @NonNull
    public static String encrypt(@NonNull String key, @NonNull String text) throws IOException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Example: a 5-byte text pads to one 16-byte block, so the message is 16 + 16 = 32
            // bytes and its Base64 is 44 characters.
            byte[] message = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, message, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, message, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(message, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @NonNull
    public static String decrypt(@NonNull String key, @NonNull String text) throws IOException {
        try {
            // Trimming drops surrounding whitespace and line breaks; bad Base64 raises
            // IllegalArgumentException, which the catch below turns into IOException.
            byte[] message = Base64.decode(text.trim(), Base64.DEFAULT);
            // At least one cipher block must follow the IV, so 16 bytes or fewer cannot be valid.
            if (message.length <= IV_LENGTH) {
                throw new IOException("Encrypted text too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(message, 0, IV_LENGTH));
            // A padding failure raises a GeneralSecurityException reported as IOException; no
            // separate check tells a wrong key from altered bytes.
            return new String(cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    @NonNull
    private static SecretKeySpec secretKey(@NonNull String key) throws GeneralSecurityException {
        // Any key text hashes to exactly 32 bytes, so the AES key is always 256-bit.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
