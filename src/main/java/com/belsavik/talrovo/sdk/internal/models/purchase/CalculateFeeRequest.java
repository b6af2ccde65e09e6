package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Map;

/**
 * The line items (product id and quantity) to calculate the booking fee of.
 */
public class CalculateFeeRequest {

    private final List<Map<String, Integer>> lineItems;

    CalculateFeeRequest(List<Map<String, Integer>> lineItems) {
        this.lineItems = lineItems;
    }

    public List<Map<String, Integer>> getLineItems() {
        return lineItems;
    }

    public static class Factory {
        public CalculateFeeRequest create(List<Map<String, Integer>> lineItemSummaries) {
            return new CalculateFeeRequest(lineItemSummaries);
        }
    }
}
