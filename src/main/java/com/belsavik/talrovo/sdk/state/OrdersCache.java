/*
 * Keeps orders in a ConcurrentHashMap keyed by getOrderId, so an order put again under the same id
 * replaces the old one. An unknown id gives null, and a null id makes put throw.
 */
package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.purchase.OrderInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * The orders made on this device, by id, in memory.
 */
public class OrdersCache {

    private final Map<String, OrderInternal> orders = new ConcurrentHashMap<>();

    public void put(OrderInternal order) {
        orders.put(order.getOrderId(), order);
    }

    @Nullable
    public OrderInternal get(String orderId) {
        return orders.get(orderId);
    }
}
