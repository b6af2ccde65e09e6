/*
 * Represents an order in progress, with its id, currency, offered products and chosen line items,
 * built from the internal order by the nested Factory. The constructor is package-private, so code
 * outside this package gets instances through the Factory. The Factory converts each product JSON
 * object to a ProductSummary in order and gets the line items from LineItemListFactory.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.purchase.OrderInternal;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * An order being built: the products on offer for it and those it holds.
 */
public class OrderSummary {

    private final String orderId;
    private final String currency;
    private final List<ProductSummary> availableProducts;
    private final List<LineItem> lineItems;

    OrderSummary(String orderId, String currency, List<ProductSummary> availableProducts, List<LineItem> lineItems) {
        this.orderId = orderId;
        this.currency = currency;
        this.availableProducts = availableProducts;
        this.lineItems = lineItems;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCurrency() {
        return currency;
    }

    public List<ProductSummary> getAvailableProducts() {
        return availableProducts;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    /**
     * Recomputed on each call as the sum of price times quantity; for example, items of 250×2 and
     * 100×1 give 600, and an order with no items gives 0. The sum uses int arithmetic.
     */
    public int getTotalPrice() {
        int total = 0;
        for (LineItem lineItem : lineItems) {
            total += lineItem.getTotalPrice();
        }
        return total;
    }

    public static class Factory {
        private final LineItemListFactory lineItemListFactory;
        private final ProductSummary.Factory productSummaryFactory;

        public Factory(LineItemListFactory lineItemListFactory, ProductSummary.Factory productSummaryFactory) {
            this.lineItemListFactory = lineItemListFactory;
            this.productSummaryFactory = productSummaryFactory;
        }

        @Nonnull
        public OrderSummary create(@Nonnull OrderInternal order) throws JSONException {
            List<ProductSummary> products = new ArrayList<>();
            for (JSONObject product : order.getProducts()) {
                products.add(productSummaryFactory.create(product));
            }
            return new OrderSummary(order.getOrderId(), order.getCurrency(), products, lineItemListFactory.create(order));
        }
    }
}
