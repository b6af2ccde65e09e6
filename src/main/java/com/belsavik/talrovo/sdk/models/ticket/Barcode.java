/*
 * An immutable description of one barcode, with all seven values set once in the constructor and
 * returned by one-line getters. The constructor does no validation, so the encoding type, format
 * and symbology strings are whatever the caller passed. Only the name may be null.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import javax.annotation.Nullable;

/** A barcode to show: a BINARY payload is in Base64. A dynamic barcode changes with time. */
public class Barcode {

    private final String payload;
    private final String encodingType;
    private final String encodingFormat;
    private final String symbology;
    @Nullable private final String name;
    private final boolean primary;
    private final boolean dynamic;

    /**
     * No argument is checked. A caller must pass the payload already in the form its encoding type
     * implies.
     */
    public Barcode(String payload, String encodingType, String encodingFormat, String symbology,
                   @Nullable String name, boolean primary, boolean dynamic) {
        this.payload = payload;
        this.encodingType = encodingType;
        this.encodingFormat = encodingFormat;
        this.symbology = symbology;
        this.name = name;
        this.primary = primary;
        this.dynamic = dynamic;
    }

    public String getPayload() { return payload; }
    public String getEncodingType() { return encodingType; }
    public String getEncodingFormat() { return encodingFormat; }
    public String getSymbology() { return symbology; }
    @Nullable public String getName() { return name; }
    public boolean isPrimary() { return primary; }
    public boolean isDynamic() { return dynamic; }
}
