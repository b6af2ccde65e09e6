/*
 * Keeps, in their original order, the products that have no "requiredFeature" value or whose value
 * is in the list given at construction. It returns a new list and leaves the input unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.filter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaves out the products that need a feature the app does not support.
 */
public class FilterSupportedProductsFunction {

    private final List<?> supportedFeatures;

    public FilterSupportedProductsFunction(List<?> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    public List<JSONObject> apply(List<JSONObject> products) {
        List<JSONObject> supported = new ArrayList<>();
        for (JSONObject product : products) {
            // isNull is true both for a missing key and for an explicit JSON null; otherwise
            // optString gives the value as a string, which contains matches with equals.
            if (product.isNull("requiredFeature") || supportedFeatures.contains(product.optString("requiredFeature"))) {
                supported.add(product);
            }
        }
        return supported;
    }
}
