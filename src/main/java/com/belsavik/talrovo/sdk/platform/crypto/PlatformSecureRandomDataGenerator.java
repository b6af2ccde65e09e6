/*
 * A platform hook returning byteCount random bytes. The implementation chooses the source.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

public interface PlatformSecureRandomDataGenerator {
    byte[] generateSecureRandomBytes(int byteCount);
}
