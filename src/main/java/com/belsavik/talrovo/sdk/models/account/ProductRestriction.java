package com.belsavik.talrovo.sdk.models.account;

/**
 * A product restriction (e.g. student) an account may claim an entitlement to.
 */
public class ProductRestriction {

    private final String id;
    private final String name;

    public ProductRestriction(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
