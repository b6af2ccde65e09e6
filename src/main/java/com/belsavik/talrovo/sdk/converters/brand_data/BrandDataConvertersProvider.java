/*
 * Builds the converter list for the brand data models: each call to provide creates new instances
 * of three converters, all sharing the one JsonConverter given to the constructor.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

public class BrandDataConvertersProvider {

    private final JsonConverter jsonConverter;

    public BrandDataConvertersProvider(JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Returns a new mutable list on every call, so a caller may add to it without affecting later
     * calls; code outside this package cannot construct the two station converters itself, because
     * their constructors are package-private.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> convertersInternal = new ArrayList<>();

        convertersInternal.add(
                new StationInternalConverter(jsonConverter));
        convertersInternal.add(
                new LineConverter(jsonConverter));
        convertersInternal.add(
                new StationsResponseConverter(jsonConverter));

        return convertersInternal;
    }
}
