/*
 * Builds and registers every SDK service for one brand when constructed, using the
 * ServiceLocator's addService and get. The constructor first adds the configuration, event,
 * job-executor, JSON, error-logging and environment services. It then runs the platform, network,
 * account, brand-data, wallet-and-ticket, purchase, account-based-ticketing and stored-value steps
 * in a fixed order, and last adds the reset, refresh and migration services. Each step reads
 * services registered by earlier steps or by modules, and several steps add converters to the one
 * shared JsonConverter, so a step must stay after every step it reads from.
 */
package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.abt.AccountTokenInternalConverter;
import com.belsavik.talrovo.sdk.converters.abt.BarcodeTokenInternalConverter;
import com.belsavik.talrovo.sdk.converters.brand_data.BrandDataConvertersProvider;
import com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter;
import com.belsavik.talrovo.sdk.converters.network.JsonBrokerResponseConverter;
import com.belsavik.talrovo.sdk.converters.network.RequestHeaderConverter;
import com.belsavik.talrovo.sdk.converters.purchase.CardConverter;
import com.belsavik.talrovo.sdk.converters.purchase.PaymentOptionsInternalConverter;
import com.belsavik.talrovo.sdk.converters.purchase.PurchaseResultConverter;
import com.belsavik.talrovo.sdk.crypto.AndroidCryptoModule;
import com.belsavik.talrovo.sdk.crypto.AndroidKeyStoreModule;
import com.belsavik.talrovo.sdk.crypto.AndroidObfuscationModule;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.Hex;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.jobs.abt.AccountBasedTicketingJobsModule;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenFactory;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.talrovo.sdk.jobs.abt.TokenEntitlementJobs;
import com.belsavik.talrovo.sdk.jobs.account.AccountJobs;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.common.refresh.RefreshSavedDataJob;
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.data_migration.MigrateDataJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.error_logging.LogRetailAppErrorsJob;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainBodyHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerNetworkJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseJobsModule;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentCardJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.AndroidStoredValueJobsModule;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetTopUpInfoByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetTopUpInfoInternalJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.StoredValueJobs;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketJobs;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.crypto.SecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.UUIDGenerator;
import com.belsavik.talrovo.sdk.platform.events.EventBus;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.info.AndroidInfoModule;
import com.belsavik.talrovo.sdk.platform.storage.AndroidStorageModule;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import java.io.File;
import java.util.Arrays;

/**
 * The SDK's services for one brand, built in dependency order: each module finds what it needs
 * among the services added before it.
 */
class AndroidServiceLocator extends ServiceLocator {

