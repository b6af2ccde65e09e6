/*
 * Writes each byte as two lower-case hex digits, high nibble first.
 */
package com.belsavik.talrovo.sdk.helpers;

/**
 * Lower-case hexadecimal text.
 */
public final class Hex {

    private Hex() {
    }

    public static class Encoder {
        public String encode(byte[] bytes) {
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking after the shift drops the sign extension, so the byte -1 gives "ff".
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        }
    }
}
