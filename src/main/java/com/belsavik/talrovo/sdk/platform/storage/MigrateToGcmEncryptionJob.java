package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.AESKeyGenerator;
import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.MasterKeyProvider;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.error.InternalError;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Layout 3: the data key used to be wrapped with AES/CBC/PKCS5Padding, its 16-byte IV in front.
 * Where the master key is kept in a file (below Android M), this re-wraps the data key with
 * AES/GCM under a fresh IV, the form the data key provider reads.
 */
public class MigrateToGcmEncryptionJob extends StorageMigrationJob {

    /**
     * The CBC form keeps its IV in the first 16 bytes, which is AES's block size, and the
     * ciphertext starts right after them.
     */
    private static final int CBC_INIT_VECTOR_LENGTH = 16;
    /**
     * Full 128-bit tag: doFinal appends it to the ciphertext, so the GCM output is 16 bytes longer
     * than the data key.
     */
    private static final int GCM_TAG_LENGTH_BITS = 128;

    private final PrependBrandFunction prependBrandFunction;
    private final StringObfuscator stringObfuscator;
    private final String pathToTalrovoDirectory;
    private final FullyAtomicFile.Factory fullyAtomicFileFactory;
    private final ErrorLogger errorLogger;
    private final InitVectorGenerator initVectorGenerator;

    public MigrateToGcmEncryptionJob(PrependBrandFunction prependBrandFunction,
                                     StringObfuscator stringObfuscator,
                                     String pathToTalrovoDirectory,
                                     StorageVersionIO storageVersionIO,
                                     FullyAtomicFile.Factory fullyAtomicFileFactory,
                                     AESKeyGenerator.Factory aesKeyGeneratorFactory,
                                     ErrorLogger errorLogger,
                                     InitVectorGenerator initVectorGenerator) {
        // 3 is the layout version this step brings storage up to. StorageMigrationJob calls
        // migrate only while the recorded version is below it.
        super(storageVersionIO, 3);
        this.prependBrandFunction = prependBrandFunction;
        this.stringObfuscator = stringObfuscator;
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
        this.fullyAtomicFileFactory = fullyAtomicFileFactory;
        this.errorLogger = errorLogger;
        this.initVectorGenerator = initVectorGenerator;
    }

    @Override
    void migrate() throws IOException, CryptoException {
        // The raw master key bytes serve directly as the AES key, both for unwrapping and for
        // re-wrapping.
        byte[] masterKey = getFile(MasterKeyProvider.MASTER_KEY_ALIAS).read();
        FullyAtomicFile secretKeyFile = getFile(SecretKeyProvider.SECRET_KEY_FILE_NAME);
        byte[] cbcWrappedKey = secretKeyFile.read();
        // Returning normally, rather than throwing, lets the base class record version 3, so this
        // step is not tried again.
        if (masterKey == null || cbcWrappedKey == null) {
            return;
        }
        try {
            Key key = new SecretKeySpec(masterKey, "AES");
            Cipher cbcCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // For example, a 64-byte file gives a 16-byte IV and 48 bytes of ciphertext. These
            // decrypt to a 32-byte key followed by a full 16-byte PKCS5 padding block, which
            // doFinal strips.
            cbcCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(cbcWrappedKey, 0, CBC_INIT_VECTOR_LENGTH));
            byte[] secretKey = cbcCipher.doFinal(cbcWrappedKey, CBC_INIT_VECTOR_LENGTH,
                    cbcWrappedKey.length - CBC_INIT_VECTOR_LENGTH);

            // A new IV on each run. Its length comes from the generator, and it is stored in front
            // of the ciphertext.
            byte[] initVector = initVectorGenerator.generateInitVector();
            Cipher gcmCipher = Cipher.getInstance("AES/GCM/NoPadding");
            gcmCipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_LENGTH_BITS, initVector));
            byte[] gcmWrappedKey = gcmCipher.doFinal(secretKey);
            // Overwrites the data key file with the IV and then the ciphertext and tag. For a
            // 12-byte IV and a 32-byte key, that is 12 + 48 = 60 bytes.
            secretKeyFile.write(ByteBuffer.allocate(initVector.length + gcmWrappedKey.length)
                    .put(initVector).put(gcmWrappedKey).array());
        } catch (GeneralSecurityException e) {
            // Logged here because StorageMigrationJob only turns the CryptoException into a
            // StorageError result and does not log it.
            errorLogger.logSDKError(new InternalError(MigrateToGcmEncryptionJob.class, e.getMessage()));
            throw new CryptoException("Failed re-wrapping the data key with AES/GCM", e);
        }
    }

    private FullyAtomicFile getFile(String name) throws CryptoException {
        String fileName = stringObfuscator.obfuscate(prependBrandFunction.apply(name));
        return fullyAtomicFileFactory.create(new File(pathToTalrovoDirectory, fileName));
    }
}