    AndroidServiceLocator(SdkConfiguration sdkConfiguration, Application application,
                          UiConfiguration uiConfiguration, boolean errorLoggingEnabled) {
        // The two configurations go in first so that any later service or module can read them.
        addService(sdkConfiguration);
        addService(uiConfiguration);
        // Registered under a name as well as a type, like the Talrovo path below, so a lookup must
        // use the same name.
        addService("supportedFeatureList", sdkConfiguration.getSupportedFeatures());
        addService(new EventBus());
        addService(new AndroidJobExecutor());
        addService(new JsonConverter());
        addService(new ExceptionToErrorConverter());
        // The log file sits in the app's files folder and is named from the brand id: for brand id
        // demo it is demo-sdk.log. The errorLoggingEnabled flag is passed to the logger, so the
        // logger is registered either way.
        ErrorLogger errorLogger = new ErrorLogger(errorLoggingEnabled,
                new File(application.getFilesDir(), sdkConfiguration.getBrandId() + "-sdk.log"));
        addService(errorLogger);
        // Needs ExceptionToErrorConverter, which is why that converter is added just above.
        addService(new LogRetailAppErrorsJob(errorLogger, get(ExceptionToErrorConverter.class)));
        addService(new GetLocalEnvironmentInfoUseCase(application, sdkConfiguration.getBrandId()));

        // Step order matters. The account step needs the broker job and storage from the platform
        // and network steps. TicketJobs in the wallet step needs StationsRepository from brand
        // data. Account-based ticketing needs EntitlementSummaryFactory from the account step and
        // ApiEntitlements from the network step.
        addPlatformServices(sdkConfiguration, application);
        addNetworkServices(sdkConfiguration, application);
        addAccountServices(sdkConfiguration);
        addBrandDataServices(sdkConfiguration);
        addWalletAndTicketServices(sdkConfiguration);
        addPurchaseServices(sdkConfiguration);
        addAccountBasedTicketingServices(sdkConfiguration);
        addStoredValueServices(sdkConfiguration);

        // Added after every step because it needs SyncTicketsJobExecutor from the wallet step and
        // the directory path registered by name in the platform step. Looking up String.class with
        // that same name returns the path.
        addService(new ResetDeviceDataUseCase(new File(get(String.class, "pathToTalrovoDirectory")),
                get(SecretKeyProvider.class), get(AuthenticationTokenRepository.class), get(StationsRepository.class),
                get(SyncTicketsJobExecutor.class)));
        // AuthenticateDeviceJobExecutor is not added in this class, so it must already be
        // registered by a module populated earlier.
        addService(new RefreshSavedDataJob(get(AuthenticateDeviceJobExecutor.class), get(SyncTicketsJobExecutor.class)));
        // The migration factory wraps the SaveAppIdAndPasswordJob.Factory added in the network
        // step.
        addService(new MigrateDataJob.Factory(get(SaveAppIdAndPasswordJob.Factory.class)));
    }

    /**
     * Storage, crypto and device services, and the modules that build on them.
     */
    private void addPlatformServices(SdkConfiguration sdkConfiguration, Application application) {
        // Generators, the clock and in-memory storage come first so the modules at the end of this
        // step can find them.
        addService(new UUIDGenerator());
        addService(new SecureRandomDataGenerator());
        addService(new CurrentTimeProvider());
        addService(new PlatformEncryptedMemoryStorage());
        addService(new Hex.Encoder());
        addService(new PrependBrandFunction(sdkConfiguration.getBrandId()));
        // Kept data lives under the files folder: the Talrovo folder under the cache folder holds
        // only temporary files, which DeleteOldCachedFilesJob clears.
        addService("pathToTalrovoDirectory", new File(application.getFilesDir(),
                Folder.getTalrovoFolderName()).getPath());

        // Each module populates this locator in turn, so it can read what the lines above and the
        // modules before it added.
        new AndroidInfoModule(application).populateDependencies(this);
        new AndroidObfuscationModule().populateDependencies(this);
        new AndroidKeyStoreModule().populateDependencies(this);
        new AndroidStorageModule(application).populateDependencies(this);
        new AndroidCryptoModule().populateDependencies(this);
    }

    /**
     * Network services, and the broker module that builds on them.
     */
    private void addNetworkServices(SdkConfiguration sdkConfiguration, Application application) {
        // Converters are added to the existing JsonConverter instance, so every service already
        // holding it sees them; each converter is given that same instance.
        JsonConverter jsonConverter = get(JsonConverter.class);
        jsonConverter.addConverters(Arrays.<BaseConverter<?>>asList(
                new RequestHeaderConverter(jsonConverter),
                new EmptyBrokerResponseConverter(jsonConverter),
                new JsonBrokerResponseConverter(jsonConverter)));
        addService(new Base64.Encoder());
        addService(new ApiEntitlements(sdkConfiguration.getApiEntitlements()));
        AuthenticationTokenRepository authenticationTokenRepository =
                new AuthenticationTokenRepository(
                        get(BrandedFileStorage.class));
        // One repository instance is shared by the four authentication jobs below.
        addService(authenticationTokenRepository);
        addService(new ProcessBadAuthenticationTokenJob(authenticationTokenRepository));
        addService(new CheckAuthenticationTokenValidityJob(
                authenticationTokenRepository));
        addService(new GetDeviceAccountJob(authenticationTokenRepository));
        addService(new SaveAppIdAndPasswordJob.Factory(authenticationTokenRepository));
        addService(new CommonHeadersProvider(get(GetLocalEnvironmentInfoUseCase.class)));
        // A single factory is registered and also wrapped by the body-variant factory, so both
        // rely on the same error converter.
        PlainHttpJob.Factory plainHttpJobFactory =
                new PlainHttpJob.Factory(get(ExceptionToErrorConverter.class));
        addService(plainHttpJobFactory);
        addService(new PlainBodyHttpJob.Factory(plainHttpJobFactory));
        // Populated after everything above, in keeping with the rule that modules read only
        // services added earlier.
        new BrokerNetworkJobsModule(sdkConfiguration).populateDependencies(this);
    }

