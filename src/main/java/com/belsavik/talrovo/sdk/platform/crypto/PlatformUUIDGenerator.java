/*
 * A platform hook supplying UUID strings. UUIDGenerator implements it with random UUIDs.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

public interface PlatformUUIDGenerator {
    String generateUUID();
}
