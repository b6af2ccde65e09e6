package com.talrovo.utils;

public class FletchersChecksum {
    /** Fletcher-16 over the unsigned bytes: [0] is the running sum, [1] the sum of sums, both mod 255. */
    public static byte[] checksum(byte[] data) {
        int sum1 = 0;
        int sum2 = 0;
        for (byte b : data) {
            sum1 = (sum1 + (b & 0xff)) % 255;
            sum2 = (sum2 + sum1) % 255;
        }
        return new byte[] {(byte) sum1, (byte) sum2};
    }
}
