/*
 * Turns a string into a hex digest tied to the device. The text has the Android device ID
 * appended, is encoded as UTF-8, hashed with a SHA-256 digester and returned as hex. The digester
 * comes from the injected factory on the first call and is kept in a field for later calls, so the
 * factory is asked again only while no digester has been built.
 */
package com.belsavik.talrovo.sdk.crypto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.helpers.Hex;
import com.belsavik.talrovo.sdk.platform.info.AndroidDeviceIdSupplier;

import java.nio.charset.StandardCharsets;

public class StringObfuscator {

    private final AndroidDeviceIdSupplier androidDeviceIdSupplier;
    private final DataDigesterSHA256.Factory dataDigesterSHA256Factory;
    private final Hex.Encoder hexEncoder;

    @Nullable
    private DataDigesterSHA256 dataDigesterSHA256;

    StringObfuscator(
            final AndroidDeviceIdSupplier androidDeviceIdSupplier,
            final DataDigesterSHA256.Factory dataDigesterSHA256Factory,
            final Hex.Encoder hexEncoder) {
        this.androidDeviceIdSupplier = androidDeviceIdSupplier;
        this.dataDigesterSHA256Factory = dataDigesterSHA256Factory;
        this.hexEncoder = hexEncoder;
    }

    public String obfuscate(@NonNull final String text) throws CryptoException {
        // The device ID goes after the text, so the digest depends on both. Because the two
        // strings are joined with no separator, "ab" plus "c" and "a" plus "bc" hash the same
        // input.
        final byte[] inputBytes = (text + androidDeviceIdSupplier.get()).getBytes(StandardCharsets.UTF_8);
        final byte[] hashBytes = getDataDigesterSHA256().hash(inputBytes);
        return hexEncoder.encode(hashBytes);
    }

    private DataDigesterSHA256 getDataDigesterSHA256() throws CryptoException {
        // If create() throws, the field stays null and the exception reaches the caller, so the
        // next call asks the factory again.
        if (dataDigesterSHA256 == null) {
            dataDigesterSHA256 = dataDigesterSHA256Factory.create();
        }
        return dataDigesterSHA256;
    }

}
