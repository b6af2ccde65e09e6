package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket

/**
 * Barcode symbologies the SDK's screens draw, with the zxing format that draws each.
 */
enum class BarcodeFormat(internal val zxingFormat: com.google.zxing.BarcodeFormat) {
    AZTEC(com.google.zxing.BarcodeFormat.AZTEC),
}
