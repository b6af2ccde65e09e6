package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.OrderInternal
import com.belsavik.talrovo.sdk.models.purchase.LineItem
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary

/**
 * The order's line items: each product it holds any of, in the order the products are offered.
 */
class LineItemListFactory(private val productSummaryFactory: ProductSummary.Factory) {

    fun create(order: OrderInternal): List<LineItem> = order.products.mapNotNull { product ->
        val quantity = order.quantities[product.getInt("id")] ?: 0
        if (quantity > 0) LineItem(productSummaryFactory.create(product), quantity) else null
    }
}
