package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.models.purchase.LineItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Line items as the back end takes them: product id and quantity.
 */
public class LineItemSummaryListFactory {

    public List<Map<String, Integer>> create(List<LineItem> lineItems) {
        List<Map<String, Integer>> summaries = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            summaries.add(Map.of("productId", lineItem.getProduct().getProductId(), "quantity", lineItem.getQuantity()));
        }
        return summaries;
    }
}
