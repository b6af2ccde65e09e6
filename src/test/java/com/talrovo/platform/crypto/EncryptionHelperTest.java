/*
 * Builds an EncryptionHelper from the "sample.p.dat" key asset and an entropy source, then checks
 * three things: encrypting changes the text, decrypting gives it back, and text the helper did not
 * make is refused with an exception.
 */
package com.talrovo.platform.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.talrovo.android.platform.crypto.EncryptionKeyLoader;
import com.talrovo.android.platform.system.EntropyGatherer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionHelperTest {
    private final EncryptionHelper helper = new EncryptionHelper(new EncryptionManagerFactory(
            new EncryptionKeyLoader("sample.p.dat", RuntimeEnvironment.getApplication().getAssets()),
            new EntropyGatherer()));

    @Test
    public void encryptsRequestAndDecryptsReply() throws Exception {
        String request = "{\"card\":\"4111111111111111\",\"cvv\":\"123\"}";
        String reply = "{\"status\":\"AUTHORISED\"}";
        String encryptedRequest = helper.encrypt(request);
        // The reply is encrypted by the same helper, so this shows that decrypt reverses encrypt
        // for a second message, not that it reads a real server reply.
        String encryptedReply = helper.encrypt(reply);

        assertNotEquals(request, encryptedRequest);
        assertEquals(request, helper.decrypt(encryptedRequest));
        assertEquals(reply, helper.decrypt(encryptedReply));
    }

    @Test
    public void decryptRejectsTextItDidNotMake() {
        assertThrows(Exception.class, () -> helper.decrypt("plain reply text"));
    }
}
