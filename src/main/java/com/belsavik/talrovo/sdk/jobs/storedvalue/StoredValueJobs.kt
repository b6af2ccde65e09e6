/*
 * Sends stored-value requests under storedValue/ through the authenticated broker job and converts
 * the JSON replies.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob
import com.belsavik.talrovo.sdk.jobs.purchase.payment.*
import com.belsavik.talrovo.sdk.models.purchase.*
import com.belsavik.talrovo.sdk.models.storedvalue.*
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/** Stored value of the logged-in account; a top-up is paid by card like a purchase, after the same card check. */
class StoredValueJobs(
    private val authenticatedTypedBrokerHttpJob: AuthenticatedTypedBrokerHttpJob,
    private val getTopUpInfoByIdUseCase: GetTopUpInfoByIdUseCase,
    private val verifyPaymentCardJob: VerifyPaymentCardJob,
    private val paymentDataFactory: PaymentDataFactory
) {

    fun completeTopUp(payment: PaymentData, amount: Long, requestId: String): JobResult<TopUpResult> {
        // The request id must be in the local cache first. Only then, and only for a new card, is
        // the Luhn check run, so a saved card skips it.
        val failure = getTopUpInfoByIdUseCase.execute(requestId).failure
            ?: (payment as? NewCardPaymentData)?.let { verifyPaymentCardJob.execute(it).failure }
        return if (failure != null) JobResult(null, failure) else read({
            // amount.toInt keeps the low 32 bits, so the amount inside the payment equals the
            // top-level amount only while it fits in an Int.
            call("topUp", mapOf("requestId" to requestId, "amount" to amount,
                "payment" to paymentDataFactory.toJson(payment, amount.toInt())))
        }) { TopUpResult(it.getString("status"), storedValueInfo(it)) }
    }

    fun getStoredValueInfo(): JobResult<StoredValueInfo> = read({ call("info", emptyMap()) }, ::storedValueInfo)

    fun getInCommBarcode(requestId: String): JobResult<InCommBarcode> {
        val failure = getTopUpInfoByIdUseCase.execute(requestId).failure
        return if (failure != null) JobResult(null, failure)
        else read({ call("inComm", mapOf("requestId" to requestId)) }) {
            // expiry is read as milliseconds since the epoch, which is what java.util.Date takes.
            InCommBarcode(it.getString("barcode"), Date(it.getLong("expiry")))
        }
    }

    private fun call(action: String, body: Map<String, Any>) = authenticatedTypedBrokerHttpJob.call("storedValue/$action", body)

    /**
     * call is a lambda run inside the try, so a JSONException from building the request body, such
     * as in toJson, or from convert becomes a JsonError.
     */
    private fun <T> read(call: () -> JobResult<JSONObject>, convert: (JSONObject) -> T): JobResult<T> = try {
        val reply = call()
        JobResult(reply.success?.let(convert), reply.failure)
    } catch (exception: JSONException) {
        JobResult(null, JsonError(exception.message))
    }

    private fun storedValueInfo(json: JSONObject) = StoredValueInfo(json.getInt("balance"), json.getString("currency"))
}
