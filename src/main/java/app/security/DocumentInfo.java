package app.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of log records. Each record is AES-encrypted (CBC, PKCS#5 padding) under a key
 * derived from the application's package name, with a fresh random IV written in front of the
 * cipher text; the result is Base64 text without line breaks, so one record stays on one line.
 */
public class DocumentInfo {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom random = new SecureRandom();

    private static SecretKeySpec key(Context context) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(String text, Context context) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] record = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, record, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, record, IV_LENGTH, sealed.length);
        return Base64.encodeToString(record, Base64.NO_WRAP);
    }

    /**
     * Throws when the line is not a record written by encrypt with this application's key.
     */
    public static String decrypt(String line, Context context) throws GeneralSecurityException {
        byte[] record = Base64.decode(line.trim(), Base64.NO_WRAP);
        if (record.length <= IV_LENGTH)
            throw new GeneralSecurityException("Record too short");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(record, 0, IV_LENGTH));
        return new String(cipher.doFinal(record, IV_LENGTH, record.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
