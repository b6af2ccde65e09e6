/*
 * Writes files by hand in the V3 layout and checks that FileHandlingV3 reads them back, gives null
 * for an absent file, and rejects a changed payload or a file from another environment.
 * TalrovoTest also calls writeV3 to plant legacy files before init.
 */
package com.talrovo.platform.filehandling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.talrovo.android.platform.crypto.EncryptionKeyLoader;
import com.talrovo.android.platform.system.AndroidSystemServices;
import com.talrovo.android.platform.system.EntropyGatherer;
import com.talrovo.platform.crypto.EncryptionManagerFactory;
import com.talrovo.platform.system.BaseDeviceIdentificationService;
import com.talrovo.utils.FletchersChecksum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileHandlingV3Test {
    private static final byte[] ORIGINAL = "{\"tickets\":[1,2,3]}".getBytes(StandardCharsets.UTF_8);
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new reader for environment "production". A file written under any other
     * environment name is refused with "R SAS" and the file name.
     */
    private FileHandlingV3 fileHandling() throws Exception {
        return new FileHandlingV3(new AndroidSystemServices(app), new BaseDeviceIdentificationService("production"),
                new EncryptionManagerFactory(new EncryptionKeyLoader("sample.p.dat", app.getAssets()),
                        new EntropyGatherer()).getInstance());
    }

    /** Writes a file in the documented V3 layout; tamperAt >= 0 flips that payload byte after the checksum. */
    public static void writeV3(Application app, String name, String environment, byte[] content, int tamperAt) throws Exception {
        // The plain block is a 2-byte big-endian environment length, the ASCII environment, a
        // 3-byte big-endian content length, then the content. write(int) keeps only the low 8
        // bits, so "production" gives 0,10 and the 19-byte ORIGINAL gives 0,0,19. Content longer
        // than 16777215 bytes would not fit.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(environment.length() >> 8);
        plain.write(environment.length());
        plain.write(environment.getBytes(StandardCharsets.US_ASCII));
        plain.write(content.length >> 16);
        plain.write(content.length >> 8);
        plain.write(content.length);
        plain.write(content);
        // A new random 32-byte key is made for each file and written into the file after the
        // header. The payload is encrypted under it with no IV given.
        byte[] key = new EntropyGatherer().getRandomBytes(32);
        EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
        encryptME.aesInit(key, null);
        byte[] payload = encryptME.aesEncrypt(plain.toByteArray());
        // The checksum is taken before tampering, so a flipped payload byte leaves a checksum that
        // no longer matches for the reader to catch.
        byte[] sum = FletchersChecksum.checksum(payload);
        if (tamperAt >= 0) {
            payload[tamperAt] ^= 1;
        }
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
            // The order on disk is five fixed header bytes, the key, 1 and 9 and the second
            // checksum byte, the payload, and the first checksum byte last.
            out.write(new byte[] {0, 3, 2, 7, 7});
            out.write(key);
            out.write(new byte[] {1, 9, sum[1]});
            out.write(payload);
            out.write(sum[0]);
        }
    }

    @Test
    public void readsLegacyFileAndGivesNullForMissingOne() throws Exception {
        writeV3(app, "wallet.dat", "production", ORIGINAL, -1);

        assertArrayEquals(ORIGINAL, fileHandling().readEncryptedOnCurrentThread("wallet.dat"));
        assertNull(fileHandling().readEncryptedOnCurrentThread("absent.dat"));
    }

    @Test
    public void rejectsChangedPayloadAndOtherEnvironment() throws Exception {
        // Payload byte 5 has its lowest bit flipped, and the read is expected to fail with "R
        // chk3".
        writeV3(app, "changed.dat", "production", ORIGINAL, 5);
        writeV3(app, "staging.dat", "staging", ORIGINAL, -1);

        assertEquals("R chk3", assertThrows(Exception.class,
                () -> fileHandling().readEncryptedOnCurrentThread("changed.dat")).getMessage());
        assertEquals("R SAS staging.dat", assertThrows(Exception.class,
                () -> fileHandling().readEncryptedOnCurrentThread("staging.dat")).getMessage());
    }
}
