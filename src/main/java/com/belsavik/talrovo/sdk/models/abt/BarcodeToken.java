package com.belsavik.talrovo.sdk.models.abt;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The account's barcode token on this device. Its secret stays inside the SDK.
 */
public class BarcodeToken {

    @Nonnull private final String tokenId;
    @Nullable private final String label;

    public BarcodeToken(@Nonnull String tokenId, @Nullable String label) {
        this.tokenId = tokenId;
        this.label = label;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nullable
    public String getLabel() {
        return label;
    }
}
