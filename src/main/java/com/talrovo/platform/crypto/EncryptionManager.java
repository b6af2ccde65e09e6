/*
 * Each encrypt draws a fresh random IV from the entropy gatherer and prepends it to the AES
 * output. decrypt splits the input back into that IV and the cipher text, so only output from
 * encrypt with the same key decrypts. The key comes from EncryptionManagerFactory through the
 * package-private constructor.
 */
package com.talrovo.platform.crypto;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.talrovo.platform.system.IEntropyGatherer;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/** AES with the brand key; output of {@link #encrypt} is a 16-byte random IV followed by the cipher text. */
public class EncryptionManager {
    private static final int IV_SIZE = 16;

    private final byte[] key;
    private final IEntropyGatherer entropyGatherer;

    EncryptionManager(byte[] key, IEntropyGatherer entropyGatherer) {
        this.key = key;
        this.entropyGatherer = entropyGatherer;
    }

    public byte[] encrypt(byte[] plain) throws IOException {
        byte[] iv = entropyGatherer.getRandomBytes(IV_SIZE);
        EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
        encryptME.aesInit(key, iv);
        try {
            byte[] cipher = encryptME.aesEncrypt(plain);
            // Copying the IV into a larger array leaves it in bytes 0 to 15, and the cipher goes
            // after it. For example, a 32-byte cipher gives a 48-byte result.
            byte[] out = Arrays.copyOf(iv, IV_SIZE + cipher.length);
            System.arraycopy(cipher, 0, out, IV_SIZE, cipher.length);
            return out;
        } catch (GeneralSecurityException e) {
            // Wrapping the GeneralSecurityException keeps encrypt's signature to IOException, the
            // type EncryptionHelper.encrypt declares.
            throw new IOException(e);
        }
    }

    public byte[] decrypt(byte[] ivAndCipher) throws GeneralSecurityException {
        EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
        // The first 16 bytes become the IV and the rest is the cipher text. Input shorter than 16
        // bytes makes copyOfRange throw IllegalArgumentException.
        encryptME.aesInit(key, Arrays.copyOf(ivAndCipher, IV_SIZE));
        return aesDecrypt(Arrays.copyOfRange(ivAndCipher, IV_SIZE, ivAndCipher.length), encryptME);
    }

    /** Decrypts with the key and IV the caller gave encryptME. */
    public byte[] aesDecrypt(byte[] cipher, EncryptME encryptME) throws GeneralSecurityException {
        return encryptME.aesDecrypt(cipher);
    }
}
