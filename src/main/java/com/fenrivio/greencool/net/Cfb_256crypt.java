package com.fenrivio.greencool.net;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * AES-256 in CFB mode, the protocol's payload encoding: the key is the SHA-256 of the key string, and
 * the text is the Base64 of a random 16-byte IV followed by the cipher bytes.
 */
public class Cfb_256crypt {

    public static String encrypt(String key, String plain) {
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] out = Arrays.copyOf(iv, 16 + in.length);
        System.arraycopy(run(Cipher.ENCRYPT_MODE, key, iv, in), 0, out, 16, in.length);
        return ByteString.of(out).base64();
    }

    public static String decrypt(String key, String data) {
        byte[] all = ByteString.decodeBase64(data).toByteArray();
        byte[] plain = run(Cipher.DECRYPT_MODE, key, Arrays.copyOf(all, 16), Arrays.copyOfRange(all, 16, all.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, String key, byte[] iv, byte[] in) {
        try {
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(in);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
