package com.belsavik.talrovo.sdk.internal.models.abt;

/**
 * The barcode token as kept on the device, with the Base64 secret its barcodes are made from.
 */
public class BarcodeTokenInternal {

    private final String tokenId;
    private final String label;
    private final String secret;

    public BarcodeTokenInternal(String tokenId, String label, String secret) {
        this.tokenId = tokenId;
        this.label = label;
        this.secret = secret;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getLabel() {
        return label;
    }

    public String getSecret() {
        return secret;
    }
}
