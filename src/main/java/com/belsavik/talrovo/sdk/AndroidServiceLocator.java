package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.jobs.account.AccountJobs;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.common.refresh.RefreshSavedDataJob;
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.talrovo.sdk.jobs.data_migration.MigrateDataJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.error_logging.LogRetailAppErrorsJob;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.*;
import com.belsavik.talrovo.sdk.jobs.storedvalue.*;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.events.EventBus;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import java.io.File;

/**
 * The SDK's services for one brand, built in dependency order: each module finds what it needs
 * among the services added before it.
 */
class AndroidServiceLocator extends ServiceLocator {

    AndroidServiceLocator(SdkConfiguration sdkConfiguration, Application application,
                          UiConfiguration uiConfiguration, boolean errorLoggingEnabled) {
        addService(sdkConfiguration);
        addService(uiConfiguration);
        addService("supportedFeatureList", sdkConfiguration.getSupportedFeatures());
        addService(new EventBus());
        addService(new AndroidJobExecutor());
        addService(new JsonConverter());
        addService(new ExceptionToErrorConverter());
        ErrorLogger errorLogger = new ErrorLogger(errorLoggingEnabled,
                new File(application.getFilesDir(), sdkConfiguration.getBrandId() + "-sdk.log"));
        addService(errorLogger);
        addService(new LogRetailAppErrorsJob(errorLogger, get(ExceptionToErrorConverter.class)));
        addService(new GetLocalEnvironmentInfoUseCase(application, sdkConfiguration.getBrandId()));

        addPlatformServices(sdkConfiguration, application);

        addNetworkServices(sdkConfiguration, application);

        addAccountServices(sdkConfiguration);

        addBrandDataServices(sdkConfiguration);

        addWalletAndTicketServices(sdkConfiguration);

        addPurchaseServices(sdkConfiguration);

        addAccountBasedTicketingServices(sdkConfiguration);

        addStoredValueServices(sdkConfiguration);

        addService(new ResetDeviceDataUseCase(new File(get(String.class, "pathToTalrovoDirectory")),
                get(SecretKeyProvider.class), get(AuthenticationTokenRepository.class)));
        addService(new RefreshSavedDataJob(get(AuthenticateDeviceJobExecutor.class), get(SyncTicketsJobExecutor.class)));
        addService(new MigrateDataJob.Factory(get(SaveAppIdAndPasswordJob.Factory.class)));
    }

    /**
     * Storage, crypto and device services, and the modules that build on them.
     */
    private void addPlatformServices(SdkConfiguration sdkConfiguration, Application application) {
        addService(new com.belsavik.talrovo.sdk.platform.crypto.UUIDGenerator());
        addService(new com.belsavik.talrovo.sdk.platform.crypto.SecureRandomDataGenerator());
        addService(new com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider());
        addService(new com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage());
        addService(new com.belsavik.talrovo.sdk.helpers.Hex.Encoder());
        addService(new com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction(sdkConfiguration.getBrandId()));
        // Kept data lives under the files folder: the Talrovo folder under the cache folder holds
        // only temporary files, which DeleteOldCachedFilesJob clears.
        addService("pathToTalrovoDirectory", new File(application.getFilesDir(),
                com.belsavik.talrovo.sdk.platform.storage.Folder.getTalrovoFolderName()).getPath());

        new com.belsavik.talrovo.sdk.platform.info.AndroidInfoModule(application).populateDependencies(this);
        new com.belsavik.talrovo.sdk.crypto.AndroidObfuscationModule().populateDependencies(this);
        new com.belsavik.talrovo.sdk.crypto.AndroidKeyStoreModule().populateDependencies(this);
        new com.belsavik.talrovo.sdk.platform.storage.AndroidStorageModule(application).populateDependencies(this);
        new com.belsavik.talrovo.sdk.crypto.AndroidCryptoModule().populateDependencies(this);
    }





