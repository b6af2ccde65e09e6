package com.belsavik.talrovo.sdk.models.storedvalue

import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions

/** An add-funds request: its id, the ways to pay, the balance and the amounts (minor units) it may add. */
class TopUpInfo(
    val requestId: String,
    val paymentOptions: PaymentOptions,
    val currentBalance: StoredValueInfo,
    val allowedAmounts: List<Long>
)
