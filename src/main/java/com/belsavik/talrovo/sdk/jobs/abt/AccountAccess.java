/*
 * Gathers the checks every account-based call runs before it reaches the network, and the shared
 * path from request to parsed result. check tests the entitlement first, then the login status;
 * call runs check, sends the request only when the check passed, and parses the reply only when
 * the request succeeded, so a failure from any step reaches the caller as the result's error.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Function;

/**
 * What every account-based ticketing operation needs first: the retail-access entitlement (unless
 * null is given) and an account logged in on this device.
 */
final class AccountAccess {

    /**
     * Parses a successful reply; a JSONException it throws becomes a JsonError in call.
     */
    interface Reader<T> {
        T read(JSONObject reply) throws JSONException;
    }

    private AccountAccess() {
    }

    /** The logged-in account, or the error that stops the operation. */
    static JobResult<UserAccount> check(GetLoginStatusUseCase getLoginStatusUseCase, ApiEntitlements apiEntitlements) {
        // Checked before the login status, so an account without retail access fails without a
        // status lookup.
        if (apiEntitlements != null && !apiEntitlements.hasRetailAccess()) {
            return new JobResult<>(null, new BrokerHttpError(BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    "The retail-access entitlement is required for this API"));
        }
        JobResult<LoginStatus> status = getLoginStatusUseCase.execute();
        // A failed lookup keeps its own error; a successful one that reports no login becomes the
        // not-logged-in error.
        if (status.hasFailed() || !status.getSuccess().isLoggedIn()) {
            return new JobResult<>(null, status.hasFailed() ? status.getFailure() : AccountError.notLoggedIn());
        }
        return new JobResult<>(status.getSuccess().getUserAccount(), null);
    }

    /** Checks, then sends the request for the account and reads its reply. */
    static <T> JobResult<T> call(GetLoginStatusUseCase getLoginStatusUseCase, ApiEntitlements apiEntitlements,
                                 Function<UserAccount, JobResult<JSONObject>> request, Reader<T> reader) {
        JobResult<UserAccount> account = check(getLoginStatusUseCase, apiEntitlements);
        // The request is skipped when the check failed, and the check's error is carried on as the
        // reply's.
        JobResult<JSONObject> reply = account.hasFailed() ? new JobResult<>(null, account.getFailure())
                : request.apply(account.getSuccess());
        try {
            return new JobResult<>(reply.hasFailed() ? null : reader.read(reply.getSuccess()), reply.getFailure());
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
