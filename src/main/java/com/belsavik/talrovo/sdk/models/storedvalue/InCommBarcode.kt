package com.belsavik.talrovo.sdk.models.storedvalue

import java.util.Date

/** A barcode to add funds with cash at an InComm retailer. */
class InCommBarcode(val payload: String, val expiry: Date)
