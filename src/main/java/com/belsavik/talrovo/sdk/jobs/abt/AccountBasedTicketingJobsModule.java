/*
 * Wires the account-based ticketing use cases. Shared services such as the login-status check, the
 * ETA HTTP jobs, the JSON converter, barcode token storage and API entitlements are fetched from
 * the service locator, so the module relies on them being available when populateDependencies
 * runs. The token factories, the transformer and the Payzone payload job are built locally, and
 * only the use cases are registered back into the locator.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class AccountBasedTicketingJobsModule implements Module {

    /**
     * Used only by the Payzone payload use case.
     */
    @Nonnull private final SdkConfiguration sdkConfiguration;

    public AccountBasedTicketingJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        // This single AccountTokenFactory instance is shared by the list and info factories, so
        // every converted token gets its entitlement summary the same way.
        final AccountTokenFactory accountTokenFactory = new AccountTokenFactory(serviceLocator.get(EntitlementSummaryFactory.class));

        final AccountTokenListFactory accountTokenListFactory = new AccountTokenListFactory(accountTokenFactory);

        // Needs both the single-token factory and the list factory, so it is built after them.
        final AccountTokensInfoFactory accountTokensInfoFactory = new AccountTokensInfoFactory(accountTokenFactory, accountTokenListFactory);

        final EnrolBarcodeTokenUseCase enrolBarcodeTokenUseCase = new EnrolBarcodeTokenUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(BarcodeTokenFactory.class),
                serviceLocator.get(ApiEntitlements.class));

        // This instance is also handed to the primary tap-and-ride use case further down.
        final GetAllAccountTokensUseCase getAllAccountTokensUseCase = new GetAllAccountTokensUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class),
                accountTokenListFactory,
                accountTokensInfoFactory);

        final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase = new UpdateBarcodeTokenUseCase(serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(ApiEntitlements.class));

        final AssociateSmartCardUseCase associateSmartCardUseCase = new AssociateSmartCardUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(ApiEntitlements.class),
                accountTokenListFactory);

        final GetBarcodeTokenUseCase getBarcodeTokenUseCase = new GetBarcodeTokenUseCase(serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(BarcodeTokenFactory.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class));

        // Combines the Base32 and Luhn helpers taken from the locator. The job is never registered
        // on its own and is reachable only through the payload use case.
        final GeneratePayzonePayloadJob generatePayzonePayloadJob = new GeneratePayzonePayloadJob(
                serviceLocator.get(Base32.class),
                serviceLocator.get(LuhnAlgorithm.class));

        // The only use case here that receives the module's SdkConfiguration.
        final GeneratePayzonePayloadUseCase generatePayzonePayloadUseCase = new GeneratePayzonePayloadUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                generatePayzonePayloadJob,
                sdkConfiguration);

        // Wraps the getAllAccountTokensUseCase built above, so it must be created after it, and
        // the two share the same instance.
        final GetPrimaryTapAndRideTokenUseCase getPrimaryTapAndRideTokenUseCase = new GetPrimaryTapAndRideTokenUseCase(getAllAccountTokensUseCase);

        final UpdateTokenLabelUseCase updateTokenLabelUseCase = new UpdateTokenLabelUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class));

        // Has no dependencies. It exists only to feed GetTokenHistoryUseCase, which reads through
        // DataStoreHttpJob rather than ETAHttpJobs.
        final TokenHistoryTransformer tokenHistoryTransformer = new TokenHistoryTransformer();

        final GetTokenHistoryUseCase getTokenHistoryUseCase = new GetTokenHistoryUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(DataStoreHttpJob.class),
                tokenHistoryTransformer);

        // Nine use cases are registered here. The factories, the transformer and the payload job
        // remain local and are reached only through these use cases.
        serviceLocator.addService(updateBarcodeTokenUseCase);
        serviceLocator.addService(enrolBarcodeTokenUseCase);
        serviceLocator.addService(getAllAccountTokensUseCase);
        serviceLocator.addService(associateSmartCardUseCase);
        serviceLocator.addService(getBarcodeTokenUseCase);
        serviceLocator.addService(generatePayzonePayloadUseCase);
        serviceLocator.addService(getPrimaryTapAndRideTokenUseCase);
        serviceLocator.addService(updateTokenLabelUseCase);
        serviceLocator.addService(getTokenHistoryUseCase);
    }

}
