/*
 * Keeps finalised orders in a ConcurrentHashMap keyed by getFinalisedOrderId. Putting an order
 * whose id is already present replaces the earlier entry. get returns null for an unknown id, and
 * a null id makes put throw.
 */
package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * The orders finalised on this device, by finalised order id, in memory.
 */
public class FinalisedOrdersCache {

    private final Map<String, FinalisedOrder> finalisedOrders = new ConcurrentHashMap<>();

    public void put(FinalisedOrder finalisedOrder) {
        finalisedOrders.put(finalisedOrder.getFinalisedOrderId(), finalisedOrder);
    }

    @Nullable
    public FinalisedOrder get(String finalisedOrderId) {
        return finalisedOrders.get(finalisedOrderId);
    }
}
