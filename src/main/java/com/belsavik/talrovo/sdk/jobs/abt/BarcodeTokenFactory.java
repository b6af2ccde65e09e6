/*
 * Converts the stored internal barcode token into what callers see: the public token carries only
 * its id and label, while the generator also gets the token's secret and a time source.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nullable;

/**
 * Builds the public barcode token, and the generator of its barcodes, from the one kept in the SDK.
 */
public class BarcodeTokenFactory {

    private final CurrentTimeProvider currentTimeProvider;

    public BarcodeTokenFactory(CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    @Nullable
    BarcodeToken create(@Nullable BarcodeTokenInternal token) {
        // A missing token maps to a null result rather than an error.
        return token == null ? null : new BarcodeToken(token.getTokenId(), token.getLabel());
    }

    /**
     * Callers must pass a token; GetBarcodeTokenUseCase rules out null before calling.
     */
    AccountBarcodeGenerator createGenerator(BarcodeTokenInternal token) {
        return new AccountBarcodeGenerator(token.getTokenId(), token.getSecret(), currentTimeProvider);
    }
}
