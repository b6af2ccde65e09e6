package com.belsavik.talrovo.sdk.platform.crypto;

import java.util.UUID;

public class UUIDGenerator implements PlatformUUIDGenerator {

    /**
     * A random (version 4) UUID in its usual text form.
     */
    @Override
    public String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
