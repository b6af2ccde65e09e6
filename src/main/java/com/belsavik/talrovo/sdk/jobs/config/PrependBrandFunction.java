package com.belsavik.talrovo.sdk.jobs.config;

/**
 * Puts the brand ID in front of a name, so brands sharing a device keep their files and keys apart.
 */
public class PrependBrandFunction {

    private final String brandId;

    public PrependBrandFunction(String brandId) {
        this.brandId = brandId;
    }

    public String apply(String alias) {
        return brandId + "_" + alias;
    }
}
