/*
 * Fetches the logged-in account's tokens from the ETA back end and shapes the same kind of reply
 * in two ways: execute gives the list of public tokens with the primary flagged, and
 * getAccountTokensInfo also picks out the primary token. Both run AccountAccess.call, so each
 * needs the retail-access entitlement and a login, and each makes its own request.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The logged-in account's travel tokens, as the back end holds them.
 */
public class GetAllAccountTokensUseCase implements UseCase<List<AccountToken>> {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final JsonConverter jsonConverter;
    private final ApiEntitlements apiEntitlements;
    private final AccountTokenListFactory accountTokenListFactory;
    private final AccountTokensInfoFactory accountTokensInfoFactory;

    public GetAllAccountTokensUseCase(GetLoginStatusUseCase getLoginStatusUseCase, ETAHttpJobs etaHttpJobs,
                                      JsonConverter jsonConverter, ApiEntitlements apiEntitlements,
                                      AccountTokenListFactory accountTokenListFactory,
                                      AccountTokensInfoFactory accountTokensInfoFactory) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.apiEntitlements = apiEntitlements;
        this.accountTokenListFactory = accountTokenListFactory;
        this.accountTokensInfoFactory = accountTokensInfoFactory;
    }

    @Nonnull
    @Override
    public JobResult<List<AccountToken>> execute() {
        // The token request takes no account argument; the check only gates it. A reply without a
        // tokens array ends as a JsonError.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements, account -> etaHttpJobs.getTokens(),
                reply -> accountTokenListFactory.create(reply, jsonConverter));
    }

    @Nonnull
    public JobResult<AccountTokensInfo> getAccountTokensInfo() {
        // Used by GetPrimaryTapAndRideTokenUseCase; the info factory reads the reply twice, once
        // to find the primary and once for the list.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements, account -> etaHttpJobs.getTokens(),
                reply -> accountTokensInfoFactory.create(reply, jsonConverter));
    }
}
