/*
 * Loads a stored file and turns it back into its plain bytes through three layers. The raw bytes
 * hold two version bytes, a length-prefixed skipped block, a 32-byte key, a second skipped block,
 * one checksum byte, the payload and one trailing checksum byte. The payload's checksum must match
 * both stored bytes before the encryption manager decrypts it. The decrypted bytes carry an
 * environment string, which the device identification service must accept, then a three-byte
 * length and the content. readEncryptedOnCurrentThread drives the path: it returns null for a
 * missing file and throws when a header, checksum or content check fails.
 */
package com.talrovo.platform.filehandling;

import com.talrovo.platform.crypto.EncryptionManager;
import com.talrovo.platform.system.BaseDeviceIdentificationService;
import com.talrovo.platform.system.ISystemServices;
import com.talrovo.utils.FletchersChecksum;
import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHandlingV3 {
    
    static final short FILE_OBFUSCATION_VERSION = 3;
    
    static final String JSON_ERROR_MESSAGE_READ_CHECKSUM = "R chk";
    /**
     * The prefixes ending in a space are joined directly with the filename when the decrypted
     * content fails its checks.
     */
    static final String JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_DATA = "R illdata ";
    static final String JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_ENV = "R illenv ";
    static final String JSON_ERROR_MESSAGE_READ_SUSPICIOUS_ACTIVITY = "R SAS ";

    protected static final long SIZE_OF_VERSION_NUMBER = 2;
    
    protected ISystemServices systemServices;
    
    private BaseDeviceIdentificationService deviceIdentificationService;
    
    private EncryptionManager encryptionManager;
    
    public FileHandlingV3(ISystemServices systemServices,
        BaseDeviceIdentificationService deviceIdentificationService,
        EncryptionManager encryptionManager) {
        this.systemServices = systemServices;
        this.deviceIdentificationService = deviceIdentificationService;
        this.encryptionManager = encryptionManager;
    }
    
    /**
     * Reads and decodes synchronously on the caller's thread. A file that exists but cannot be
     * read comes back from readFileFromSystemServices as null, and then fails with F0 rather than
     * returning null.
     */
    public byte[] readEncryptedOnCurrentThread(String filename) throws Exception {
        byte[] bytesFromFile;
        byte[] decryptedByteData;

        if (systemServices.doesFileExist(filename)) {
            // Read the raw file from disk
            bytesFromFile = readFileFromSystemServices(filename);
            // Decrypt bytes and check environment/checksum etc
            decryptedByteData = readEncryptedBytes_V3(filename, bytesFromFile);
        } else {
            // File does not exist, return null without error
            decryptedByteData = null;
        }
        return decryptedByteData;
    }
    
    /**
     * Each short code from F0 to F7 marks which header or payload read ran out of data.
     */
    byte[] readEncryptedBytes_V3(String filename, byte[] savedData)
        throws Exception {

        byte[] checksumFromFile;
        byte[] decryptedByteData;
        if (savedData == null || savedData.length == 0) {
            throw new IOException("F0");
        } else {
            byte[] aesKey = new byte[32];
            ByteArrayInputStream bais = new ByteArrayInputStream(savedData);
            byte[] byteBuffer;
            // These bytes are the version number.
            bais.skip(SIZE_OF_VERSION_NUMBER);

            // The next byte (0 to 255) gives how many following bytes to skip; for example, a byte
            // of 4 skips four bytes before the key is read.
            bais.skip(readByteFromStream(bais, "F1"));
            if (bais.read(aesKey, 0, 32) == -1) {
                throw new IOException("F2");
            }

            bais.skip(readByteFromStream(bais, "F3"));
            int checkSum2 = readByteFromStream(bais, "F4");

            int totalAvailable = bais.available();
            if (totalAvailable == 0) {
                throw new IOException("F5");
            }
            // aes data is everything available except the trailing checksum byte
            // (see next readByteFromStream below...)
            int bufSize = totalAvailable - 1;
            // For example, 41 bytes left after the header give a 40-byte payload and leave the
            // final byte for checkSum1.
            byteBuffer = new byte[bufSize];

            if (bais.read(byteBuffer, 0, bufSize) == -1) {
                throw new IOException("F6");
            }

            // These must be read out AFTER the byteBuffer or we lose it!
            int checkSum1 = readByteFromStream(bais, "F7");

            // Checksum calculated based on bytes (before any decryption)
            checksumFromFile = FletchersChecksum.checksum(byteBuffer);
            // Both stored bytes come from readByteFromStream as 0 to 255, so they are cast to byte
            // before comparing: a stored 200 matches a computed byte of -56. checkSum1 pairs with
            // index 0 and the header byte with index 1.
            if (checksumFromFile[0] == (byte) checkSum1
                && checksumFromFile[1] == (byte) checkSum2) {
                EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
                encryptME.aesInit(aesKey, null);
                decryptedByteData = encryptionManager.aesDecrypt(byteBuffer,
                    encryptME);
                if (decryptedByteData != null) {
                    decryptedByteData = extractRealFileFromDecryptedBytes(
                        filename, decryptedByteData);
                }
            } else {
                throw new IOException("R chk3");
            }
        }
        return decryptedByteData;
    }
    
    /**
     * Decoded layout is two big-endian bytes of environment string length, that many one-byte
     * characters, three big-endian bytes of content length, then the content; any bytes after the
     * content are ignored.
     */
    byte[] extractRealFileFromDecryptedBytes(String filename,
        byte[] decryptedData) throws Exception {
        int lengthIndex = 0;
        int arrayLength = decryptedData[lengthIndex++] & 0xff;
        // Environment string length is stored as two big-endian bytes
        arrayLength = arrayLength << 8;
        arrayLength = arrayLength | (decryptedData[lengthIndex++] & 0xff);
        // Keeps room for the three-byte content length after the string; with 20 decrypted bytes,
        // the string may be at most 20 - 2 - 3 = 15 bytes long.
        if (arrayLength > decryptedData.length - lengthIndex - 3) {
            throw new Exception(JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_ENV
                + filename);
        }
        StringBuilder envString = new StringBuilder(arrayLength);
        for (int i = 0; i < arrayLength; i++) {
            // Each byte becomes one char by a plain cast, with no charset decoding.
            envString.append((char) decryptedData[lengthIndex++]);
        }
        if (!deviceIdentificationService.checkEnvironmentIsSame(envString.toString())) {
            throw new Exception(
                JSON_ERROR_MESSAGE_READ_SUSPICIOUS_ACTIVITY + filename);
        }
        int rawFileLength;
        // Content length is a 24-bit big-endian value, so at most 16,777,215; the bytes 0x00 0x01
        // 0x00 give 256.
        rawFileLength = (decryptedData[lengthIndex++] & 0xff) << 16;
        rawFileLength |= (decryptedData[lengthIndex++] & 0xff) << 8;
        rawFileLength |= (decryptedData[lengthIndex++] & 0xff);

        // Have got to the point of knowing what the length of the raw file
        // should be but if this is greater that the number of bytes left in
        // the decrypted data then an exception should be thrown.
        if (rawFileLength > decryptedData.length - lengthIndex) {
            throw new Exception(
                JSON_ERROR_MESSAGE_READ_ILLEGAL_LENGTH_DATA + filename);
        }
        byte[] filebyteData = new byte[rawFileLength];
        System.arraycopy(decryptedData, lengthIndex, filebyteData, 0,
            rawFileLength);
        return filebyteData;
    }

    /**
     * Returns the next byte as 0 to 255 and turns end of stream into an IOException carrying the
     * caller's code, so header reads never see -1.
     */
    protected int readByteFromStream(ByteArrayInputStream bais, String messageIfError) throws IOException {
        int read = bais.read();
        if (read == -1) {
            throw new IOException(messageIfError);
        }
        return read;
    }

    // Returns null if the file could not be read
    protected byte[] readFileFromSystemServices(String filename) {
        byte[] fileData = null;
        InputStream in = null;
        try {
            in = systemServices.getInputStreamForStorage(filename);
            // If opening or reading throws, the empty catch below leaves fileData null, which
            // readEncryptedBytes_V3 then reports as F0.
            fileData = readWholeStream(in);
        } catch (Exception e) {
        } finally {
            // closeStream runs on every path, including when opening failed and in is still null.
            systemServices.closeStream(in);
        }
        return fileData;
    }

    /**
     * Copies the stream in 10,240-byte chunks until read returns -1; the stream is left open for
     * the caller to close.
     */
    private byte[] readWholeStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        while (true) {
            int read = in.read(buffer, 0, 10240);
            if (read == -1) {
                return out.toByteArray();
            }
            out.write(buffer, 0, read);
        }
    }
}
