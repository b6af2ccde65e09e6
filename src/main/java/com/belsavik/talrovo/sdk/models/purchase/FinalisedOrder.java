package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;

/**
 * An order priced with its fee and ready to be paid in one of the ways on offer.
 */
public class FinalisedOrder {

    private final String finalisedOrderId;
    private final String orderId;
    private final String currency;
    private final List<LineItem> lineItems;
    private final int fee;
    private final int totalPrice;
    private final PaymentOptions paymentOptions;

    public FinalisedOrder(String finalisedOrderId, String orderId, String currency, List<LineItem> lineItems, int fee,
                          int totalPrice, PaymentOptions paymentOptions) {
        this.finalisedOrderId = finalisedOrderId;
        this.orderId = orderId;
        this.currency = currency;
        this.lineItems = lineItems;
        this.fee = fee;
        this.totalPrice = totalPrice;
        this.paymentOptions = paymentOptions;
    }

    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCurrency() {
        return currency;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public int getFee() {
        return fee;
    }

    /**
     * The line items' prices plus the fee, in minor units.
     */
    public int getTotalPrice() {
        return totalPrice;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }
}