    /**
     * Account and sign-in services.
     */
    private void addAccountServices(SdkConfiguration sdkConfiguration) {
        // The same GetLoginStatusUseCase instance is registered and passed straight to
        // AccountJobs. Later steps fetch it with get for payments and token entitlements.
        GetLoginStatusUseCase getLoginStatusUseCase = new GetLoginStatusUseCase(get(BrandedFileStorage.class));
        addService(getLoginStatusUseCase);
        EntitlementSummaryFactory entitlementSummaryFactory =
                new EntitlementSummaryFactory();
        addService(entitlementSummaryFactory);
        // AuthenticatedTypedBrokerHttpJob and PlatformEventsNotifier are not added in this class,
        // so they must be registered by modules populated in earlier steps.
        addService(new AccountJobs(get(AuthenticatedTypedBrokerHttpJob.class), getLoginStatusUseCase, entitlementSummaryFactory,
                get(PlatformEventsNotifier.class)));
    }

    /**
     * Brand data: stations and their converters.
     */
    private void addBrandDataServices(SdkConfiguration sdkConfiguration) {
        JsonConverter jsonConverter = get(JsonConverter.class);
        // Brand data converters are registered before StationsRepository is built with the same
        // converter.
        jsonConverter.addConverters(
                new BrandDataConvertersProvider(jsonConverter).provide());
        StationsRepository stationsRepository =
                new StationsRepository(
                        get(BrandedFileStorage.class), jsonConverter);
        addService(stationsRepository);
        addService(new GetOriginStationsUseCase(stationsRepository));
        // Destination lookups depend on an origin, so only a factory is registered;
        // BrandDataUseCases builds one use case per origin id from it.
        addService(new GetDestinationStationsUseCase.Factory(
                stationsRepository));
    }

    /**
     * Wallet and ticket services.
     */
    private void addWalletAndTicketServices(SdkConfiguration sdkConfiguration) {
        // One broker job instance serves every service in this step.
        AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob = get(AuthenticatedTypedBrokerHttpJob.class);
        GetWalletIdUseCase getWalletIdUseCase = new GetWalletIdUseCase(authenticatedTypedBrokerHttpJob);
        addService(getWalletIdUseCase);
        // This SyncTicketsJobExecutor is shared by TicketJobs here and by the reset and refresh
        // services added at the end of the constructor.
        SyncTicketsJobExecutor syncTicketsJobExecutor = new SyncTicketsJobExecutor(authenticatedTypedBrokerHttpJob,
                getWalletIdUseCase, get(EventBus.class));
        addService(syncTicketsJobExecutor);
        // Needs StationsRepository, which is why this step runs after brand data.
        addService(new TicketJobs(authenticatedTypedBrokerHttpJob, syncTicketsJobExecutor,
                get(StationsRepository.class),
                get(CurrentTimeProvider.class)));
    }

