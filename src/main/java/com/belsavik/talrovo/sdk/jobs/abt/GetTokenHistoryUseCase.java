/*
 * Requests one page of a token's history from the data store and returns it as the string
 * TokenHistoryTransformer produces. It goes through AccountAccess.call with no entitlement rules,
 * so only a login is needed.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One page of what happened to one of the logged-in account's tokens between two dates.
 */
public class GetTokenHistoryUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final DataStoreHttpJob dataStoreHttpJob;
    private final TokenHistoryTransformer tokenHistoryTransformer;

    public GetTokenHistoryUseCase(GetLoginStatusUseCase getLoginStatusUseCase, DataStoreHttpJob dataStoreHttpJob,
                                  TokenHistoryTransformer tokenHistoryTransformer) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.tokenHistoryTransformer = tokenHistoryTransformer;
    }

    /**
     * @param pageId null for the first page, else the "nextPageId" of the page before.
     */
    @Nonnull
    public JobResult<String> execute(@Nonnull AccountToken accountToken, int pageSize, @Nullable String pageId,
                                     @Nonnull Date start, @Nonnull Date end) {
        // Null entitlements skip the retail-access check; the token is named by its id alone, and
        // the page size, page id and date range are passed through as given.
        return AccountAccess.call(getLoginStatusUseCase, null, account -> dataStoreHttpJob.getTokenHistory(
                accountToken.getTokenId(), pageSize, pageId, start, end), tokenHistoryTransformer::transform);
    }
}
