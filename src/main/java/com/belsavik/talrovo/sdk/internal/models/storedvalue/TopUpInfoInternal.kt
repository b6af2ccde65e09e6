/*
 * Carries what a top-up offers: its request id, the payment options, the current stored-value
 * balance and the allowed top-up amounts.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo

class TopUpInfoInternal(
    val requestId: String,
    val paymentOptionsInternal: PaymentOptionsInternal,
    val currentBalance: StoredValueInfo,
    val allowedAmounts: List<Long>
)
