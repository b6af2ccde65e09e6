/*
 * Reads the barcode token this device keeps for the logged-in account, with no network request.
 * The private read runs the entitlement and login check and then loads the stored file; execute
 * turns the result into the public token, and getAccountBarcodeGenerator builds the barcode
 * generator from it, treating an absent token as an error.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

/**
 * The logged-in account's barcode token kept on this device (null when there is none), and the
 * generator of its barcodes.
 */
public class GetBarcodeTokenUseCase implements UseCase<BarcodeToken> {

    private final BarcodeTokenStorage barcodeTokenStorage;
    private final BarcodeTokenFactory barcodeTokenFactory;
    private final ApiEntitlements apiEntitlements;
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public GetBarcodeTokenUseCase(BarcodeTokenStorage barcodeTokenStorage, BarcodeTokenFactory barcodeTokenFactory,
                                  ApiEntitlements apiEntitlements, GetLoginStatusUseCase getLoginStatusUseCase) {
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Nonnull
    @Override
    public JobResult<BarcodeToken> execute() {
        JobResult<BarcodeTokenInternal> token = read();
        // With no stored token the result is a null success, not an error.
        return new JobResult<>(barcodeTokenFactory.create(token.getSuccess()), token.getFailure());
    }

    @Nonnull
    public JobResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        JobResult<BarcodeTokenInternal> token = read();
        // Unlike execute, an absent token is an error here, since a generator needs the token's
        // secret.
        if (token.hasFailed() || token.getSuccess() == null) {
            return new JobResult<>(null,
                    token.hasFailed() ? token.getFailure() : AccountBasedTicketingError.noBarcodeToken());
        }
        return new JobResult<>(barcodeTokenFactory.createGenerator(token.getSuccess()), null);
    }

    private JobResult<BarcodeTokenInternal> read() {
        // The stored file is named by the account id, so only the token of the account logged in
        // now is read.
        JobResult<UserAccount> account = AccountAccess.check(getLoginStatusUseCase, apiEntitlements);
        return account.hasFailed() ? new JobResult<>(null, account.getFailure())
                : barcodeTokenStorage.read(account.getSuccess().getAccountId());
    }
}
