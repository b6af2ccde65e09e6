package com.talrovo.platform.crypto;

import java.io.IOException;

/** Supplies the brand's AES key. */
public interface IEncryptionKeyLoader {
    byte[] loadKey() throws IOException;
}
