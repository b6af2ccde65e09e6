/*
 * Checks the login status, then builds the barcode payload from the brand id and the logged-in
 * account's id, joined by a slash. For example, brand 12 and account abc give the reference
 * 12/abc. A failed status check passes its own failure through, and a logged-out user gets a
 * not-logged-in account error. No payload is made in either case.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * The Payzone barcode payload for the logged-in account of this brand.
 */
public class GeneratePayzonePayloadUseCase implements UseCase<String> {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final GeneratePayzonePayloadJob generatePayzonePayloadJob;
    private final SdkConfiguration sdkConfiguration;

    public GeneratePayzonePayloadUseCase(GetLoginStatusUseCase getLoginStatusUseCase,
                                         GeneratePayzonePayloadJob generatePayzonePayloadJob,
                                         SdkConfiguration sdkConfiguration) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.generatePayzonePayloadJob = generatePayzonePayloadJob;
        this.sdkConfiguration = sdkConfiguration;
    }

    @Nonnull
    @Override
    public JobResult<String> execute() {
        // The status is checked before getUserAccount is read, so the account is only read for a
        // logged-in user.
        JobResult<LoginStatus> status = getLoginStatusUseCase.execute();
        if (status.hasFailed()) {
            return new JobResult<>(null, status.getFailure());
        }
        if (!status.getSuccess().isLoggedIn()) {
            return new JobResult<>(null, AccountError.notLoggedIn());
        }
        return new JobResult<>(generatePayzonePayloadJob.generate(
                sdkConfiguration.getBrandId() + "/" + status.getSuccess().getUserAccount().getAccountId()), null);
    }
}
