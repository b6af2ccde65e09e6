/*
 * Fetches a new add-funds request through GetTopUpInfoInternalJob, which also caches it, and
 * converts a success to TopUpInfo; a failure passes through unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.UseCase
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo

class GetTopUpInfoUseCase(
    private val getTopUpInfoInternalJob: GetTopUpInfoInternalJob,
    private val topUpInfoFactory: TopUpInfoFactory
) : UseCase<TopUpInfo> {

    override fun execute(): JobResult<TopUpInfo> {
        val info = getTopUpInfoInternalJob.execute()
        return JobResult(info.success?.let(topUpInfoFactory::create), info.failure)
    }
}