    /**
     * Purchase services and the purchase module.
     */
    private void addPurchaseServices(SdkConfiguration sdkConfiguration) {
        JsonConverter jsonConverter = get(JsonConverter.class);
        // Purchase converters follow the same pattern: each is added to, and built with, the
        // shared JsonConverter.
        jsonConverter.addConverters(Arrays.<BaseConverter<?>>asList(
                new CardConverter(jsonConverter),
                new PaymentOptionsInternalConverter(jsonConverter),
                new PurchaseResultConverter(jsonConverter)));
        AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob = get(AuthenticatedTypedBrokerHttpJob.class);
        addService(new OrdersCache());
        addService(new FinalisedOrdersCache());
        addService(new PurchaseModes(sdkConfiguration.getPurchaseModes()));
        addService(new FOrcHttpJob(authenticatedTypedBrokerHttpJob));
        addService(new ProductLookupClient(authenticatedTypedBrokerHttpJob));
        addService(new CalculateFeeClient(authenticatedTypedBrokerHttpJob));
        addService(new LuhnAlgorithm());
        addService(new GetTokenJob());
        // Reads the GetLoginStatusUseCase registered in the account step.
        addService(new GetAccountIdForPaymentsJob(
                get(GetLoginStatusUseCase.class)));
        addService(new PlatformGeolocationService());
        addService(new GooglePayFactory());
        // Populated after all the purchase services above, so they are already registered when the
        // module reads the locator.
        new PurchaseJobsModule(sdkConfiguration.getBrandId())
                .populateDependencies(this);
    }

    /**
     * Account-based ticketing services and their module.
     */
    private void addAccountBasedTicketingServices(SdkConfiguration sdkConfiguration) {
        JsonConverter jsonConverter = get(JsonConverter.class);
        jsonConverter.addConverters(Arrays.<BaseConverter<?>>asList(
                new AccountTokenInternalConverter(jsonConverter),
                new BarcodeTokenInternalConverter(jsonConverter)));
        // Kept in a local so the same instance reaches TokenEntitlementJobs below.
        ETAHttpJobs etaHttpJobs =
                new ETAHttpJobs(get(AuthenticatedTypedBrokerHttpJob.class));
        addService(etaHttpJobs);
        addService(new DataStoreHttpJob(get(AuthenticatedTypedBrokerHttpJob.class)));
        addService(new BarcodeTokenStorage(get(BrandedFileStorage.class),
                jsonConverter, get(PlatformEventsNotifier.class)));
        addService(new BarcodeTokenFactory(
                get(CurrentTimeProvider.class)));
        addService(new Base32());
        // Populated before TokenEntitlementJobs is added. That service takes the login-status use
        // case and EntitlementSummaryFactory from the account step, and ApiEntitlements from the
        // network step.
        new AccountBasedTicketingJobsModule(sdkConfiguration).populateDependencies(this);
        addService(new TokenEntitlementJobs(get(GetLoginStatusUseCase.class),
                etaHttpJobs, get(EntitlementSummaryFactory.class),
                get(ApiEntitlements.class)));
    }

    /**
     * Stored value services and their module.
     */
    private void addStoredValueServices(SdkConfiguration sdkConfiguration) {
        // One cache instance is registered and also handed to the internal top-up job.
        TopUpInfoCache topUpInfoCache = new TopUpInfoCache();
        addService(topUpInfoCache);
        addService(new GetTopUpInfoInternalJob(get(AuthenticatedTypedBrokerHttpJob.class), get(JsonConverter.class), topUpInfoCache));
        // The module runs before StoredValueJobs is added. GetTopUpInfoByIdUseCase,
        // VerifyPaymentCardJob and PaymentDataFactory are not added in this class, so they must be
        // registered by this point.
        new AndroidStoredValueJobsModule().populateDependencies(this);
        addService(new StoredValueJobs(get(AuthenticatedTypedBrokerHttpJob.class), get(GetTopUpInfoByIdUseCase.class),
                get(VerifyPaymentCardJob.class), get(PaymentDataFactory.class)));
    }
}
