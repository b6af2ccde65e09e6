package com.belsavik.talrovo.sdk.platform.storage;

/**
 * Keeps sensitive values, such as card data, in memory only, encrypted with a key that never leaves
 * memory. Its members come with the purchase work that uses it.
 */
public class PlatformEncryptedMemoryStorage {
}
