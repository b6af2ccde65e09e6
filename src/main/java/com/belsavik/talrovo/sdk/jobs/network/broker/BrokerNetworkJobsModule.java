/*
 * Wires the broker networking graph into the service locator. It builds shared helpers once and
 * constructs each object before the ones that take it as an argument. It registers the factories,
 * jobs and executors other modules look up. Broker requests flow from the use case or typed jobs
 * through StringBrokerHttpJob or TypedBrokerHttpJob into BrokerHttpJob. Device authentication is
 * itself built on the typed broker job, and its executor is what StringBrokerHttpJob runs before
 * authenticated requests. The configuration supplies hostname, brand id, reporting channel and the
 * Base64 network key.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.DeviceAuthenticationJob;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainBodyHttpJob;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class BrokerNetworkJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Source of hostname, brand id, reporting channel and network key; read only while populating.
     */
    private final SdkConfiguration sdkConfiguration;

    public BrokerNetworkJobsModule(SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    /**
     * Looks up base services with serviceLocator.get, so those must already be in the locator when
     * this runs. Order inside matters because later objects take earlier local ones as constructor
     * arguments rather than fetching them back from the locator.
     */
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {

        // Dependencies
        PasswordGenerator passwordGenerator = new PasswordGenerator(
                serviceLocator.get(Base64.Encoder.class),
                serviceLocator.get(PlatformSecureRandomDataGenerator.class));

        // One mapper instance is shared by the response consumer, the typed job factory and the
        // authenticated typed job.
        BrokerErrorMapper brokerErrorMapper = new BrokerErrorMapper();
        // Every BrokerHttpJob built by the factory below hands its parsed replies to this single
        // consumer.
        BrokerResponseConsumer brokerResponseConsumer = new BrokerResponseConsumer(
                serviceLocator.get(ProcessBadAuthenticationTokenJob.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                brokerErrorMapper,
                serviceLocator.get(ErrorLogger.class));

        // Not registered itself; the same instance builds request headers for both
        // TypedBrokerHttpJob and StringBrokerHttpJob.
        GetBrokerRequestHeaderJob getBrokerRequestHeaderJob = new GetBrokerRequestHeaderJob(
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class),
                sdkConfiguration.getReportingChannel());

        // Registered so other code can create raw broker jobs, and also passed directly to the
        // typed and string jobs below.
        BrokerHttpJob.Factory brokerHttpJobFactory = new BrokerHttpJob.Factory(
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(),
                serviceLocator.get(CommonHeadersProvider.class),
                getEncryptionManagerFactory(serviceLocator),
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                brokerResponseConsumer,
                serviceLocator.get(ExceptionToErrorConverter.class));
        serviceLocator.addService(brokerHttpJobFactory);

        // Built before the device clients, because installing and logging in the device are sent
        // through typed broker jobs.
        TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory =
                new TypedBrokerHttpJob.Factory(
                        serviceLocator.get(JsonConverter.class),
                        getBrokerRequestHeaderJob,
                        brokerHttpJobFactory,
                        brokerErrorMapper);
        serviceLocator.addService(typedBrokerHttpJobFactory);

        // Gets its own encryption manager factory, built from the same configured network key as
        // the broker job's factory.
        EncryptMeHttpJob encryptMeHttpJob = new EncryptMeHttpJob(
                serviceLocator.get(PlainBodyHttpJob.Factory.class),
                getEncryptionManagerFactory(serviceLocator),
                serviceLocator.get(ExceptionToErrorConverter.class)
        );
        serviceLocator.addService(encryptMeHttpJob);

        // Both clients share the typed factory, so device install and login requests go through
        // BrokerHttpJob like any other broker call.
        DeviceInstallClient deviceInstallClient = new DeviceInstallClient(typedBrokerHttpJobFactory);
        DeviceLoginClient deviceLoginClient = new DeviceLoginClient(typedBrokerHttpJobFactory);

        // Needs the clients and the password generator built above, plus token-check, account and
        // save jobs already in the locator.
        AuthenticateDeviceJob authenticateDeviceJob = getAuthenticateDeviceJob(
                serviceLocator, deviceInstallClient, deviceLoginClient, passwordGenerator);
        AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor =
                getAuthenticateDeviceJobExecutor(serviceLocator, authenticateDeviceJob);
        // Registered for outside use and also handed to the interceptor and to
        // StringBrokerHttpJob, so all three share one executor.
        serviceLocator.addService(authenticateDeviceJobExecutor);

        BrokerHttpJobInterceptor brokerHttpJobInterceptor =
                new BrokerHttpJobInterceptor(authenticateDeviceJobExecutor);
        serviceLocator.addService(brokerHttpJobInterceptor);


        // Not registered directly; it is reached only through the authenticated typed job and the
        // use case factory created below.
        StringBrokerHttpJob stringBrokerHttpJob = new StringBrokerHttpJob(getBrokerRequestHeaderJob,
                serviceLocator.get(JsonConverter.class),
                brokerHttpJobFactory,
                authenticateDeviceJobExecutor);
        serviceLocator.addService(
                new AuthenticatedTypedBrokerHttpJob(
                        serviceLocator.get(JsonConverter.class),
                        brokerErrorMapper,
                        stringBrokerHttpJob));

        // The use case factory combines the entitlements check with the string job, which
        // authenticates first on each request.
        BrokerHttpUseCase.Factory brokerHttpUseCaseFactory = new BrokerHttpUseCase.Factory(
                serviceLocator.get(ApiEntitlements.class),
                stringBrokerHttpJob);
        serviceLocator.addService(brokerHttpUseCaseFactory);

    }

    /**
     * Decodes the Base64 network key on every call and returns a new factory each time; the random
     * data generator is fetched from the locator.
     */
    private SDKEncryptionManager.Factory getEncryptionManagerFactory(
            ServiceLocator serviceLocator) {
        return new SDKEncryptionManager.Factory(new Base64.Decoder().decode(
                sdkConfiguration.getNetworkKey()), serviceLocator.get(PlatformSecureRandomDataGenerator.class));
    }

    /**
     * Pairs the platform job executor with a fresh listener factory and the given authentication
     * job.
     */
    private AuthenticateDeviceJobExecutor getAuthenticateDeviceJobExecutor(ServiceLocator serviceLocator,
                                                                           AuthenticateDeviceJob authenticateDeviceJob) {
        final OnSingleJobExecutedListener.Factory onSingleJobExecutedListenerFactory = new OnSingleJobExecutedListener.Factory();
        return new AuthenticateDeviceJobExecutor(serviceLocator.get(PlatformJobExecutor.class),
                onSingleJobExecutedListenerFactory,
                authenticateDeviceJob);
    }

    /**
     * Collects everything device authentication needs; the install and login clients come in as
     * arguments, and the remaining collaborators are fetched from the locator.
     */
    private DeviceAuthenticationJob getDeviceAuthenticationJob(ServiceLocator serviceLocator,
                                                 DeviceInstallClient deviceInstallClient,
                                                 DeviceLoginClient deviceLoginClient,
                                                 GetDeviceAccountJob getDeviceAccountJob,
                                                 PasswordGenerator passwordGenerator) {
        return new DeviceAuthenticationJob(
                deviceInstallClient,
                deviceLoginClient,
                getDeviceAccountJob,
                serviceLocator.get(SaveAppIdAndPasswordJob.Factory.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                passwordGenerator,
                serviceLocator.get(PlatformEventsNotifier.class)
        );
    }

    /**
     * Builds the device authentication job first, then combines it with the token validity check
     * job.
     */
    private AuthenticateDeviceJob getAuthenticateDeviceJob(ServiceLocator serviceLocator,
                                                 DeviceInstallClient deviceInstallClient,
                                                 DeviceLoginClient deviceLoginClient,
                                                 PasswordGenerator passwordGenerator) {
        DeviceAuthenticationJob deviceAuthenticationJob = getDeviceAuthenticationJob(serviceLocator,
                deviceInstallClient,
                deviceLoginClient,
                serviceLocator.get(GetDeviceAccountJob.class),
                passwordGenerator);
        return new AuthenticateDeviceJob(
                serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
                deviceAuthenticationJob
        );
    }
}
