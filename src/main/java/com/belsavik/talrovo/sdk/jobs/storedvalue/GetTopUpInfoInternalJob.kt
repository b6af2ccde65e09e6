/*
 * Calls storedValue/topUpInfo with an empty body and reads the reply into a TopUpInfoInternal. It
 * holds the request id, the payment options converted by JsonConverter, the balance and currency,
 * and the offered amounts.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.converters.JsonConverter
import com.belsavik.talrovo.sdk.error.json.JsonError
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo
import com.belsavik.talrovo.sdk.state.TopUpInfoCache
import org.json.JSONException

/** Starts an add-funds request for the logged-in account and keeps it by its id. */
class GetTopUpInfoInternalJob(
    private val authenticatedTypedBrokerHttpJob: AuthenticatedTypedBrokerHttpJob,
    private val jsonConverter: JsonConverter,
    private val topUpInfoCache: TopUpInfoCache
) {

    fun execute(): JobResult<TopUpInfoInternal> {
        val reply = authenticatedTypedBrokerHttpJob.call("storedValue/topUpInfo", emptyMap<String, Any>())
        // A network failure is returned as is and nothing is cached.
        val json = reply.success ?: return JobResult(null, reply.failure)
        return try {
            val amounts = json.getJSONArray("amounts")
            // Every field is required; a missing key throws JSONException, which becomes a
            // JsonError.
            val info = TopUpInfoInternal(json.getString("requestId"), jsonConverter.convertJSONObjectToModel(
                json.getJSONObject("paymentOptions"), PaymentOptionsInternal::class.java),
                StoredValueInfo(json.getInt("balance"), json.getString("currency")),
                List(amounts.length()) { amounts.getLong(it) })
            // Caching happens only after the whole reply has been parsed, so a bad reply leaves no
            // entry for the by-id lookups in StoredValueJobs to find.
            topUpInfoCache.put(info)
            JobResult(info, null)
        } catch (exception: JSONException) {
            JobResult(null, JsonError(exception.message))
        }
    }
}
