package com.belsavik.talrovo.sdk.ui.features.abt

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger

/**
 * Gives the account barcode to draw now and the seconds it stays valid.
 */
internal class BarcodeTokenPresenter(
    private val accountBarcodeGenerator: AccountBarcodeGenerator,
    private val errorLogger: ErrorLogger,
) {
    /** A failed generation gives no payload, kept blank until the next redraw. */
    val payload: Pair<String?, Int>
        get() {
            val result = accountBarcodeGenerator.generatePayload()
            if (result.hasFailed()) {
                errorLogger.logSDKError(result.error)
                return Pair(null, RETRY_SECONDS)
            }
            return Pair(result.payload, result.secondsValid)
        }

    private companion object {
        const val RETRY_SECONDS = 3
    }
}
