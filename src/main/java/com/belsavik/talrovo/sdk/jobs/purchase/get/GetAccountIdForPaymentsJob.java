/*
 * Asks GetLoginStatusUseCase for the login status and returns the logged-in account's id. A failed
 * status lookup returns its own failure unchanged, and a successful lookup for a logged-out user
 * returns AccountError.notLoggedIn(). GetSavedCardsUseCase runs this before asking for cards, so
 * these errors reach its callers.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

/**
 * The id of the account logged in, whose saved cards and balance payments may use.
 */
public class GetAccountIdForPaymentsJob implements Job<String> {

    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public GetAccountIdForPaymentsJob(GetLoginStatusUseCase getLoginStatusUseCase) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Override
    public JobResult<String> execute() {
        JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return new JobResult<>(null, loginStatus.getFailure());
        }
        // Each branch fills exactly one of success or failure and leaves the other null.
        return loginStatus.getSuccess().isLoggedIn()
                ? new JobResult<>(loginStatus.getSuccess().getUserAccount().getAccountId(), null)
                : new JobResult<>(null, AccountError.notLoggedIn());
    }
}
