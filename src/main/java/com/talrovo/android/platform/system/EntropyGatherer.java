/*
 * Returns a fresh array of the requested number of random bytes, filled by one SecureRandom
 * instance shared by all calls on this object.
 */
package com.talrovo.android.platform.system;

import com.talrovo.platform.system.IEntropyGatherer;

import java.security.SecureRandom;

public class EntropyGatherer implements IEntropyGatherer {
    private final SecureRandom secureRandom = new SecureRandom();

    @Override
    public byte[] getRandomBytes(int count) {
        // A count of zero gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        byte[] bytes = new byte[count];
        secureRandom.nextBytes(bytes);
        return bytes;
    }
}
