package com.belsavik.talrovo.sdk.models.storedvalue

/** A top-up's status (as a PurchaseResult's) and the balance after it. */
class TopUpResult(val status: String, val storedValueInfo: StoredValueInfo)
