/*
 * A platform hook that checks a signature against a key given as modulus and exponent, and reports
 * the answer in a Result.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import com.belsavik.talrovo.sdk.platform.storage.Result;

public interface PlatformSignatureVerifier {
    Result<Boolean> verifySignature(byte[] modulus, byte[] exponent, byte[] bytesToVerify, byte[] signature);
}
