/*
 * Registers the stored-value use cases with the service locator. GooglePayFactory, TopUpInfoCache
 * and GetTopUpInfoInternalJob are read from the locator, so they must be registered before
 * populateDependencies runs, or get cannot supply them.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayFactory
import com.belsavik.talrovo.sdk.service_locator.Module
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.state.TopUpInfoCache

internal class AndroidStoredValueJobsModule : Module {

    override fun populateDependencies(serviceLocator: ServiceLocator) {
        val converter = TopUpPaymentOptionsFactory(serviceLocator.get(
                GooglePayFactory::class.java))
        // One factory instance is shared by the by-id and fetching use cases.
        val topUpInfoFactory =
                TopUpInfoFactory(converter)
        val getTopUpInfoByIdUseCase = GetTopUpInfoByIdUseCase(
                serviceLocator.get(TopUpInfoCache::class.java),
                topUpInfoFactory
        )
        val getTopUpInfoUseCase = GetTopUpInfoUseCase(
                serviceLocator.get(GetTopUpInfoInternalJob::class.java),
                topUpInfoFactory
        )
        val getGooglePayPaymentOptionWithTopUpRequestIdUseCase =
                GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
                        serviceLocator.get(TopUpInfoCache::class.java),
                        serviceLocator.get(GooglePayFactory::class.java))

        // Only the three use cases are registered. The converter and factory stay reachable only
        // through them.
        serviceLocator.addService(getTopUpInfoByIdUseCase)
        serviceLocator.addService(getTopUpInfoUseCase)
        serviceLocator.addService(getGooglePayPaymentOptionWithTopUpRequestIdUseCase)
    }
}