    /**
     * Network services, and the broker module that builds on them.
     */
    private void addNetworkServices(SdkConfiguration sdkConfiguration, Application application) {
        JsonConverter jsonConverter = get(JsonConverter.class);
        jsonConverter.addConverters(java.util.Arrays.<com.belsavik.talrovo.sdk.converters.BaseConverter<?>>asList(
                new com.belsavik.talrovo.sdk.converters.network.RequestHeaderConverter(jsonConverter),
                new com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter(jsonConverter),
                new com.belsavik.talrovo.sdk.converters.network.DeviceInstallResponseConverter(jsonConverter),
                new com.belsavik.talrovo.sdk.converters.network.DeviceLoginResponseConverter(jsonConverter),
                new com.belsavik.talrovo.sdk.converters.network.JsonBrokerResponseConverter(jsonConverter)));
        addService(new com.belsavik.talrovo.sdk.helpers.Base64.Encoder());
        addService(new com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements(sdkConfiguration.getApiEntitlements()));
        com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository authenticationTokenRepository =
                new com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository(
                        get(com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage.class));
        addService(authenticationTokenRepository);
        addService(new com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob(authenticationTokenRepository));
        addService(new com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob(
                authenticationTokenRepository));
        addService(new com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob(authenticationTokenRepository));
        addService(new com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob.Factory(authenticationTokenRepository));
        addService(new com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider(get(GetLocalEnvironmentInfoUseCase.class)));
        com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob.Factory plainHttpJobFactory =
                new com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob.Factory(get(ExceptionToErrorConverter.class));
        addService(plainHttpJobFactory);
        addService(new com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2.Factory(plainHttpJobFactory));
        new com.belsavik.talrovo.sdk.jobs.network.broker.BrokerNetworkJobsModule(sdkConfiguration).populateDependencies(this);
    }




    /**
     * Account and sign-in services.
     */
    private void addAccountServices(SdkConfiguration sdkConfiguration) {
        GetLoginStatusUseCase getLoginStatusUseCase = new GetLoginStatusUseCase(get(BrandedFileStorage.class));
        addService(getLoginStatusUseCase);
        com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory entitlementSummaryFactory =
                new com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory();
        addService(entitlementSummaryFactory);
        addService(new AccountJobs(get(TypedBrokerHttpJob2.class), getLoginStatusUseCase, entitlementSummaryFactory,
                get(com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier.class)));
    }




    /**
     * Brand data: stations and their converters.
     */
    private void addBrandDataServices(SdkConfiguration sdkConfiguration) {
        JsonConverter jsonConverter = get(JsonConverter.class);
        jsonConverter.addConverters(
                new com.belsavik.talrovo.sdk.converters.brand_data.BrandDataConvertersProvider(jsonConverter).provide());
        com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository stationsRepository =
                new com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository(
                        get(com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage.class), jsonConverter);
        addService(stationsRepository);
        addService(new com.belsavik.talrovo.sdk.jobs.brand_data.get.GetOriginStationsUseCase(stationsRepository));
        addService(new com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase.Factory(
                stationsRepository));
    }




    /**
     * Wallet and ticket services.
     */
    private void addWalletAndTicketServices(SdkConfiguration sdkConfiguration) {
        TypedBrokerHttpJob2 typedBrokerHttpJob2 = get(TypedBrokerHttpJob2.class);
        GetWalletIdUseCase getWalletIdUseCase = new GetWalletIdUseCase(typedBrokerHttpJob2);
        addService(getWalletIdUseCase);
        SyncTicketsJobExecutor syncTicketsJobExecutor = new SyncTicketsJobExecutor(typedBrokerHttpJob2,
                getWalletIdUseCase, get(EventBus.class));
        addService(syncTicketsJobExecutor);
        addService(new com.belsavik.talrovo.sdk.jobs.ticket.TicketJobs(typedBrokerHttpJob2, syncTicketsJobExecutor,
                get(com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository.class),
                get(com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider.class)));
    }




