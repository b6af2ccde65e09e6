/*
 * Returns the primary token from the full tokens info fetched through GetAllAccountTokensUseCase,
 * so it runs the same checks and request.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import javax.annotation.Nonnull;

/**
 * The account's primary token, the one it taps to ride with; a null success while it has none.
 */
public class GetPrimaryTapAndRideTokenUseCase implements UseCase<AccountToken> {

    private final GetAllAccountTokensUseCase getAllAccountTokensUseCase;

    public GetPrimaryTapAndRideTokenUseCase(GetAllAccountTokensUseCase getAllAccountTokensUseCase) {
        this.getAllAccountTokensUseCase = getAllAccountTokensUseCase;
    }

    @Nonnull
    @Override
    public JobResult<AccountToken> execute() {
        JobResult<AccountTokensInfo> info = getAllAccountTokensUseCase.getAccountTokensInfo();
        // On failure the value is dropped and the error kept; otherwise the value is whatever the
        // info holds as primary.
        return new JobResult<>(info.hasFailed() ? null : info.getSuccess().getPrimaryToken(), info.getFailure());
    }
}
