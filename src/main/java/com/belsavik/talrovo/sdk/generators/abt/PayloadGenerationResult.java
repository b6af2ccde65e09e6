/*
 * Holds either a payload with the seconds it stays valid, or an error. hasFailed is true exactly
 * when an error is set, and the generator builds failed results with a null payload and zero
 * seconds.
 */
package com.belsavik.talrovo.sdk.generators.abt;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * A barcode payload and the seconds it stays valid, or the error that stopped it.
 */
public class PayloadGenerationResult {

    @Nullable private final String payload;
    private final int secondsValid;
    @Nullable private final Error error;

    /**
     * Package-private, so only code in the generator's package can create results.
     */
    PayloadGenerationResult(@Nullable String payload, int secondsValid, @Nullable Error error) {
        this.payload = payload;
        this.secondsValid = secondsValid;
        this.error = error;
    }

    public boolean hasFailed() {
        return error != null;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    public int getSecondsValid() {
        return secondsValid;
    }
}
