package com.talrovo.cordova;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.talrovo.android.platform.crypto.EncryptionKeyLoader;
import com.talrovo.android.platform.system.EntropyGatherer;
import com.talrovo.platform.crypto.EncryptionHelper;
import com.talrovo.platform.crypto.EncryptionManagerFactory;
import com.logentries.logger.AndroidLogger;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdkBuilder;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.generators.abt.PayloadGenerationResult;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;
import com.belsavik.talrovo.sdk.platform.events.Subscription;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketActivity;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketScreenConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Talrovo extends CordovaPlugin {
    /**
     * This is sent when turning an SDK result or error into JSON fails. It is separate from the
     * "ERROR_READING_JSON" sent for bad arguments.
     */
    private static final String ERROR_CREATING_JSON = "Error creating JSON";
    public AccountBarcodeGenerator accountBarcodeGenerator;
    private EncryptionHelper encryptionHelper;
    private EncryptionManagerFactory encryptionManagerFactory;
    private AndroidLogger logger;
    private ConfigureUniversalTicketActions myTicketProvider;
    private AndroidTalroVoSdk sdkInstance;
    private UseCaseExecutor useCaseExecutor;
    /**
     * The subscriptions list is replaced on every onEvent call after the old entries are
     * cancelled.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * One converter is shared by this class and every callback it creates.
     */
    private final JsonConverter jsonConverter = new JsonConverter();

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The executor is built once per plugin instance. walletAllTickets and
        // purchaseGetSavedCards depend on it.
        this.useCaseExecutor = new UseCaseExecutor(this.cordova);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Only init and initUniversalTicket take this class-wide lock. Every other action runs
        // without it, even though they read sdkInstance and myTicketProvider.
        try {
            if (action.equals("init")) {
                synchronized (Talrovo.class) {
                    initSDK(callbackContext, args);
                }
                return true;
            }
            if (action.equals("onEvent")) {
                onEvent(callbackContext);
                return true;
            }
            if (action.equals("enrolMobileBarcode")) {
                enrolMobileBarcode(callbackContext);
                return true;
            }
            if (action.equals("enrolBarcodeTokenWithLabel")) {
                enrolBarcodeTokenWithLabel(callbackContext, args);
                return true;
            }
            if (action.equals("updateTokenLabel")) {
                updateTokenLabel(callbackContext, args);
                return true;
            }
            if (action.equals("createAccountBarcodeGenerator")) {
                createAccountBarcodeGenerator(callbackContext);
                return true;
            }
            if (action.equals("generateAccountBarcode")) {
                generateAccountBarcode(callbackContext);
                return true;
            }
            if (action.equals("syncBarcodeToken")) {
                syncBarcodeToken(callbackContext);
                return true;
            }
            if (action.equals("getTravelTokens")) {
                getTravelTokens(callbackContext);
                return true;
            }
            if (action.equals("accountTokensInfo")) {
                accountTokensInfo(callbackContext);
                return true;
            }
            if (action.equals("getBarcodeToken")) {
                getBarcodeToken(callbackContext);
                return true;
            }
            if (action.equals("registerSmartCard")) {
                registerSmartCard(callbackContext, args);
                return true;
            }
            if (action.equals("associateSmartCard")) {
                associateSmartCard(callbackContext, args);
                return true;
            }
            if (action.equals("walletId")) {
                walletId(callbackContext);
                return true;
            }
            if (action.equals("walletStatus")) {
                walletStatus(callbackContext);
                return true;
            }
            if (action.equals("walletSync")) {
                walletSync(callbackContext);
                return true;
            }
            if (action.equals("walletContents")) {
                walletContents(callbackContext);
                return true;
            }
            if (action.equals("walletAllTickets")) {
                walletAllTickets(callbackContext);
                return true;
            }
            if (action.equals("refreshTicketShortcuts")) {
                refreshTicketShortcuts(args);
                return true;
            }
            if (action.equals("accountLoginStatus")) {
                accountLoginStatus(callbackContext);
                return true;
            }
            if (action.equals("accountLogin")) {
                accountLogin(callbackContext, args);
                return true;
            }
            if (action.equals("accountLogout")) {
                accountLogout(callbackContext);
                return true;
            }
            if (action.equals("accountCreate")) {
                accountCreate(callbackContext, args);
                return true;
            }
            if (action.equals("accountChangePassword")) {
                accountChangePassword(callbackContext, args);
                return true;
            }
            if (action.equals("accountResetPassword")) {
                accountResetPassword(callbackContext, args);
                return true;
            }
            if (action.equals("initUniversalTicket")) {
                synchronized (Talrovo.class) {
                    initUniversalTicket(callbackContext, args);
                }
                return true;
            }
            if (action.equals("showUniversalTicket")) {
                showUniversalTicket(callbackContext, args);
                return true;
            }
            if (action.equals("requestTicketReceipt")) {
                requestTicketReceipt(callbackContext, args);
                return true;
            }
            if (action.equals("viewRefundPreview")) {
                viewRefundPreview(callbackContext, args);
                return true;
            }
            if (action.equals("confirmTicketRefund")) {
                confirmTicketRefund(callbackContext, args);
                return true;
            }
            if (action.equals("log")) {
                log(callbackContext, args);
                return true;
            }
            if (action.equals("logSdkError")) {
                logSdkError(callbackContext, args);
                return true;
            }
            if (action.equals("storageGetData")) {
                storageGetData(callbackContext, args);
                return true;
            }
            if (action.equals("storageSaveData")) {
                storageSaveData(callbackContext, args);
                return true;
            }
            if (action.equals("storageDeleteData")) {
                storageDeleteData(callbackContext, args);
                return true;
            }
            if (action.equals("brandDataSetInitialStations")) {
                brandDataSetInitialStations(callbackContext, args);
                return true;
            }
            if (action.equals("brandDataGetOriginStations")) {
                brandDataGetOriginStations(callbackContext);
                return true;
            }
            if (action.equals("brandDataGetDestinationStations")) {
                brandDataGetDestinationStations(callbackContext, args);
                return true;
            }
            if (action.equals("getLocalEnvironment")) {
                getLocalEnvironment(callbackContext);
                return true;
            }
            if (action.equals("purchaseCreateOrder")) {
                purchaseCreateOrder(callbackContext);
                return true;
            }
            if (action.equals("purchaseCreateOrderWithSelectionKeys")) {
                purchaseCreateOrderWithSelectionKeys(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseAddProduct")) {
                purchaseAddProduct(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseRemoveProduct")) {
                purchaseRemoveProduct(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseCreateOrderWithStations")) {
                purchaseCreateOrderWithStations(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseFinaliseOrder")) {
                purchaseFinaliseOrder(callbackContext);
                return true;
            }
            if (action.equals("purchaseCompletePurchaseWithSplitPayment")) {
                purchaseCompletePurchaseWithSplitPayment(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseCompletePurchaseWithNewCard")) {
                purchaseCompletePurchaseWithNewCard(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseCompletePurchaseWithSavedCard")) {
                purchaseCompletePurchaseWithSavedCard(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseComplete3DsPaymentWithNewCard")) {
                purchaseComplete3DsPaymentWithNewCard(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseComplete3DsPaymentWithSavedCard")) {
                purchaseComplete3DsPaymentWithSavedCard(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseGetSavedCards")) {
                purchaseGetSavedCards(callbackContext);
                return true;
            }
            if (action.equals("purchaseDeleteCard")) {
                purchaseDeleteCard(callbackContext, args);
                return true;
            }
            if (action.equals("resetDeviceData")) {
                resetDeviceData(callbackContext);
                return true;
            }
            if (action.equals("ticketDetails")) {
                ticketDetails(callbackContext, args);
                return true;
            }
            if (action.equals("ticketActivate")) {
                ticketActivate(callbackContext, args);
                return true;
            }
            if (action.equals("ticketVisualValidationColours")) {
                ticketVisualValidationColours(callbackContext, args);
                return true;
            }
            if (action.equals("ticketBarcode")) {
                ticketBarcode(callbackContext, args);
                return true;
            }
            if (action.equals("executeBrokerRequest")) {
                executeBrokerRequest(callbackContext, args);
                return true;
            }
            if (action.equals("encryptMpgRequest")) {
                encryptMpgRequest(callbackContext, args);
                return true;
            }
            if (action.equals("decryptMpgResponse")) {
                decryptMpgResponse(callbackContext, args);
                return true;
            }
            if (action.equals("svaGetAddFundsInfo")) {
                svaGetAddFundsInfo(callbackContext);
                return true;
            }
            if (action.equals("svaCompleteAddFundsWithNewCard")) {
                svaCompleteAddFundsWithNewCard(callbackContext, args);
                return true;
            }
            if (action.equals("svaCompleteAddFundsWithSavedCard")) {
                svaCompleteAddFundsWithSavedCard(callbackContext, args);
                return true;
            }
            if (action.equals("accountLoginWithExternalToken")) {
                accountLoginWithExternalToken(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseGetPayzoneBarcode")) {
                purchaseGetPayzoneBarcode(callbackContext);
                return true;
            }
            if (action.equals("brandDataGetStationWithExternalId")) {
                brandDataGetStationWithExternalId(callbackContext, args);
                return true;
            }
            if (action.equals("brandDataGetStationWithInternalId")) {
                brandDataGetStationWithInternalId(callbackContext, args);
                return true;
            }
            if (action.equals("inAppMessagingGetMainMessages")) {
                inAppMessagingGetMainMessages(callbackContext);
                return true;
            }
            if (action.equals("getIncommBarcode")) {
                getIncommBarcode(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseCompletePurchaseWithStoredValue")) {
                purchaseCompletePurchaseWithStoredValue(callbackContext);
                return true;
            }
            if (action.equals("svaGetStoredValueInfo")) {
                svaGetStoredValueInfo(callbackContext);
                return true;
            }
            if (action.equals("accountHistory")) {
                getAccountHistory(callbackContext, args);
                return true;
            }
            if (action.equals("getTokenHistory")) {
                getTokenHistory(callbackContext, args);
                return true;
            }
            if (action.equals("purchaseRequestApplePay")) {
                // This action has no implementation on this platform. It always fails with a fixed
                // message.
                callbackContext.error("Requesting Apple Pay on Android. Something is wrong.");
                return true;
            }
            if (action.equals("cancelEntitlement")) {
                cancelEntitlement(callbackContext, args);
                return true;
            }
            if (action.equals("createEntitlement")) {
                createEntitlement(callbackContext, args);
                return true;
            }
            if (action.equals("createTokenEntitlement")) {
                createTokenEntitlement(callbackContext, args);
                return true;
            }
            if (action.equals("updateTokenEntitlement")) {
                updateTokenEntitlement(callbackContext, args);
                return true;
            }
            if (action.equals("cancelTokenEntitlement")) {
                cancelTokenEntitlement(callbackContext, args);
                return true;
            }
            if (action.equals("getAccountEntitlements")) {
                getAccountEntitlements(callbackContext);
                return true;
            }
            if (action.equals("getAvailableProductRestrictions")) {
                getAvailableProductRestrictions(callbackContext);
                return true;
            }
            if (action.equals("updateEntitlement")) {
                updateEntitlement(callbackContext, args);
                return true;
            }
        } catch (JSONException e) {
            // This literal string differs from ERROR_CREATING_JSON. It covers a JSONException
            // thrown by any handler while reading arguments. It also covers the handlers that call
            // errorToJson without their own catch, such as brandDataSetInitialStations,
            // purchaseDeleteCard and cancelEntitlement.
            callbackContext.error("ERROR_READING_JSON");
        }
        // This is reached for an unknown action and also after a JSONException. In the second case
        // Cordova gets false even though an error callback was already sent.
        return false;
    }

    private AndroidTalroVoSdkBuilder createSdkBuilder(String brandID) throws IOException {
        // The config asset name is derived from the brand. For example, brandID "abc" opens
        // "public/assets/configuration/abc.config.justrideconfig".
        String configFilename = brandID + ".config.justrideconfig";
        Application application = this.cordova.getActivity().getApplication();
        // The stream is handed to the builder and is not closed in this method. A missing asset
        // throws IOException, which initSDK reports as an error.
        InputStream jsonConfigurationInputStream = application.getAssets().open("public/assets/configuration/" + configFilename);
        return AndroidTalroVoSdk.builder().application(application).configuration(jsonConfigurationInputStream);
    }

    private AndroidTalroVoSdk createSdkInstance(String brandID) throws IOException {
        return createSdkBuilder(brandID).build();
    }

    private AndroidTalroVoSdk createSdkInstanceAndMigrate(MigrationData migrationData, String brandID) throws IOException {
        return createSdkBuilder(brandID).migrationData(migrationData).build();
    }

    private void initSDK(CallbackContext callbackContext, JSONArray args) throws JSONException {
        MigrationData migrationData;
        Exception migrationError;
        JSONObject options = args.getJSONObject(0);
        final String brandId = options.getString("brandId");
        // This is true only when the TALROVO_BRAND_ID preference equals "headless", ignoring
        // case. A missing preference reads as "" and gives false.
        boolean isMultiBrandApp = this.preferences.getString("TALROVO_BRAND_ID", "").toLowerCase().equals("headless");
        final String stage = options.getString("stage");
        try {
            TalrovoFlags talrovoFlags = new TalrovoFlags(this.cordova.getActivity());
            String keyName = brandId + ".p.dat";
            // The key asset name is derived from the brand, for example brandId "abc" loads
            // "abc.p.dat". encryptMpgRequest and decryptMpgResponse use the helper built from this
            // factory, so they need a successful init first.
            this.encryptionManagerFactory = new EncryptionManagerFactory(new EncryptionKeyLoader(keyName, this.cordova.getActivity().getAssets()), new EntropyGatherer());
            this.encryptionHelper = new EncryptionHelper(this.encryptionManagerFactory);
            boolean wasSdkInitialised = talrovoFlags.getSdkInitialised();
            migrationData = null;
            migrationError = null;
            // Migration from the legacy storage only runs on the first initialisation
            if (!wasSdkInitialised) {
                try {
                    // The try blocks are nested so that a failure in createMigrationData or in
                    // migrateStoredData still lets clearMigrationData run. If the helper itself
                    // cannot be built, the outer catch takes the error and nothing is cleared.
                    // Each catch overwrites migrationError, so an error from clearMigrationData
                    // replaces any earlier one.
                    SdkMigrationHelper sdkMigrationHelper = new SdkMigrationHelper(brandId, stage, this.cordova, this.encryptionManagerFactory.getInstance());
                    try {
                        migrationData = sdkMigrationHelper.createMigrationData();
                        // A null result builds a plain instance without migration, so the legacy
                        // stored keys below still have an instance to be saved into.
                        if (migrationData != null) {
                            this.sdkInstance = createSdkInstanceAndMigrate(migrationData, brandId);
                        } else if (this.sdkInstance == null) {
                            this.sdkInstance = createSdkInstance(brandId);
                        }
                        // Each key is copied on its own. migrateStoredData swallows every
                        // exception, so a missing or failing key neither stops the other keys nor
                        // sets migrationError.
                        migrateStoredData("onboardingsSeen", sdkMigrationHelper);
                        migrateStoredData("recentTrips", sdkMigrationHelper);
                        migrateStoredData("favouriteTrips", sdkMigrationHelper);
                    } catch (Exception e) {
                        migrationError = e;
                    }
                    try {
                        sdkMigrationHelper.clearMigrationData();
                    } catch (Exception e) {
                        migrationError = e;
                    }
                } catch (Exception e) {
                    migrationError = e;
                }
            }
            // This covers a later init where no instance exists yet, and a first init whose
            // migration step failed before one was built. An existing instance is not rebuilt here.
            if (this.sdkInstance == null) {
                this.sdkInstance = createSdkInstance(brandId);
            }
            // A headless app rebuilds the SDK instance on every init from the brandId passed in,
            // so one app can switch brands at run time. This also replaces an instance that was
            // built just above with migration data. A non-headless app keeps whatever instance it
            // already holds, whatever brandId is passed.
            if (isMultiBrandApp && this.sdkInstance != null) {
                this.sdkInstance = null;
                this.sdkInstance = createSdkInstance(brandId);
            }
            // The flag is set only after an instance was built. If createSdkInstance throws
            // IOException, control jumps to the catch below, the flag stays unset, and migration
            // is tried again on the next init.
            if (!wasSdkInitialised) {
                talrovoFlags.setSdkInitialised();
            }
            // The colour keys are read only after the instance and the first-init flag are in
            // place. A missing colour throws JSONException up to execute, which reports
            // "ERROR_READING_JSON", but the new SDK instance and the flag are already kept.
            String backgroundColour = options.getString("colorPrimary");
            String secondaryColour = options.getString("colorSecondary");
            String textColour = options.getString("colorText");
            TicketScreenConfiguration ticketScreenConfiguration = this.sdkInstance.getUiConfiguration().getTicketScreenConfiguration();
            ticketScreenConfiguration.setNavigationBarBackgroundColour(backgroundColour);
            ticketScreenConfiguration.setNavigationBarTintColour(textColour);
            ticketScreenConfiguration.setTicketButtonBackgroundColour(backgroundColour);
            ticketScreenConfiguration.setTicketButtonTextColour(textColour);
            ticketScreenConfiguration.setVisValBarcodeToggleBackgroundColour(backgroundColour);
            TicketInfoScreenConfiguration ticketInfoScreenConfiguration = this.sdkInstance.getUiConfiguration().getTicketInfoScreenConfiguration();
            ticketInfoScreenConfiguration.setInactiveTabBackgroundColour(secondaryColour);
            ticketInfoScreenConfiguration.setActiveTabTextColour(secondaryColour);
            ticketInfoScreenConfiguration.setInactiveTabTextColour(textColour);
            ticketInfoScreenConfiguration.setNavigationBarBackgroundColour(backgroundColour);
            ticketInfoScreenConfiguration.setNavigationBarTintColour(textColour);
            // The outcome is chosen in this order. A migration error wins over migration data.
            // Migration data without an error gives the with-migration JSON. Neither gives the
            // plain initialisation JSON, which is always the case after the first init.
            if (migrationData == null && migrationError == null) {
                callbackContext.success(this.jsonConverter.initialisationToJson());
            } else {
                callbackContext.success(migrationError != null ? this.jsonConverter.initialisationWithMigrationErrorToJson(migrationError) : this.jsonConverter.initialisationWithMigrationToJson(migrationData));
            }
        } catch (IOException e) {
            callbackContext.error(e.getMessage());
        }
    }

    private void initUniversalTicket(CallbackContext callbackContext, JSONArray args) throws JSONException {
        // "actions" has to be present as an array in the first argument object. Otherwise a
        // JSONException is thrown before the provider is replaced.
        JSONArray actions = args.getJSONObject(0).getJSONArray("actions");
        Resources resources = this.cordova.getContext().getResources();
        String packageName = this.cordova.getContext().getPackageName();
        // Each call replaces the previous provider. The SDK UI configuration is pointed at the new
        // one, so this needs a completed init.
        this.myTicketProvider = new ConfigureUniversalTicketActions(this.sdkInstance, this.jsonConverter, actions, resources, packageName);
        this.sdkInstance.getUiConfiguration().setUniversalTicketActionsProvider(this.myTicketProvider);
        callbackContext.success();
    }

    private void enrolMobileBarcode(CallbackContext callbackContext) {
        this.sdkInstance.getAccountBasedTicketingUseCases().enrolBarcodeToken(new EnrolMobileBarcodeUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void enrolBarcodeTokenWithLabel(CallbackContext callbackContext, JSONArray args) throws JSONException {
        String barcodeTokenLabel = args.getString(0);
        UseCaseResult<BarcodeToken> barcodeTokenResult = this.sdkInstance.getAccountBasedTicketingUseCases().enrolBarcodeToken(barcodeTokenLabel);
        if (barcodeTokenResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(barcodeTokenResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            try {
                callbackContext.success(this.jsonConverter.barcodeTokenToJson(barcodeTokenResult.getResponse()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        }
    }

    private void updateTokenLabel(CallbackContext callbackContext, JSONArray args) throws JSONException {
        String tokenLabel = args.getString(0);
        JSONObject accountTokenObject = args.getJSONObject(1);
        AccountToken accountToken = SdkObjectBuilder.buildAccountToken(accountTokenObject);
        UseCaseResult<Void> updateTokenLabelResult = this.sdkInstance.getAccountBasedTicketingUseCases().updateTokenLabel(accountToken, tokenLabel);
        if (updateTokenLabelResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(updateTokenLabelResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success();
        }
    }

    private void createAccountBarcodeGenerator(CallbackContext callbackContext) {
        this.sdkInstance.getAccountBasedTicketingUseCases().getAccountBarcodeGenerator(new CreateAccountBarcodeGeneratorUseCaseCallback(callbackContext, this.jsonConverter, this));
    }

    private void generateAccountBarcode(CallbackContext callbackContext) {
        // This uses the public accountBarcodeGenerator field, which is not assigned anywhere in
        // this class. createAccountBarcodeGenerator passes this plugin to its callback, so that
        // action has to run before this one.
        PayloadGenerationResult payload = this.accountBarcodeGenerator.generatePayload();
        if (payload.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(payload.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success(payload.getPayload());
        }
    }

    private void syncBarcodeToken(CallbackContext callbackContext) {
        this.sdkInstance.getAccountBasedTicketingUseCases().syncBarcodeToken(new SyncBarcodeTokenUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void getTravelTokens(CallbackContext callbackContext) {
        this.sdkInstance.getAccountBasedTicketingUseCases().getAllAccountTokens(new GetTravelTokensUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void accountTokensInfo(CallbackContext callbackContext) {
        UseCaseResult<AccountTokensInfo> accountTokensInfoResult = this.sdkInstance.getAccountBasedTicketingUseCases().getAccountTokensInfo();
        if (accountTokensInfoResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(accountTokensInfoResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            try {
                callbackContext.success(this.jsonConverter.accountTokensInfoToJson(accountTokensInfoResult.getResponse()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        }
    }

    private void getBarcodeToken(CallbackContext callbackContext) {
        this.sdkInstance.getAccountBasedTicketingUseCases().getBarcodeToken(new GetBarcodeTokenUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void registerSmartCard(CallbackContext callbackContext, JSONArray args) throws JSONException {
        String darCardSDKId = args.getString(0);
        // The label is optional and defaults to null when index 1 is absent.
        String labelStr = args.optString(1, null);
        UseCaseResult<List<AccountToken>> associateSmartCardResult = this.sdkInstance.getAccountBasedTicketingUseCases().associateSmartCard(darCardSDKId, labelStr);
        if (associateSmartCardResult.hasFailed()) {
            // The travel-tokens callback is reused to report the synchronous result. Success and
            // error are shaped the same as getTravelTokens.
            new GetTravelTokensUseCaseCallback(callbackContext, this.jsonConverter).onError(associateSmartCardResult.getError());
        } else {
            new GetTravelTokensUseCaseCallback(callbackContext, this.jsonConverter).onResponse(associateSmartCardResult.getResponse());
        }
    }

    private String getStringOrNull(JSONArray array, int index) throws JSONException {
        // isNull is also true for an index past the end, so a short array gives null rather than
        // throwing.
        return array.isNull(index) ? null : array.getString(index);
    }

    /**
     * The arguments arrive as externalId, label, entitlements data, fingerprint. The SDK call
     * takes the fingerprint before the label, so keep both orders in mind when changing either
     * side.
     */
    private void associateSmartCard(CallbackContext callbackContext, JSONArray args) throws JSONException {
        String externalId = args.getString(0);
        String labelStr = args.getString(1);
        // Index 2 and index 3 may be JSON null or absent. Both give null here.
        String darEntitlementsData = getStringOrNull(args, 2);
        String darFingerprint = getStringOrNull(args, 3);
        UseCaseResult<List<AccountToken>> associateSmartCardResult = this.sdkInstance.getAccountBasedTicketingUseCases().associateSmartCard(externalId, darFingerprint, labelStr, darEntitlementsData);
        if (associateSmartCardResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(associateSmartCardResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success();
        }
    }

    private void walletId(CallbackContext callbackContext) {
        this.sdkInstance.getWalletUseCases().getWalletId(new WalletIdUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void walletStatus(CallbackContext callbackContext) {
        this.sdkInstance.getWalletUseCases().getWalletStatus(new WalletStatusUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void walletSync(CallbackContext callbackContext) {
        // The status callback is reused, so the sync result is shaped the same as a walletStatus
        // reply.
        this.sdkInstance.getWalletUseCases().syncWallet(new WalletStatusUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void walletContents(CallbackContext callbackContext) {
        this.sdkInstance.getWalletUseCases().getWalletContents(new WalletContentsUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void walletAllTickets(final CallbackContext callbackContext) {
        // The use case itself is synchronous. It is run through useCaseExecutor, and its result is
        // delivered to the callback lambda below.
        UseCaseExecutor.UseCase useCase = () -> this.sdkInstance.getWalletUseCases().getAllTicketDetails();
        UseCaseExecutor.Callback callback = result -> {
            UseCaseResult allTicketsResult = (UseCaseResult) result;
            try {
                if (allTicketsResult.hasFailed()) {
                    callbackContext.error(this.jsonConverter.errorToJson(allTicketsResult.getError()));
                } else {
                    List tickets = (List) allTicketsResult.getResponse();
                    callbackContext.success(this.jsonConverter.ticketDetailsListToJson(tickets));
                }
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        };
        this.useCaseExecutor.execute(useCase, callback);
    }

    private void getAccountHistory(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject startDateObject = args.getJSONObject(0);
        // Dates are epoch milliseconds, so 0 is 1970-01-01T00:00:00Z. pageId defaults to null when
        // the key is missing, which asks for the first page.
        Date startDate = new Date(startDateObject.getLong("startDate"));
        Date endDate = new Date(startDateObject.getLong("endDate"));
        int size = startDateObject.getInt("size");
        String pageId = startDateObject.optString("pageId", null);
        this.sdkInstance.getAccountUseCases().getAccountHistory(size, pageId, startDate, endDate, new GetAccountHistoryUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void getTokenHistory(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject argsObject = args.getJSONObject(0);
        JSONObject accountTokenObject = argsObject.getJSONObject("travelToken");
        // startDate and endDate are epoch milliseconds, the same as in getAccountHistory. The
        // token itself comes from the nested "travelToken" object.
        Date startDate = new Date(argsObject.getLong("startDate"));
        Date endDate = new Date(argsObject.getLong("endDate"));
        int pageSize = argsObject.getInt("size");
        String pageId = argsObject.optString("pageId", null);
        AccountToken accountToken = SdkObjectBuilder.buildAccountToken(accountTokenObject);
        UseCaseResult<String> accountTokenHistoryResult = this.sdkInstance.getAccountBasedTicketingUseCases().getTokenHistory(accountToken, pageSize, pageId, startDate, endDate);
        if (accountTokenHistoryResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(accountTokenHistoryResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success(accountTokenHistoryResult.getResponse());
        }
    }

    /**
     * The shortcut id and the ticket summaries are both required. This action sends no success or
     * error back to the caller.
     */
    private void refreshTicketShortcuts(JSONArray args) throws JSONException {
        Context context = this.cordova.getActivity().getApplicationContext();
        String shortcutId = args.getString(0);
        JSONArray jsonSummaries = args.getJSONArray(1);
        List<TicketDetailsForShortcut> ticketDetailsForShortcuts = this.jsonConverter.ticketDetailsJsonArrayToTicketDetailsForShortcutList(jsonSummaries);
        new RefreshDynamicTicketShortcuts().refresh(context, ticketDetailsForShortcuts, shortcutId);
    }

    private void accountLoginStatus(CallbackContext callbackContext) {
        this.sdkInstance.getAccountUseCases().getLoginStatus(new AccountLoginStatusCallback(callbackContext, this.jsonConverter));
    }

    private void accountLogin(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String username = options.getString("username");
        String password = options.getString("password");
        // The "deviceChange" flag is passed as the third argument of accountLogin.
        boolean deviceToken = options.getBoolean("deviceChange");
        this.sdkInstance.getAccountUseCases().accountLogin(username, password, deviceToken, new AccountLoginCallback(callbackContext, this.jsonConverter));
    }

    private void accountLoginWithExternalToken(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String externalToken = options.getString("externalToken");
        boolean deviceChange = options.getBoolean("deviceChange");
        this.sdkInstance.getAccountUseCases().loginWithExternalToken(externalToken, deviceChange, new AccountLoginCallback(callbackContext, this.jsonConverter));
    }

    private void accountLogout(CallbackContext callbackContext) {
        this.sdkInstance.getAccountUseCases().accountLogout(new AccountLogoutCallback(callbackContext, this.jsonConverter));
    }

    private void accountCreate(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String username = options.getString("username");
        String password = options.getString("password");
        this.sdkInstance.getAccountUseCases().createAccount(username, password, new AccountCreateCallback(callbackContext, this.jsonConverter));
    }

    private void accountChangePassword(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String oldPassword = options.getString("oldPassword");
        String newPassword = options.getString("newPassword");
        this.sdkInstance.getAccountUseCases().changeAccountPassword(oldPassword, newPassword, new AccountChangePasswordCallback(callbackContext, this.jsonConverter));
    }

    private void accountResetPassword(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String username = options.getString("username");
        this.sdkInstance.getAccountUseCases().resetAccountPassword(username, new AccountResetPasswordCallback(callbackContext, this.jsonConverter));
    }

    private void showUniversalTicket(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String ticketId = options.getString("ticketId");
        UniversalTicketScreenConfiguration universalTicketScreenConfiguration = new UniversalTicketScreenConfiguration();
        // The provider keeps only the latest callback context. Actions raised from the ticket
        // screen are answered through the most recent showUniversalTicket call, and
        // myTicketProvider exists only after initUniversalTicket.
        this.myTicketProvider.setCallbackContext(callbackContext);
        UniversalTicketActivity.Companion.startActivity(this.sdkInstance, this.cordova.getActivity(), ticketId, universalTicketScreenConfiguration);
    }

    private void requestTicketReceipt(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String ticketId = options.getString("ticketId");
        this.sdkInstance.getTicketUseCases().requestTicketReceipt(ticketId, new RequestTicketReceiptCallback(callbackContext, this.jsonConverter));
    }

    private void viewRefundPreview(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String ticketId = options.getString("ticketId");
        this.sdkInstance.getTicketUseCases().requestTicketRefundPreview(ticketId, new RequestTicketRefundPreviewCallback(callbackContext, this.jsonConverter));
    }

    private void confirmTicketRefund(CallbackContext callbackContext, JSONArray args) throws JSONException {
        // Only the preview held in ObjectStorage.refundPreview is confirmed. args is not read.
        RefundPreview refundPreview = ObjectStorage.refundPreview;
        this.sdkInstance.getTicketUseCases().confirmTicketRefund(refundPreview, new ConfirmTicketRefundCallback(callbackContext, this.jsonConverter));
    }

    private void ticketDetails(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject ticketIdObject = args.getJSONObject(0);
        String ticketId = ticketIdObject.getString("ticketId");
        this.sdkInstance.getTicketUseCases().getTicketDetails(ticketId, new TicketDetailsUseCaseCallback(callbackContext, this.jsonConverter));
    }

    /**
     * The logger is created lazily from args[1].android on the first call. Later calls ignore
     * index 1. If createInstance throws IOException, the logger stays null, this call reports
     * "Logger not initialised", and the next call tries again.
     */
    private void logSdkError(CallbackContext callbackContext, JSONArray args) throws JSONException {
        if (this.logger == null) {
            Activity activity = this.cordova.getActivity();
            JSONObject loggerToken = args.getJSONObject(1);
            String token = loggerToken.getString("android");
            try {
                this.logger = AndroidLogger.createInstance(activity.getApplicationContext(), false, false, false, null, 0, token, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.logger != null) {
            JSONObject error = args.getJSONObject(0);
            this.logger.log(error.toString());
            callbackContext.success();
            return;
        }
        callbackContext.error("Logger not initialised");
    }

    @Deprecated
    private void log(CallbackContext callbackContext, JSONArray args) throws JSONException {
        if (this.logger == null) {
            Activity activity = this.cordova.getActivity();
            // This follows the same lazy setup as logSdkError. Index 1 is read only while no
            // logger exists.
            JSONObject loggerToken = args.getJSONObject(1);
            String token = loggerToken.getString("android");
            try {
                this.logger = AndroidLogger.createInstance(activity.getApplicationContext(), false, false, false, null, 0, token, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.logger != null) {
            JSONObject errorInput = args.getJSONObject(0);
            JSONObject error = errorInput.optJSONObject("error");
            if (error == null) {
                String message = errorInput.optString("error", null);
                if (message == null) {
                    message = errorInput.toString();
                }
                error = new JSONObject();
                error.put("message", message);
            }
            addAppInfoToError(error);
            this.logger.log(error.toString());
            callbackContext.success();
            return;
        }
        callbackContext.error("Logger not initialised");
    }

    /**
     * "sdk" is always set. The environment and account fields are best effort: a failed use case
     * or a JSONException in one block does not stop the other block. accountId is added only for a
     * logged-in user.
     */
    private void addAppInfoToError(final JSONObject error) throws JSONException {
        error.put("sdk", true);
        try {
            UseCaseResult<LocalEnvironmentInfo> environmentInfoResult = this.sdkInstance.getLocalEnvironmentInfo();
            if (!environmentInfoResult.hasFailed()) {
                LocalEnvironmentInfo environmentInfo = environmentInfoResult.getResponse();
                error.put("appId", environmentInfo.getAppId());
                error.put("brandId", environmentInfo.getBrandId());
                error.put("version", environmentInfo.getAppVersion());
                error.put("model", environmentInfo.getDeviceModel());
                error.put("platform", environmentInfo.getPlatformName());
            }
        } catch (JSONException e) {
        }
        try {
            UseCaseResult<LoginStatus> loginStatusResult = this.sdkInstance.getAccountUseCases().getLoginStatus();
            if (!loginStatusResult.hasFailed()) {
                LoginStatus loginStatus = loginStatusResult.getResponse();
                if (loginStatus.isLoggedIn()) {
                    error.put("accountId", loginStatus.getUserAccount().getAccountId());
                }
            }
        } catch (JSONException e) {
        }
    }

    private void storageGetData(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject storageKeyObject = args.getJSONObject(0);
        String storageKey = storageKeyObject.getString("storageKey");
        this.sdkInstance.getStorageUseCases().getData(storageKey, new StorageGetDataCallback(callbackContext, this.jsonConverter));
    }

    private void storageSaveData(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject storageDataObject = args.getJSONObject(0);
        String storageKey = storageDataObject.getString("storageKey");
        String storageValue = storageDataObject.getString("storageValue");
        // The string is stored as bytes in the platform default charset, which is UTF-8 on
        // Android.
        byte[] bytesArray = storageValue.getBytes();
        this.sdkInstance.getStorageUseCases().saveData(storageKey, bytesArray, new StorageSaveDataCallback(callbackContext, this.jsonConverter));
    }

    private void storageDeleteData(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject storageKeyObject = args.getJSONObject(0);
        String storageKey = storageKeyObject.getString("storageKey");
        this.sdkInstance.getStorageUseCases().deleteData(storageKey, new StorageDeleteDataCallback(callbackContext, this.jsonConverter));
    }

    private void onEvent(CallbackContext callbackContext) {
        // The earlier subscriptions are cancelled first, so events only ever go to the callback
        // context of the most recent onEvent call. All six event types share that one context.
        for (Subscription subscription : this.subscriptions) {
            subscription.cancel();
        }
        this.subscriptions = new ArrayList<>();
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(LoginEvent.class, new LoginEventCallback(callbackContext, this.jsonConverter)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(LogoutEvent.class, new LogoutEventCallback(callbackContext, this.jsonConverter)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(BlockedEvent.class, new BlockedEventCallback(callbackContext, this.jsonConverter)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(SessionExpiredEvent.class, new SessionExpiredEventCallback(callbackContext, this.jsonConverter)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(WalletSyncEvent.class, new WalletSyncEventCallback(callbackContext, this.jsonConverter)));
        this.subscriptions.add(this.sdkInstance.getNotificationService().subscribe(BarcodeTokenUpdatedEvent.class, new BarcodeTokenUpdatedEventCallback(callbackContext, this.jsonConverter)));
    }

    private void brandDataSetInitialStations(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject brandDataObject = args.getJSONObject(0);
        String stationsJsonString = brandDataObject.getString("stationsJsonString");
        UseCaseResult<Void> useCaseResult = this.sdkInstance.getBrandDataUseCases().setInitialStations(stationsJsonString);
        if (useCaseResult.hasFailed()) {
            callbackContext.error(this.jsonConverter.errorToJson(useCaseResult.getError()));
        } else {
            callbackContext.success();
        }
    }

    private void brandDataGetOriginStations(CallbackContext callbackContext) {
        this.sdkInstance.getBrandDataUseCases().getOriginStations(new BrandDataGetOriginStationsCallback(callbackContext, this.jsonConverter));
    }

    private void brandDataGetDestinationStations(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject stationObject = args.getJSONObject(0);
        Integer originStationId = stationObject.getInt("originStationId");
        this.sdkInstance.getBrandDataUseCases().getDestinationStations(originStationId, new BrandDataGetDestinationStationsCallback(callbackContext, this.jsonConverter));
    }

    private void brandDataGetStationWithExternalId(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject stationObject = args.getJSONObject(0);
        String externalId = stationObject.getString("externalId");
        String externalIdType = stationObject.getString("externalIdType");
        this.sdkInstance.getBrandDataUseCases().getStationWithExternalId(externalId, externalIdType, new BrandDataGetStationCallback(callbackContext, this.jsonConverter));
    }

    private void brandDataGetStationWithInternalId(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject internalIdObject = args.getJSONObject(0);
        Integer internalId = internalIdObject.getInt("internalId");
        UseCaseResult<Station> internalIdResult = this.sdkInstance.getBrandDataUseCases().getStationWithInternalId(internalId);
        try {
            if (internalIdResult.hasFailed()) {
                callbackContext.error(this.jsonConverter.errorToJson(internalIdResult.getError()));
            } else {
                Station station = internalIdResult.getResponse();
                callbackContext.success(this.jsonConverter.stationToJson(station));
            }
        } catch (JSONException e) {
            callbackContext.error(ERROR_CREATING_JSON);
        }
    }

    private void getLocalEnvironment(CallbackContext callbackContext) {
        UseCaseResult<LocalEnvironmentInfo> localEnvironmentInfoResult = this.sdkInstance.getLocalEnvironmentInfo();
        try {
            if (localEnvironmentInfoResult.hasFailed()) {
                callbackContext.error(this.jsonConverter.errorToJson(localEnvironmentInfoResult.getError()));
            } else {
                LocalEnvironmentInfo localEnvironmentInfo = localEnvironmentInfoResult.getResponse();
                callbackContext.success(this.jsonConverter.localEnvironmentInfoToJson(localEnvironmentInfo));
            }
        } catch (JSONException e) {
            callbackContext.error(ERROR_CREATING_JSON);
        }
    }

    private void purchaseCreateOrder(CallbackContext callbackContext) {
        this.sdkInstance.getPurchaseUseCases().createOrder(new PurchaseCreateOrderCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseCreateOrderWithSelectionKeys(CallbackContext callbackContext, JSONArray arrayWithKeys) throws JSONException {
        // The whole argument array is the list of selection keys, one string per element.
        List<String> selectionKeys = this.jsonConverter.jsonArrayToList(arrayWithKeys);
        this.sdkInstance.getPurchaseUseCases().createOrder(selectionKeys, new PurchaseCreateOrderCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseCreateOrderWithStations(CallbackContext callbackContext, JSONArray stationObjects) throws JSONException {
        JSONObject stationObjectsContainer = stationObjects.getJSONObject(0);
        JSONObject originObject = stationObjectsContainer.getJSONObject("origin");
        JSONObject destinationObject = stationObjectsContainer.getJSONObject("destination");
        this.sdkInstance.getPurchaseUseCases().createOrder(SdkObjectBuilder.buildStation(originObject), SdkObjectBuilder.buildStation(destinationObject), new PurchaseCreateOrderCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseAddProduct(CallbackContext callbackContext, JSONArray declaration) throws JSONException {
        JSONObject declarationObject = declaration.getJSONObject(0);
        Integer productId = declarationObject.getInt("productId");
        Integer quantity = declarationObject.getInt("quantity");
        // The order comes from ObjectStorage.orderSummary, not from the arguments. Only productId
        // and quantity are read from the caller.
        OrderSummary orderSummary = ObjectStorage.orderSummary;
        ProductSummary product = selectProductById(productId, orderSummary.getAvailableProducts());
        this.sdkInstance.getPurchaseUseCases().addProductToOrder(orderSummary, product, quantity, new PurchaseUpdateOrderCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseRemoveProduct(CallbackContext callbackContext, JSONArray declaration) throws JSONException {
        JSONObject declarationObject = declaration.getJSONObject(0);
        Integer productId = declarationObject.getInt("productId");
        Integer quantity = declarationObject.getInt("quantity");
        OrderSummary orderSummary = ObjectStorage.orderSummary;
        ProductSummary product = selectProductById(productId, orderSummary.getAvailableProducts());
        this.sdkInstance.getPurchaseUseCases().removeProductFromOrder(orderSummary, product, quantity, new PurchaseUpdateOrderCallback(callbackContext, this.jsonConverter));
    }

    /**
     * This returns the first product whose id equals the given Integer, or null when none matches.
     */
    private ProductSummary selectProductById(Integer id, List<ProductSummary> products) {
        for (ProductSummary product : products) {
            if (product.getProductId().equals(id)) {
                return product;
            }
        }
        return null;
    }

    private void purchaseFinaliseOrder(CallbackContext callbackContext) {
        OrderSummary orderSummary = ObjectStorage.orderSummary;
        this.sdkInstance.getPurchaseUseCases().finaliseOrder(orderSummary, new FinalisedOrderCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseCompletePurchaseWithSplitPayment(CallbackContext callbackContext, JSONArray paymentData) throws JSONException {
        PurchaseOptions options = new PurchaseOptions();
        JSONObject paymentDataObject = paymentData.getJSONObject(0);
        // The split-payment array layout is [primary payment object, primary amount, secondary
        // payment object, secondary amount]. Both amounts are read as int.
        int amountToBeDeductedFromPrimary = paymentData.getInt(1);
        JSONObject secondaryPaymentDataObject = paymentData.getJSONObject(2);
        int amountToBeDeductedFromSecondary = paymentData.getInt(3);
        // The "token" key selects the card type. Absent or empty gives "" from optString and
        // builds new-card data. Any non-empty value, for example {"token":"abc"}, builds
        // saved-card data.
        PaymentData primaryPaymentData = paymentDataObject.optString("token").isEmpty() ? SdkObjectBuilder.buildNewCardPaymentData(paymentDataObject) : SdkObjectBuilder.buildSavedCardPaymentData(paymentDataObject);
        PaymentData secondaryPaymentData = secondaryPaymentDataObject.optString("token").isEmpty() ? SdkObjectBuilder.buildNewCardPaymentData(secondaryPaymentDataObject) : SdkObjectBuilder.buildSavedCardPaymentData(secondaryPaymentDataObject);
        // Every complete-purchase action pays for ObjectStorage.finalisedOrder rather than an
        // order passed in from the caller.
        this.sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, primaryPaymentData, amountToBeDeductedFromPrimary, secondaryPaymentData, amountToBeDeductedFromSecondary, options, new PurchaseCompletePurchaseWithSplitPaymentCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseCompletePurchaseWithNewCard(CallbackContext callbackContext, JSONArray paymentData) throws JSONException {
        JSONObject paymentDataObject = paymentData.getJSONObject(0);
        PurchaseOptions options = new PurchaseOptions();
        this.sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, SdkObjectBuilder.buildNewCardPaymentData(paymentDataObject), options, new PurchaseCompletePurchaseWithNewCardCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseCompletePurchaseWithSavedCard(CallbackContext callbackContext, JSONArray paymentData) throws JSONException {
        JSONObject paymentDataObject = paymentData.getJSONObject(0);
        PurchaseOptions options = new PurchaseOptions();
        this.sdkInstance.getPurchaseUseCases().completePurchase(ObjectStorage.finalisedOrder, SdkObjectBuilder.buildSavedCardPaymentData(paymentDataObject), options, new PurchaseCompletePurchaseWithSavedCardCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseComplete3DsPaymentWithNewCard(CallbackContext callbackContext, JSONArray paymentData) throws JSONException {
        JSONObject dataObject = paymentData.getJSONObject(0);
        JSONObject newCardDataObject = dataObject.getJSONObject("newCardPaymentData");
        JSONArray supported3DsVersionsArray = dataObject.getJSONArray("supported3DSVersions");
        // An empty array gives an empty list. Each element is read with getString.
        List<String> supported3DsVersions = jsonArrayToList(supported3DsVersionsArray);
        PurchaseOptions options = new PurchaseOptions();
        options.setSupported3DSVersions(supported3DsVersions);
        this.sdkInstance.getPurchaseUseCases().complete3DSPurchase(ObjectStorage.finalisedOrder, SdkObjectBuilder.buildNewCardPaymentData(newCardDataObject), options, new PurchaseComplete3DsPaymentWithNewCardCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseComplete3DsPaymentWithSavedCard(CallbackContext callbackContext, JSONArray paymentData) throws JSONException {
        JSONObject dataObject = paymentData.getJSONObject(0);
        JSONObject savedCardDataObject = dataObject.getJSONObject("savedCardPaymentData");
        JSONArray supported3DsVersionsArray = dataObject.getJSONArray("supported3DSVersions");
        List<String> supported3DsVersions = jsonArrayToList(supported3DsVersionsArray);
        PurchaseOptions options = new PurchaseOptions();
        options.setSupported3DSVersions(supported3DsVersions);
        this.sdkInstance.getPurchaseUseCases().complete3DSPurchase(ObjectStorage.finalisedOrder, SdkObjectBuilder.buildSavedCardPaymentData(savedCardDataObject), options, new PurchaseComplete3DsPaymentWithSavedCardCallback(callbackContext, this.jsonConverter));
    }

    private List<String> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            String string = jsonArray.getString(index);
            list.add(string);
        }
        return list;
    }

    private void purchaseCompletePurchaseWithStoredValue(CallbackContext callbackContext) throws JSONException {
        PurchaseOptions options = new PurchaseOptions();
        this.sdkInstance.getPurchaseUseCases().completePaymentWithStoredValue(ObjectStorage.finalisedOrder, options, new PurchaseCompletePurchaseWithStoredValueCallback(callbackContext, this.jsonConverter));
    }

    private void purchaseGetSavedCards(final CallbackContext callbackContext) throws JSONException {
        // This goes through useCaseExecutor in the same way as walletAllTickets. The raw result is
        // cast back to UseCaseResult in the callback.
        UseCaseExecutor.UseCase useCase = () -> this.sdkInstance.getPurchaseUseCases().getSavedCards();
        UseCaseExecutor.Callback callback = result -> {
            UseCaseResult savedCardsResult = (UseCaseResult) result;
            try {
                if (savedCardsResult.hasFailed()) {
                    callbackContext.error(this.jsonConverter.errorToJson(savedCardsResult.getError()));
                } else {
                    // The list is kept in ObjectStorage.savedCards because purchaseDeleteCard
                    // looks cards up there. Only cards from the most recent fetch can be matched
                    // for deletion.
                    ObjectStorage.savedCards = (List<Card>) savedCardsResult.getResponse();
                    callbackContext.success(this.jsonConverter.cardsListToJSON(ObjectStorage.savedCards));
                }
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        };
        this.useCaseExecutor.execute(useCase, callback);
    }

    private void purchaseDeleteCard(CallbackContext callbackContext, JSONArray cardResponse) throws JSONException {
        JSONObject savedTokenObject = cardResponse.getJSONObject(0);
        String savedToken = savedTokenObject.getString("savedToken");
        // The card is matched by savedToken against the cached list only. No network lookup
        // happens here.
        Card savedCardToDelete = selectCardByToken(savedToken, ObjectStorage.savedCards);
        UseCaseResult<Void> savedCardDeleteResult = this.sdkInstance.getPurchaseUseCases().removeSavedCard(savedCardToDelete);
        if (savedCardDeleteResult.hasFailed()) {
            callbackContext.error(this.jsonConverter.errorToJson(savedCardDeleteResult.getError()));
        } else {
            callbackContext.success();
        }
    }

    /**
     * The loop stops at the first card whose saved token matches. It returns null when none match
     * or when the list is empty.
     */
    private Card selectCardByToken(String token, List<Card> cardsList) {
        Card selectedCard = null;
        Iterator<Card> it = cardsList.iterator();
        while (it.hasNext() && selectedCard == null) {
            Card card = it.next();
            if (card.getSavedToken().equals(token)) {
                selectedCard = card;
            }
        }
        return selectedCard;
    }

    private void resetDeviceData(CallbackContext callbackContext) {
        UseCaseResult<Void> deviceDataResult = this.sdkInstance.resetDeviceData();
        if (deviceDataResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(deviceDataResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            callbackContext.success();
        }
    }

    private void ticketActivate(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String ticketId = options.getString("ticketId");
        // Activation is done in two steps inside one action. The preview is requested and then
        // confirmed straight away, with no caller decision in between. A failed preview is
        // reported and confirmation is skipped.
        UseCaseResult<TicketActivationPreview> ticketActivationPreviewResult = this.sdkInstance.getTicketUseCases().requestTicketActivationPreview(ticketId);
        try {
            if (ticketActivationPreviewResult.hasFailed()) {
                callbackContext.error(this.jsonConverter.errorToJson(ticketActivationPreviewResult.getError()));
            } else {
                TicketActivationPreview ticketActivationPreview = ticketActivationPreviewResult.getResponse();
                this.sdkInstance.getTicketUseCases().confirmTicketActivation(ticketActivationPreview, new TicketConfirmActivationCallback(callbackContext, this.jsonConverter));
            }
        } catch (JSONException e) {
            callbackContext.error(ERROR_CREATING_JSON);
        }
    }

    private void ticketVisualValidationColours(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String ticketId = options.getString("ticketId");
        // The second argument is passed as false.
        this.sdkInstance.getTicketUseCases().getVisualValidationColoursGenerator(ticketId, false, new TicketVisualValidationColoursCallback(callbackContext, this.jsonConverter));
    }

    private void ticketBarcode(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject options = args.getJSONObject(0);
        String ticketId = options.getString("ticketId");
        this.sdkInstance.getTicketUseCases().getBarcodeGenerator(ticketId, new BarcodeGeneratorCallback(callbackContext, this.jsonConverter));
    }

    private void executeBrokerRequest(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject params = args.getJSONObject(0);
        String httpMethod = params.getString("httpMethod");
        String endpoint = params.getString("endpoint");
        String requestBody = params.getString("requestBody");
        this.sdkInstance.executeBrokerRequest(httpMethod, endpoint, requestBody, new BrokerRequestCallback(callbackContext, this.jsonConverter));
    }

    private void encryptMpgRequest(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject paramObject = args.getJSONObject(0);
        String stringToEncrypt = paramObject.getString("data");
        try {
            // Only IOException is caught here, while decryptMpgResponse catches every Exception.
            // Both report the exception message as the error.
            String encryptedString = this.encryptionHelper.encrypt(stringToEncrypt);
            callbackContext.success(encryptedString);
        } catch (IOException e) {
            callbackContext.error(e.getMessage());
        }
    }

    private void decryptMpgResponse(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject paramObject = args.getJSONObject(0);
        String stringToDecrypt = paramObject.getString("data");
        try {
            // Every exception from decryption is reported with its message as the error string.
            String decryptedString = this.encryptionHelper.decrypt(stringToDecrypt);
            callbackContext.success(decryptedString);
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }

    private void svaGetAddFundsInfo(CallbackContext callbackContext) {
        this.sdkInstance.getStoredValueUseCases().getTopUpInfo(new SvaGetTopUpInfoCallback(callbackContext, this.jsonConverter));
    }

    private void svaCompleteAddFundsWithNewCard(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject paramObject = args.getJSONObject(0);
        NewCardPaymentData newCardPaymentData = SdkObjectBuilder.buildNewCardPaymentData(paramObject.getJSONObject("newCardPaymentData"));
        // The amount is read as a long. Per the variable name it is in pence, so 250 stands for
        // 2.50.
        long amountInPence = paramObject.getLong("amount");
        String addFundsRequestId = paramObject.getString("addFundsRequestId");
        PurchaseOptions options = new PurchaseOptions();
        this.sdkInstance.getStoredValueUseCases().completeTopUp(newCardPaymentData, amountInPence, addFundsRequestId, options, new SvaCompleteAddFundsCallback(callbackContext, this.jsonConverter));
    }

    private void svaCompleteAddFundsWithSavedCard(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject paramObject = args.getJSONObject(0);
        SavedCardPaymentData savedCardPaymentData = SdkObjectBuilder.buildSavedCardPaymentData(paramObject.getJSONObject("savedCardPaymentData"));
        // The amount handling is the same as the new-card variant: a long in pence, where 250 is
        // 2.50.
        long amountInPence = paramObject.getLong("amount");
        String addFundsRequestId = paramObject.getString("addFundsRequestId");
        PurchaseOptions options = new PurchaseOptions();
        this.sdkInstance.getStoredValueUseCases().completeTopUp(savedCardPaymentData, amountInPence, addFundsRequestId, options, new SvaCompleteAddFundsCallback(callbackContext, this.jsonConverter));
    }

    private void svaGetStoredValueInfo(CallbackContext callbackContext) throws JSONException {
        this.sdkInstance.getStoredValueUseCases().getStoredValueInfo(new SvaGetStoredValueInfoCallback(callbackContext, this.jsonConverter));
    }

    /**
     * Any exception from loading or saving is swallowed on purpose, so one stored key can fail
     * without affecting the rest of the migration or the init result.
     */
    private void migrateStoredData(String storageKey, SdkMigrationHelper sdkMigrationHelper) {
        try {
            byte[] byteData = sdkMigrationHelper.loadStoredData(storageKey).getJSONUTF8Bytes();
            this.sdkInstance.getStorageUseCases().saveData(storageKey, byteData);
        } catch (Exception e) {
        }
    }

    private void purchaseGetPayzoneBarcode(CallbackContext callbackContext) throws JSONException {
        UseCaseResult<String> payzoneBarcodeResult = this.sdkInstance.getPurchaseUseCases().getPayzoneBarcode();
        if (payzoneBarcodeResult.hasFailed()) {
            callbackContext.error(this.jsonConverter.errorToJson(payzoneBarcodeResult.getError()));
        } else {
            callbackContext.success(payzoneBarcodeResult.getResponse());
        }
    }

    private void inAppMessagingGetMainMessages(CallbackContext callbackContext) throws JSONException {
        UseCaseResult<String> getMainMessagesResult = this.sdkInstance.getInAppMessagingUseCases().getMainMessage();
        if (getMainMessagesResult.hasFailed()) {
            callbackContext.error(this.jsonConverter.errorToJson(getMainMessagesResult.getError()));
        } else {
            callbackContext.success(getMainMessagesResult.getResponse());
        }
    }

    private void getIncommBarcode(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject paramObject = args.getJSONObject(0);
        String topUpRequestId = paramObject.getString("topUpRequestId");
        UseCaseResult<InCommBarcode> incommBarcodeResult = this.sdkInstance.getStoredValueUseCases().getInCommBarcode(topUpRequestId);
        if (incommBarcodeResult.hasFailed()) {
            callbackContext.error(this.jsonConverter.errorToJson(incommBarcodeResult.getError()));
        } else {
            callbackContext.success(this.jsonConverter.inCommResponseToJson(incommBarcodeResult.getResponse()));
        }
    }

    private void cancelEntitlement(CallbackContext callbackContext, JSONArray entitlementResponse) throws JSONException {
        JSONObject entitlementSummaryObject = entitlementResponse.getJSONObject(0);
        EntitlementSummary entitlementSummary = SdkObjectBuilder.buildEntitlementSummary(entitlementSummaryObject);
        UseCaseResult<EntitlementSummary> cancelEntitlementResult = this.sdkInstance.getAccountUseCases().cancelEntitlement(entitlementSummary);
        if (cancelEntitlementResult.hasFailed()) {
            callbackContext.error(this.jsonConverter.errorToJson(cancelEntitlementResult.getError()));
        } else {
            callbackContext.success();
        }
    }

    private void createEntitlement(CallbackContext callbackContext, JSONArray detailsResponse) throws JSONException {
        JSONObject productRestrictionObject = detailsResponse.getJSONObject(0);
        // The promo code is null when index 1 is JSON null or absent.
        String optionalPromoCode = !detailsResponse.isNull(1) ? detailsResponse.getString(1) : null;
        ProductRestriction productRestriction = SdkObjectBuilder.buildProductRestriction(productRestrictionObject);
        this.sdkInstance.getAccountUseCases().createEntitlement(productRestriction, optionalPromoCode, new CreateEntitlementUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void createTokenEntitlement(CallbackContext callbackContext, JSONArray detailsResponse) throws JSONException {
        JSONObject accountTokenObject = detailsResponse.getJSONObject(0);
        JSONObject productRestrictionObject = detailsResponse.getJSONObject(1);
        // The promo code is null when index 2 is JSON null or absent.
        String optionalPromoCode = !detailsResponse.isNull(2) ? detailsResponse.getString(2) : null;
        AccountToken accountToken = SdkObjectBuilder.buildAccountToken(accountTokenObject);
        ProductRestriction productRestriction = SdkObjectBuilder.buildProductRestriction(productRestrictionObject);
        UseCaseResult<EntitlementSummary> createEntitlementResult = this.sdkInstance.getAccountBasedTicketingUseCases().createTokenEntitlement(accountToken, productRestriction, optionalPromoCode);
        if (createEntitlementResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(createEntitlementResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            try {
                callbackContext.success(this.jsonConverter.entitlementSummaryToJson(createEntitlementResult.getResponse()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        }
    }

    private void updateTokenEntitlement(CallbackContext callbackContext, JSONArray entitlementResponse) throws JSONException {
        JSONObject entitlementSummaryObject = entitlementResponse.getJSONObject(0);
        // The token id at index 1 is required and read as a string.
        String tokenId = entitlementResponse.getString(1);
        EntitlementSummary entitlementSummary = SdkObjectBuilder.buildEntitlementSummary(entitlementSummaryObject);
        UseCaseResult<EntitlementSummary> updateEntitlementResult = this.sdkInstance.getAccountBasedTicketingUseCases().updateTokenEntitlement(entitlementSummary, tokenId);
        if (updateEntitlementResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(updateEntitlementResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            try {
                callbackContext.success(this.jsonConverter.entitlementSummaryToJson(updateEntitlementResult.getResponse()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        }
    }

    private void cancelTokenEntitlement(CallbackContext callbackContext, JSONArray entitlementResponse) throws JSONException {
        JSONObject entitlementSummaryObject = entitlementResponse.getJSONObject(0);
        EntitlementSummary entitlementSummary = SdkObjectBuilder.buildEntitlementSummary(entitlementSummaryObject);
        UseCaseResult<EntitlementSummary> cancelEntitlementResult = this.sdkInstance.getAccountBasedTicketingUseCases().cancelTokenEntitlement(entitlementSummary);
        if (cancelEntitlementResult.hasFailed()) {
            try {
                callbackContext.error(this.jsonConverter.errorToJson(cancelEntitlementResult.getError()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        } else {
            try {
                callbackContext.success(this.jsonConverter.entitlementSummaryToJson(cancelEntitlementResult.getResponse()));
            } catch (JSONException e) {
                callbackContext.error(ERROR_CREATING_JSON);
            }
        }
    }

    private void getAccountEntitlements(CallbackContext callbackContext) throws JSONException {
        this.sdkInstance.getAccountUseCases().getAccountEntitlements(new GetAccountEntitlementsUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void getAvailableProductRestrictions(CallbackContext callbackContext) throws JSONException {
        this.sdkInstance.getAccountUseCases().getAvailableProductRestrictions(new GetAvailableProductRestrictionsUseCaseCallback(callbackContext, this.jsonConverter));
    }

    private void updateEntitlement(CallbackContext callbackContext, JSONArray entitlementResponse) throws JSONException {
        JSONObject entitlementSummaryObject = entitlementResponse.getJSONObject(0);
        String newValue = entitlementResponse.getString(1);
        EntitlementSummary entitlementSummary = SdkObjectBuilder.buildEntitlementSummary(entitlementSummaryObject);
        this.sdkInstance.getAccountUseCases().updateEntitlement(entitlementSummary, newValue, new UpdateEntitlementForEntitlementSummaryUseCaseCallback(callbackContext, this.jsonConverter));
    }
}