    /**
     * Purchase services and the purchase module.
     */
    private void addPurchaseServices(SdkConfiguration sdkConfiguration) {
        JsonConverter jsonConverter = get(JsonConverter.class);
        jsonConverter.addConverters(java.util.Arrays.<com.belsavik.talrovo.sdk.converters.BaseConverter<?>>asList(
                new com.belsavik.talrovo.sdk.converters.purchase.CardConverter(jsonConverter),
                new com.belsavik.talrovo.sdk.converters.purchase.PaymentOptionsInternalConverter(jsonConverter),
                new com.belsavik.talrovo.sdk.converters.purchase.PurchaseResultConverter(jsonConverter)));
        TypedBrokerHttpJob2 typedBrokerHttpJob2 = get(TypedBrokerHttpJob2.class);
        addService(new com.belsavik.talrovo.sdk.state.OrdersCache());
        addService(new com.belsavik.talrovo.sdk.state.FinalisedOrdersCache());
        addService(new com.belsavik.talrovo.sdk.jobs.config.PurchaseModes(sdkConfiguration.getPurchaseModes()));
        addService(new com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob(typedBrokerHttpJob2));
        addService(new com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient(typedBrokerHttpJob2));
        addService(new com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient(typedBrokerHttpJob2));
        addService(new com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm());
        addService(new com.belsavik.talrovo.sdk.jobs.token.GetTokenJob());
        addService(new com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob(
                get(GetLoginStatusUseCase.class)));
        addService(new com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService());
        addService(new com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayFactory());
        new com.belsavik.talrovo.sdk.jobs.purchase.PurchaseJobsModule(sdkConfiguration.getBrandId())
                .populateDependencies(this);
    }




    /**
     * Account-based ticketing services and their module.
     */
    private void addAccountBasedTicketingServices(SdkConfiguration sdkConfiguration) {
        JsonConverter jsonConverter = get(JsonConverter.class);
        jsonConverter.addConverters(java.util.Arrays.<com.belsavik.talrovo.sdk.converters.BaseConverter<?>>asList(
                new com.belsavik.talrovo.sdk.converters.abt.AccountTokenInternalConverter(jsonConverter),
                new com.belsavik.talrovo.sdk.converters.abt.BarcodeTokenInternalConverter(jsonConverter)));
        com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs etaHttpJobs =
                new com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs(get(TypedBrokerHttpJob2.class));
        addService(etaHttpJobs);
        addService(new com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob(get(TypedBrokerHttpJob2.class)));
        addService(new com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage(get(BrandedFileStorage.class),
                jsonConverter, get(com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier.class)));
        addService(new com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenFactory(
                get(com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider.class)));
        addService(new com.belsavik.talrovo.sdk.helpers.Base32());
        addService(new com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm());
        new com.belsavik.talrovo.sdk.jobs.abt.AccountBasedTicketingJobsModule(sdkConfiguration).populateDependencies(this);
        addService(new com.belsavik.talrovo.sdk.jobs.abt.TokenEntitlementJobs(get(GetLoginStatusUseCase.class),
                etaHttpJobs, get(com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory.class),
                get(com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements.class)));
    }




    /**
     * Stored value services and their module.
     */
    private void addStoredValueServices(SdkConfiguration sdkConfiguration) {
        TopUpInfoCache topUpInfoCache = new TopUpInfoCache();
        addService(topUpInfoCache);
        addService(new GetTopUpInfoInternalJob(get(TypedBrokerHttpJob2.class), get(JsonConverter.class), topUpInfoCache));
        new AndroidStoredValueJobsModule().populateDependencies(this);
        addService(new StoredValueJobs(get(TypedBrokerHttpJob2.class), get(GetTopUpInfoByIdUseCase.class),
                get(VerifyPaymentCardJob.class), get(PaymentDataFactory.class)));
    }
}
