/*
 * Turns an add-funds request already held in TopUpInfoCache into the public TopUpInfo, without a
 * network call.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo
import com.belsavik.talrovo.sdk.state.TopUpInfoCache

class GetTopUpInfoByIdUseCase(
    private val topUpInfoCache: TopUpInfoCache,
    private val topUpInfoFactory: TopUpInfoFactory
) {

    fun execute(requestId: String): JobResult<TopUpInfo> {
        // An id that is not in the cache, for example one never fetched through
        // GetTopUpInfoInternalJob, gives CODE_NO_TOP_UP_INFO_FOUND.
        val info = topUpInfoCache.getTopUpInfoInternal(requestId) ?: return JobResult(null,
            PurchaseError(PurchaseError.CODE_NO_TOP_UP_INFO_FOUND, "No add-funds request $requestId on this device"))
        return JobResult(topUpInfoFactory.create(info), null)
    }
}
