/*
 * Fetches the barcode token through the ETA HTTP jobs and saves it in barcode-token storage under
 * the account id that AccountAccess.call hands to the first lambda. The login-status use case and
 * the entitlements are passed straight into that call. The second lambda maps any reply to null,
 * so a success carries no value.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;

import javax.annotation.Nonnull;

/**
 * Syncs the barcode token kept on this device with the account's current one on the back end.
 */
public class UpdateBarcodeTokenUseCase implements UseCase<Void> {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final ApiEntitlements apiEntitlements;

    public UpdateBarcodeTokenUseCase(GetLoginStatusUseCase getLoginStatusUseCase, ETAHttpJobs etaHttpJobs,
                                     BarcodeTokenStorage barcodeTokenStorage, ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // The token is fetched inside the account lambda, so the ETA request runs only when
        // AccountAccess.call invokes that lambda, and the token is saved together with that
        // account's id.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements,
                account -> barcodeTokenStorage.save(account.getAccountId(), etaHttpJobs.getBarcodeToken()),
                reply -> null);
    }
}
