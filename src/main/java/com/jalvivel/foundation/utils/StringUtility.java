package com.jalvivel.foundation.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Text checks and digests of the SDK.
 */
public class StringUtility {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String str) {
        try {
            // String.valueOf turns null into "null", so md5(null) is the digest of "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff maps a negative byte to 0..255, and %02x keeps the leading zero: 10
                // becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Field index of a backtick-separated value ("account`passport"), or "" when it has no such
     * field.
     */
    public static String getMoblieKey(String value, int index) {
        if (value == null) {
            return "";
        }
        // split drops trailing empty fields: "a``" gives ["a"], so index 1 gives "".
        String[] fields = value.split("`");
        return index < fields.length ? fields[index] : "";
    }
}
