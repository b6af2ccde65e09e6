package com.belsavik.talrovo.sdk.models.purchase;

/**
 * A product of an order and how many of it the order holds.
 */
public class LineItem {

    private final ProductSummary product;
    private final int quantity;

    public LineItem(ProductSummary product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    public ProductSummary getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getTotalPrice() {
        return product.getPrice() * quantity;
    }
}
