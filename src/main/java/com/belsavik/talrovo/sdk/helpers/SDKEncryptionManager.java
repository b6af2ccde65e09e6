package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Encrypts one broker request and decrypts its reply. Wire format (all lengths in bytes):
 * request = [2, big-endian: n][n: fresh 32-byte AES key, RSA/ECB/OAEPWithSHA-1AndMGF1Padding under
 * the network key][16: IV][AES-CBC/PKCS5 ciphertext of the body]; reply = [16: IV][AES-CBC/PKCS5
 * ciphertext] under the same AES key. One instance serves one request and its reply.
 */
public class SDKEncryptionManager {

    private static final int AES_KEY_SIZE = 32;
    private static final int IV_SIZE = 16;

    private final byte[] networkKey;
    private final PlatformSecureRandomDataGenerator secureRandomDataGenerator;
    private byte[] aesKey;

    private SDKEncryptionManager(byte[] networkKey, PlatformSecureRandomDataGenerator secureRandomDataGenerator) {
        this.networkKey = networkKey;
        this.secureRandomDataGenerator = secureRandomDataGenerator;
    }

    /**
     * @throws IllegalStateException if the network key is not a usable RSA public key.
     */
    public byte[] rsaAndAesEncrypt(byte[] plain, EncryptME encryptME) {
        aesKey = secureRandomDataGenerator.generateSecureRandomBytes(AES_KEY_SIZE);
        byte[] iv = secureRandomDataGenerator.generateSecureRandomBytes(IV_SIZE);
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(networkKey));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] wrappedKey = rsa.doFinal(aesKey);
            encryptME.aesInit(aesKey, iv);
            byte[] cipherText = encryptME.aesEncrypt(plain);
            return ByteBuffer.allocate(2 + wrappedKey.length + IV_SIZE + cipherText.length)
                    .putShort((short) wrappedKey.length).put(wrappedKey).put(iv).put(cipherText).array();
        } catch (GeneralSecurityException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public byte[] aesDecrypt(byte[] cipher, EncryptME encryptME) throws GeneralSecurityException {
        encryptME.aesInit(aesKey, Arrays.copyOf(cipher, IV_SIZE));
        return encryptME.aesDecrypt(Arrays.copyOfRange(cipher, IV_SIZE, cipher.length));
    }

    public static class Factory {

        private final byte[] networkKey;
        private final PlatformSecureRandomDataGenerator secureRandomDataGenerator;

        public Factory(byte[] networkKey, PlatformSecureRandomDataGenerator secureRandomDataGenerator) {
            this.networkKey = networkKey;
            this.secureRandomDataGenerator = secureRandomDataGenerator;
        }

        public SDKEncryptionManager create() {
            return new SDKEncryptionManager(networkKey, secureRandomDataGenerator);
        }
    }
}
