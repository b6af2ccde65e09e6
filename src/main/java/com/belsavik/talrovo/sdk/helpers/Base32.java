/*
 * Encodes bytes five bits at a time into RFC 4648 letters and digits with no padding characters,
 * so n bytes give ceil(8n / 5) characters.
 */
package com.belsavik.talrovo.sdk.helpers;

/**
 * Base32 text in the RFC 4648 alphabet, without padding.
 */
public class Base32 {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public String encode(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : bytes) {
            // Older bits shift out of the top of the int unnoticed, because each character masks
            // off only the five bits it needs.
            buffer = (buffer << 8) | (b & 0xFF);
            bits += 8;
            while (bits >= 5) {
                builder.append(ALPHABET.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        // Leftover bits, one to four of them, are zero-filled on the right: the single byte 0xFF
        // gives "7" from 11111 and then "4" from 111 padded to 11100.
        if (bits > 0) {
            builder.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
        }
        return builder.toString();
    }
}
