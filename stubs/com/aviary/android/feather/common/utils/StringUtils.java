// Stand-in for the photo-editor SDK's StringUtils: SHA-256 of a string as lowercase hex.
package com.aviary.android.feather.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {

    private StringUtils() {
    }

    /** Lowercase hex SHA-256 of the UTF-8 bytes of value. */
    public static String getSha256(String value) {
        final byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256")
                    .digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (final NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
        final StringBuilder hex = new StringBuilder(digest.length * 2);
        for (final byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
