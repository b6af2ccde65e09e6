/*
 * Looks up top-up info already cached under a request id and converts its internal Google Pay
 * option into the public one for a given amount. The result is a JobResult holding either the
 * option or a PurchaseError: one error code when nothing is cached under that id, another when the
 * cached payment options have no Google Pay entry.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayFactory
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption
import com.belsavik.talrovo.sdk.state.TopUpInfoCache

public class GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
    private val topUpInfoCache: TopUpInfoCache,
    private val googlePayFactory: GooglePayFactory
) {

    /**
     * UseCase for converting a [GooglePayPaymentOptionInternal] to [GooglePayPaymentOption]
     */
    public fun getGooglePayPaymentOptionForTopUpRequestId(
        topUpInfoRequestId: String,
        amount: Long
    ): JobResult<GooglePayPaymentOption> {
        // This only reads the cache. Info not stored under this exact id is not fetched here and
        // leads to the first error.
        val topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpInfoRequestId)
        val error: PurchaseError?
        if (topUpInfoInternal == null) {
            error = PurchaseError(
                PurchaseError.CODE_NO_TOP_UP_INFO_FOUND,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://docs.example/errors) for information about this error."
            )
            return JobResult(null, error)
        }

        // Checked before conversion, so the factory is never handed a missing Google Pay option
        // from this path.
        if (topUpInfoInternal.paymentOptionsInternal.googlePayPaymentOptionInternal == null) {
            error = PurchaseError(
                PurchaseError.CODE_NO_GOOGLE_PAY_AVAILABLE,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://docs.example/errors) for information about this error."
            )
            return JobResult(null, error)
        }

        // The amount is passed unchanged, and the currency comes from the cached current balance,
        // not from the caller.
        val convertedGooglePayPaymentOption = googlePayFactory.getGooglePayPaymentOption(
            topUpInfoInternal.paymentOptionsInternal.googlePayPaymentOptionInternal,
            amount,
            topUpInfoInternal.currentBalance.currencyCode)
        return JobResult(convertedGooglePayPaymentOption, null)
    }
}
