/*
 * Builds time-based barcode payloads: the clock's time gives a 30-second step, and the step is
 * MACed with HMAC-SHA256 under the decoded secret. The hash is cut down to eight digits and joined
 * to the token id. A bad secret or MAC failure comes back inside the result rather than being
 * thrown.
 */
package com.belsavik.talrovo.sdk.generators.abt;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the account barcode: the barcode token's id and a one-time code, the HMAC of the current
 * 30-second time step under the token's secret truncated to eight digits (as in RFC 6238).
 */
public class AccountBarcodeGenerator {

    static final long TIME_STEP_MILLIS = 30_000;
    private static final String ALGORITHM = "HmacSHA256";

    @Nonnull private final String tokenId;
    @Nonnull private final String secret;
    @Nonnull private final CurrentTimeProvider currentTimeProvider;

    /**
     * @param secret the token's secret in Base64.
     */
    public AccountBarcodeGenerator(@Nonnull String tokenId, @Nonnull String secret,
                                   @Nonnull CurrentTimeProvider currentTimeProvider) {
        this.tokenId = tokenId;
        this.secret = secret;
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nonnull
    public PayloadGenerationResult generatePayload() {
        // The public overload reads the provider's clock, while the package-private overload takes
        // the time as an argument, so any step can be reproduced exactly.
        return generatePayload(currentTimeProvider.currentTimeMillis());
    }

    PayloadGenerationResult generatePayload(long timeMillis) {
        long step = timeMillis / TIME_STEP_MILLIS;
        // Seconds left in the current step, rounded up: at 12,500 ms into a step, (30,000 - 12,500
        // + 999) / 1000 = 18.
        int secondsValid = (int) ((TIME_STEP_MILLIS - timeMillis % TIME_STEP_MILLIS + 999) / 1000);
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(new Base64.Decoder().decode(secret), ALGORITHM));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            // The low four bits of the last byte pick an offset from 0 to 15, which always fits in
            // the 32-byte hash. The four bytes at that offset, with the sign bit cleared, are then
            // reduced mod 100,000,000, and %08d keeps any leading zeros.
            int offset = hash[hash.length - 1] & 0xF;
            int code = (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7FFFFFFF) % 100_000_000;
            return new PayloadGenerationResult(tokenId + ":" + String.format(Locale.ROOT, "%08d", code),
                    secondsValid, null);
        } catch (GeneralSecurityException | IllegalArgumentException exception) {
            return new PayloadGenerationResult(null, 0, new AccountBasedTicketingError(
                    AccountBasedTicketingError.CODE_PAYLOAD_GENERATION_FAILED, exception.toString()));
        }
    }
}
