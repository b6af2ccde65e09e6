package com.belsavik.talrovo.sdk

import android.app.Application

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.common.refresh.RefreshSavedDataJob
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase
import com.belsavik.talrovo.sdk.jobs.data_migration.MigrateDataJob
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.error_logging.LogRetailAppErrorsJob
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpUseCase
import com.belsavik.talrovo.sdk.jobs.storage.DeleteOldCachedFilesJob
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo
import com.belsavik.talrovo.sdk.platform.PlatformTalroVoSdk
import com.belsavik.talrovo.sdk.platform.events.EventBus
import com.belsavik.talrovo.sdk.platform.events.NotificationService
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor
import com.belsavik.talrovo.sdk.platform.lifecycle.ForegroundDetector
import com.belsavik.talrovo.sdk.platform.storage.FileStorageMigrationExecutor
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.UiElements
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration

/**
 * One instance is kept per brand ID and environment pair. Building another with the same pair
 * replaces the earlier one in the global lookup and detaches its foreground detector.
 */
open class AndroidTalroVoSdk protected constructor(
    foregroundDetectorEnabled: Boolean,
    errorLoggingEnabled: Boolean,
    application: Application,
    sdkConfiguration: SdkConfiguration,
    val uiConfiguration: UiConfiguration,
    migrationData: MigrationData?
) : PlatformTalroVoSdk(
    AndroidServiceLocator(sdkConfiguration, application, uiConfiguration, errorLoggingEnabled)
) {
    /**
     * Use cases that deal with purchases or pre-purchase configuration.
     *
     */
    val purchaseUseCases: PurchaseUseCases
    /**
     * Use cases that deal with data content that is set up by the developer.
     */
    val brandDataUseCases: BrandDataUseCases
    /**
     * Use cases that deal with account creation/changes and account discovery.
     *
     */
    val accountUseCases: AccountUseCases
    /**
     * Use cases that manipulate account stored value or discount.
     *
     */
    val storedValueUseCases: StoredValueUseCases
    /**
     * Use cases that manage the Wallet.
     * Gifts, renewals will appear in the Wallet for inspection or JSON extraction.
     *
     */
    val walletUseCases: WalletUseCases
    /**
     * Use cases that manage the active Ticket.
     *
     */
    val ticketUseCases: TicketUseCases
    /**
     * Use cases that configure the SDK persistence access level.
     *
     */
    val storageUseCases: StorageUseCases
    /**
     * Use cases that allow purchase and validation of Account Based Tickets.
     *
     */
    val accountBasedTicketingUseCases: AccountBasedTicketingUseCases
    /**
     * Use cases that retrieve, display and manage In-App Messages.
     *
     */
    val inAppMessagingUseCases: InAppMessagingUseCases
    /**
     * Notification publisher.
     * Reference to the API access point to register
     * callbacks for notifications from the Talrovo SDK.
     *
     */
    val notificationService: NotificationService
    /**
     * Access point for the UI Elements available in the SDK.
     *
     *
     * These elements are subclasses of `View`s that display
     * specific features of tickets or account elements.
     */
    internal val uiElements: UiElements
    /**
     * Access point for error logging.
     * Used to log errors in the Error Log for diagnosis
     * and support resolution.
     */
    internal val errorLogger: ErrorLogger
    /**
     * The Brand ID passed in to the sdkConfiguration.
     */
    val brandId: String
    /**
     * The Environment passed in to the sdkConfiguration.
     */
    private val environment: String

    private val useCaseExecutor: UseCaseExecutor

    /**
     * Stays null when the foreground detector is disabled, and unregistering is then a no-op.
     */
    private var foregroundDetector: ForegroundDetector? = null
    private val application: Application

    init {
        this.application = application

        // Must be created before the use case groups below, which all share this executor.
        this.useCaseExecutor = UseCaseExecutor(serviceLocator)

        this.purchaseUseCases = PurchaseUseCases(serviceLocator, useCaseExecutor)
        this.brandDataUseCases = BrandDataUseCases(serviceLocator, useCaseExecutor)
        this.accountUseCases = AccountUseCases(serviceLocator, useCaseExecutor)
        this.storedValueUseCases = StoredValueUseCases(serviceLocator, useCaseExecutor)
        this.walletUseCases = WalletUseCases(serviceLocator, useCaseExecutor)
        this.ticketUseCases = TicketUseCases(serviceLocator, useCaseExecutor)
        this.storageUseCases = StorageUseCases(serviceLocator, useCaseExecutor)
        this.accountBasedTicketingUseCases =
            AccountBasedTicketingUseCases(serviceLocator, useCaseExecutor)
        this.inAppMessagingUseCases = InAppMessagingUseCases(serviceLocator, useCaseExecutor)

        this.notificationService =
            NotificationService(serviceLocator.get(EventBus::class.java))

        this.uiElements = UiElements(serviceLocator)
        this.errorLogger = serviceLocator.get(ErrorLogger::class.java)
        // brandId and environment must be assigned before the identifier is read further down,
        // since the identifier is built from both.
        this.brandId = sdkConfiguration.getBrandId()
        this.environment = sdkConfiguration.getEnvironment()

        // Runs before the instance is stored in the map. If the data migration on the next line
        // throws, construction fails, no foreground detector is registered and any previous
        // instance stays reachable through getInstance.
        startAsyncSdkMigrationTask()
        migrateDataFromClientApp(migrationData)

        // Reads the map before this instance is stored, so any entry here is an older instance
        // with the same brand ID and environment. Its detector is unregistered so it stops
        // triggering refreshes once this instance replaces it.
        instanceMap[identifier]?.unregisterForegroundDetector()
        if (foregroundDetectorEnabled) {
            registerForegroundDetector(application, serviceLocator)
        }

        // Add this instance to the global map of possible instances
        instanceMap[identifier] = this
    }

    /**
     * A string that unique identifies this SDK, which combines the brand ID and environment. Used to retrieve an
     * instance from [getInstanceMap].
     */
    val identifier: String
        get() = "$brandId-$environment"

    /**
     * Gets the [Application] for this instance's Android context.
     *
     * @return The Application context.
     */
    protected override fun getTargetContext(): Any = application

    /**
     * Loads configuration data included in the local Just Ride network broker.
     */
    fun getLocalEnvironmentInfo(useCaseCallback: UseCaseCallback<LocalEnvironmentInfo>?) {
        val useCase = serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java)
        // Callback variant: the use case runs through the shared executor instead of on the
        // caller's thread.
        useCaseExecutor.execute({ useCase.execute() }, useCaseCallback)
    }

    /**
     * Blocking call, need to call in separate thread
     *
     * @return LocalEnvironmentInfo
     */
    fun getLocalEnvironmentInfo(): UseCaseResult<LocalEnvironmentInfo> {
        val useCase = serviceLocator.get(GetLocalEnvironmentInfoUseCase::class.java)
        // Runs the use case directly on the calling thread and wraps its result.
        return UseCaseResult(useCase.execute())
    }

    /**
     * Delete all the data from this device, equivalent to a factory reset.
     * Blocking call, need to call in separate thread
     *
     * @return The result representing the action succeeded or failure details.
     */
    fun resetDeviceData(): UseCaseResult<Void?> {
        val resetDeviceDataUseCase = serviceLocator.get(ResetDeviceDataUseCase::class.java)
        // Runs on the calling thread. The result carries failure details instead of throwing.
        return UseCaseResult(resetDeviceDataUseCase.execute())
    }

    /**
     * Delete all the data from this device, equivalent to a factory reset.
     *
     * @param useCaseCallback The callback to invoke with the response.
     */
    fun resetDeviceData(useCaseCallback: UseCaseCallback<Void?>?) {
        val resetDeviceDataUseCase = serviceLocator.get(ResetDeviceDataUseCase::class.java)
        useCaseExecutor.execute({ resetDeviceDataUseCase.execute() }, useCaseCallback)
    }

    /**
     *
     * Execute an authenticated Broker API request to explicitly pass in a HTTP method,
     * endpoint, and request body. Blocking call, need to call in separate thread
     *
     * @param httpMethod The HTTP method for the request
     * @param endpoint   The endpoint to make the request to
     * @param requestBody The request body to send.
     * @return The result representing the response from the broker.
     * @see [Error](../error/Error.html)
     */
    fun executeBrokerRequest(
        httpMethod: String, endpoint: String, requestBody: String
    ): UseCaseResult<String> {
        val factory = serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
        val brokerHttpUseCase = factory.create(httpMethod, endpoint, requestBody)
        return UseCaseResult(brokerHttpUseCase.execute())
    }

    /**
     *
     * Execute an authenticated Broker API request to explicitly pass in a HTTP method,
     * endpoint, and request body.
     *
     * @param useCaseCallback The callback to invoke with the response.
     * @param httpMethod      The HTTP method for the request
     * @param endpoint        The endpoint to make the request to
     * @param requestBody     The request body to send.
     * @see [Error](../error/Error.html)
     */
    fun executeBrokerRequest(
        httpMethod: String, endpoint: String, requestBody: String, useCaseCallback: UseCaseCallback<String>?
    ) {
        val factory = serviceLocator.get(BrokerHttpUseCase.Factory::class.java)
        val brokerHttpUseCase = factory.create(httpMethod, endpoint, requestBody)
        // The broker use case is handed to the executor directly, without a wrapping lambda.
        useCaseExecutor.execute(brokerHttpUseCase, useCaseCallback)
    }

    /**
     * Log this error to the SDK logs that can be sent to Talrovo.
     *
     * @param  errorToLog a reference to the Error object that should be logged.
     * @return The result representing the action succeeded or failure details.
     * @see [Error](../error/Error.html)
     */
    fun logAppError(errorToLog: com.belsavik.talrovo.sdk.error.Error): UseCaseResult<Void?> {
        val job = serviceLocator.get(LogRetailAppErrorsJob::class.java)
        // Logs on the calling thread and wraps the job result for the caller.
        return UseCaseResult(job.logError(errorToLog))
    }

    /**
     * Registers a [ForegroundDetector] with the passed in [Application] so
     * the Talrovo SDK can handle app foregrounded actions.
     *
     * @param application  the [Application] for this SDK.
     * @param serviceLocator the [ServiceLocator] for this SDK.
     */
    private fun registerForegroundDetector(
        application: Application, serviceLocator: ServiceLocator
    ) {
        // Captures the service locator passed in, so refreshes use the same locator this instance
        // was built with.
        val onAppForegroundedListener = ForegroundDetector.OnAppForegroundedListener {
            refreshSavedData(serviceLocator)
        }

        val detector = ForegroundDetector(onAppForegroundedListener)
        foregroundDetector = detector
        application.registerActivityLifecycleCallbacks(detector)

        // Fires the listener once straight away, so saved data is refreshed at construction rather
        // than only on the first later lifecycle event.
        onAppForegroundedListener.onAppForegrounded()
    }

    /**
     * Unregisters the [ForegroundDetector] if one is registered.
     *
     *
     * Called on the previous instance with the same identifier when a new SDK instance is created.
     */
    private fun unregisterForegroundDetector() {
        // Copied into a local because a mutable property cannot be smart-cast after the null
        // check.
        val foregroundDetector = this.foregroundDetector
        if (foregroundDetector != null) {
            // Only removes the lifecycle callbacks. The field keeps its reference afterwards.
            application.unregisterActivityLifecycleCallbacks(foregroundDetector)
        }
    }

    /**
     * Called on every foreground event and once at registration. It submits both jobs to the
     * executor and does not wait for them.
     */
    private fun refreshSavedData(serviceLocator: ServiceLocator) {
        val jobExecutor = serviceLocator.get(PlatformJobExecutor::class.java)

        val refreshSavedDataJob = serviceLocator.get(RefreshSavedDataJob::class.java)
        // The refresh and the cache cleanup are submitted as two separate jobs.
        jobExecutor.execute(refreshSavedDataJob::execute)

        val deleteOldCachedFilesJob = serviceLocator.get(DeleteOldCachedFilesJob::class.java)
        jobExecutor.execute { deleteOldCachedFilesJob.deleteOldCachedFiles() }
    }

    private fun startAsyncSdkMigrationTask() {
        serviceLocator.get(FileStorageMigrationExecutor::class.java).startAsyncMigration()
    }

    @Throws(TalroVoSdkException::class)
    private fun migrateDataFromClientApp(migrationData: MigrationData?) {
        // A null value skips client data migration entirely.
        if (migrationData != null) {
            val migrateDataJob = serviceLocator.get(MigrateDataJob.Factory::class.java).create(migrationData)
            val jobResult: JobResult<Void> = migrateDataJob.execute()

            // A failed migration is turned into an exception, so the SDK is never returned with
            // partly migrated data. The message carries the full nested error description.
            if (jobResult.hasFailed()) {
                throw TalroVoSdkException(
                    "Failed migrating the provided data into the Talrovo SDK: " + jobResult.getFailure().getRecursiveErrorDescription()
                )
            }
        }
    }

    companion object {
        /**
         * LinkedHashMap keeps insertion order. Replacing an existing identifier overwrites the
         * value but keeps its original position.
         */
        private val instanceMap: MutableMap<String, AndroidTalroVoSdk> = LinkedHashMap()

        /**
         * Creates a new [AndroidTalroVoSdkBuilder] with a default setting for the foreground detector option.
         *
         * @return A new builder for creating a [AndroidTalroVoSdk] instance.
         */
        @JvmStatic
        fun builder(): AndroidTalroVoSdkBuilder {
            // The default builder turns the foreground detector on.
            return builder(true)
        }

        /**
         * Creates a new [AndroidTalroVoSdkBuilder] with the given setting for the foreground detector option.
         *
         *
         * The option may be needed if you are running your own foreground detection service, but likely isn't necessary
         * for most integrations. You can use this builder as a way to disable the built in foreground detection if you
         * want your own implementation instead. The [AndroidTalroVoSdk] will not have its refresh saved data
         * methods called automatically when the app is foregrounded, so you will need to run those methods
         * yourself.
         *
         * @param foregroundDetectorEnabled Whether the SDK should initialize a foreground detector to trigger refresh data
         * methods automatically.
         * @return A new builder for creating a [AndroidTalroVoSdk] instance.
         */
        @JvmStatic
        protected fun builder(foregroundDetectorEnabled: Boolean): AndroidTalroVoSdkBuilder {
            // Protected, so only subclasses can turn off the built-in foreground detection.
            return AndroidTalroVoSdkBuilder(foregroundDetectorEnabled)
        }

        /**
         * Gets the correct [AndroidTalroVoSdk] for the identifier.
         *
         * @param identifier The identifier for the SDK instance, created from the brand ID and the environment parameter
         * that was used to create the instance.
         * @return The [AndroidTalroVoSdk] for the combination of brand ID and environment.
         * @see identifier
         * @throws MissingSDKException Thrown if no instance matching the given brand ID and environment can be found.
         */
        @JvmStatic
        @Throws(MissingSDKException::class)
        fun getInstance(identifier: String): AndroidTalroVoSdk {
            // An identifier has the form brandId-environment, for example brand "abc" with
            // environment "prod" gives "abc-prod".
            val sdkInstance = instanceMap[identifier]

            // A missing identifier throws instead of returning null, so callers must handle
            // MissingSDKException.
            if (sdkInstance != null) {
                return sdkInstance
            } else {
                throw MissingSDKException("No AndroidTalroVoSdk instance found which matches the provided identifier.")
            }
        }

        /**
         * Returns the map that stores references to the [AndroidTalroVoSdk] instances that have been created.
         *
         * @return The map storing references to the active SDK instances.
         */
        @JvmStatic
        protected fun getInstanceMap(): Map<String, AndroidTalroVoSdk> {
            // Returns the live map itself, typed read-only, so callers see instances added or
            // replaced later.
            return instanceMap
        }
    }
}
