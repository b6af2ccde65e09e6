package com.belsavik.talrovo.sdk.internal.models.purchase;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * An order as the SDK keeps it: the looked-up products (as the broker sent them) and the quantity
 * held of each, by product id.
 */
public class OrderInternal {

    private final String orderId;
    private final String currency;
    private final List<JSONObject> products;
    private final Map<Integer, Integer> quantities;

    public OrderInternal(String orderId, String currency, List<JSONObject> products, Map<Integer, Integer> quantities) {
        this.orderId = orderId;
        this.currency = currency;
        this.products = products;
        this.quantities = quantities;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCurrency() {
        return currency;
    }

    public List<JSONObject> getProducts() {
        return products;
    }

    public Map<Integer, Integer> getQuantities() {
        return quantities;
    }
}
