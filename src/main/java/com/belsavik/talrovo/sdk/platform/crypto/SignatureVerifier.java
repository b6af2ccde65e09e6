package com.belsavik.talrovo.sdk.platform.crypto;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public class SignatureVerifier implements PlatformSignatureVerifier {

    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public static SignatureVerifier create() {
        return new SignatureVerifier(new ExceptionToErrorConverter());
    }

    private SignatureVerifier(ExceptionToErrorConverter exceptionToErrorConverter) {
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * Verifies the signature of the given data using the given public key.
     *
     * @param modulus Part of the RSA public key.
     * @param exponent Part of the RSA public key.
     * @param bytesToVerify Data against which the signature will be verified.
     * @param signature Cryptographic signature to validate.
     *
     * @return Result containing true if signature is valid, false if there is an error.
     */
    @Override
    public Result<Boolean> verifySignature(
            byte[] modulus,
            byte[] exponent,
            byte[] bytesToVerify,
            byte[] signature) {
        try {
            PublicKey publicKey = getPublicKey(modulus, exponent);
            // The error is null on this path, whichever way the signature check went.
            return new Result<>(isSignatureValid(publicKey, bytesToVerify, signature), null);
        } catch (NoSuchAlgorithmException
                | InvalidKeyException
                | SignatureException
                | InvalidKeySpecException e) {
            // Key, provider and malformed-signature failures give false together with an error. A
            // well-formed signature that does not match gives false with no error.
            return new Result<>(false, exceptionToErrorConverter.convertExceptionToError(e));
        }
    }

    private boolean isSignatureValid(PublicKey publicKey, byte[] bytesToVerify, byte[] signature)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // This uses a SHA-256 digest with PKCS#1 v1.5 padding. The signer must use the same
        // scheme, or verify returns false.
        Signature sign = Signature.getInstance("SHA256WithRSA");

        sign.initVerify(publicKey);
        sign.update(bytesToVerify);

        return sign.verify(signature);
    }

    private PublicKey getPublicKey(byte[] modulus, byte[] exponent)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        // Bytes are read as signed big-endian two's complement, so a modulus with its top bit set
        // needs a leading zero byte to stay positive.
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(
                new BigInteger(modulus),
                new BigInteger(exponent)
        );

        return keyFactory.generatePublic(rsaPublicKeySpec);
    }
}
