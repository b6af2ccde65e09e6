package com.belsavik.talrovo.sdk.error.brand_data;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * A station that the brand data does not hold.
 */
public class BrandDataError extends Error {

    public static final String DOMAIN = "brand_data";
    public static final int CODE_STATION_NOT_FOUND = 1;

    public BrandDataError(int code, String description) {
        super(DOMAIN, code, description, null);
    }
}
