/*
 * Wraps Android's Base64 with NO_WRAP, so encoded text has no line breaks and decoding expects
 * none.
 */
package com.belsavik.talrovo.sdk.helpers;

/**
 * Base64 text without line breaks.
 */
public final class Base64 {

    /**
     * The private constructor keeps the outer class from being instantiated, so only Encoder and
     * Decoder are created.
     */
    private Base64() {
    }

    public static class Encoder {
        public String encode(byte[] bytes) {
            return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        }
    }

    public static class Decoder {
        public byte[] decode(String text) {
            return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
        }
    }
}
