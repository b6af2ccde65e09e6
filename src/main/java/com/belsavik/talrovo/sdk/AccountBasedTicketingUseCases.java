/*
 * Exposes account-based ticketing operations as thin wrappers that fetch a job from the
 * ServiceLocator and run it. The callback methods hand that job, with the caller's callback, to
 * the shared UseCaseExecutor. The UseCaseResult methods call the job on the calling thread and
 * wrap what it returns. No state is kept beyond the two injected references, and each call
 * resolves its job from the locator again.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.abt.AssociateSmartCardUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.EnrolBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetAllAccountTokensUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.GetTokenHistoryUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.TokenEntitlementJobs;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateTokenLabelUseCase;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * Use cases that allow purchase and validation of Account Based Tickets. Each needs an account
 * logged in on this device; the methods that return a UseCaseResult block, so call them off the
 * main thread.
 */
public class AccountBasedTicketingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances are made inside the SDK package rather than by apps.
     */
    AccountBasedTicketingUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public void enrolBarcodeToken(UseCaseCallback<BarcodeToken> useCaseCallback) {
        EnrolBarcodeTokenUseCase useCase = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        // The use case is resolved before the lambda, so the executor's job only runs the
        // enrolment. The callback form passes a null label; the blocking form below takes one.
        useCaseExecutor.execute(() -> useCase.execute(null), useCaseCallback);
    }

    public UseCaseResult<BarcodeToken> enrolBarcodeToken(String label) {
        // Blocking counterpart: the label given here reaches the same execute call that the
        // callback form feeds null.
        return new UseCaseResult<>(serviceLocator.get(EnrolBarcodeTokenUseCase.class).execute(label));
    }

    /**
     * Responds with null when no barcode token is enrolled on this device.
     */
    public void getBarcodeToken(UseCaseCallback<BarcodeToken> useCaseCallback) {
        // GetBarcodeTokenUseCase is handed to the executor as the job itself, not wrapped in a
        // lambda.
        useCaseExecutor.execute(serviceLocator.get(GetBarcodeTokenUseCase.class), useCaseCallback);
    }

    public void syncBarcodeToken(UseCaseCallback<Void> useCaseCallback) {
        useCaseExecutor.execute(serviceLocator.get(UpdateBarcodeTokenUseCase.class), useCaseCallback);
    }

    public void getAccountBarcodeGenerator(UseCaseCallback<AccountBarcodeGenerator> useCaseCallback) {
        GetBarcodeTokenUseCase useCase = serviceLocator.get(GetBarcodeTokenUseCase.class);
        // Reuses GetBarcodeTokenUseCase, but runs its generator method through a method reference
        // instead of its token lookup.
        useCaseExecutor.execute(useCase::getAccountBarcodeGenerator, useCaseCallback);
    }

    public UseCaseResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        // The blocking form calls the same generator method directly on the calling thread.
        return new UseCaseResult<>(serviceLocator.get(GetBarcodeTokenUseCase.class).getAccountBarcodeGenerator());
    }

    public void getAllAccountTokens(UseCaseCallback<List<AccountToken>> useCaseCallback) {
        useCaseExecutor.execute(serviceLocator.get(GetAllAccountTokensUseCase.class), useCaseCallback);
    }

    public UseCaseResult<AccountTokensInfo> getAccountTokensInfo() {
        // getAllAccountTokens gives the same use case to the executor as a job. This method
        // instead calls its getAccountTokensInfo method on the calling thread.
        return new UseCaseResult<>(serviceLocator.get(GetAllAccountTokensUseCase.class).getAccountTokensInfo());
    }

    public UseCaseResult<Void> updateTokenLabel(AccountToken accountToken, String label) {
        return new UseCaseResult<>(serviceLocator.get(UpdateTokenLabelUseCase.class).execute(accountToken, label));
    }

    public UseCaseResult<List<AccountToken>> associateSmartCard(String cardId, String label) {
        // There are two ways to link a card: by card id alone here, or by external id, fingerprint
        // and entitlements data below. Both yield the account's token list.
        return new UseCaseResult<>(serviceLocator.get(AssociateSmartCardUseCase.class).execute(cardId, label));
    }

    public UseCaseResult<List<AccountToken>> associateSmartCard(String externalId, String fingerprint, String label,
                                                                String entitlementsData) {
        return new UseCaseResult<>(serviceLocator.get(AssociateSmartCardUseCase.class)
                .execute(externalId, fingerprint, label, entitlementsData));
    }

    /**
     * Responds with the page's JSON: its "entries" and the "nextPageId" to ask for next, absent on
     * the last page.
     *
     * @param pageId null for the first page.
     */
    public UseCaseResult<String> getTokenHistory(AccountToken accountToken, int pageSize, String pageId, Date start,
                                                 Date end) {
        // To walk the whole history, call again with the previous page's nextPageId until the JSON
        // has none. The start and end dates go straight to the use case.
        return new UseCaseResult<>(serviceLocator.get(GetTokenHistoryUseCase.class)
                .execute(accountToken, pageSize, pageId, start, end));
    }

    /** @param promoCode optional. */
    public UseCaseResult<EntitlementSummary> createTokenEntitlement(AccountToken accountToken,
                                                                   ProductRestriction productRestriction,
                                                                   String promoCode) {
        // Create, update and cancel all go through the one TokenEntitlementJobs service, and each
        // returns the resulting EntitlementSummary.
        return new UseCaseResult<>(serviceLocator.get(TokenEntitlementJobs.class)
                .create(accountToken, productRestriction, promoCode));
    }

    public UseCaseResult<EntitlementSummary> updateTokenEntitlement(EntitlementSummary entitlementSummary,
                                                                   String tokenId) {
        // Takes an existing summary, such as one returned by createTokenEntitlement, along with a
        // token id that is passed on as given.
        return new UseCaseResult<>(serviceLocator.get(TokenEntitlementJobs.class).update(entitlementSummary, tokenId));
    }

    public UseCaseResult<EntitlementSummary> cancelTokenEntitlement(EntitlementSummary entitlementSummary) {
        // Like the other entitlement calls here, this one blocks and has no callback form.
        return new UseCaseResult<>(serviceLocator.get(TokenEntitlementJobs.class).cancel(entitlementSummary));
    }
}
