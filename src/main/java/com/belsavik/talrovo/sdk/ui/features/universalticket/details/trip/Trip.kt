/*
 * Plain trip and product values of one ticket; every field but the product name may be null.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip

class Trip(
    val originName: String?,
    val originZoneId: String?,
    val destinationName: String?,
    val destinationZoneId: String?,
    val ticketStrapline: String?,
    val compositeProductDisplayName: String?,
    val productDisplayName: String,
    val formattedPrice: String?,
)
