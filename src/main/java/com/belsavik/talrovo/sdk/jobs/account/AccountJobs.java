package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The broker's account operations; login and logout also update the login status kept on the
 * device.
 */
public class AccountJobs {

    private final TypedBrokerHttpJob2 typedBrokerHttpJob2;
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public AccountJobs(TypedBrokerHttpJob2 typedBrokerHttpJob2, GetLoginStatusUseCase getLoginStatusUseCase) {
        this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Nonnull
    public JobResult<UserAccount> createAccount(@Nonnull String username, @Nonnull String password) {
        return toUserAccount(typedBrokerHttpJob2.call("account/create",
                Map.of("username", username, "password", password)));
    }

    /**
     * @param deviceChange whether the account may move here from another device it is logged in on.
     */
    @Nonnull
    public JobResult<LoginStatus> login(@Nonnull String username, @Nonnull String password, boolean deviceChange) {
        return setLoggedIn(toUserAccount(typedBrokerHttpJob2.call("account/login",
                Map.of("username", username, "password", password, "deviceChange", deviceChange))));
    }

    @Nonnull
    public JobResult<LoginStatus> logout() {
        JobResult<JSONObject> reply = typedBrokerHttpJob2.call("account/logout", Collections.emptyMap());
        return reply.hasFailed() ? new JobResult<>(null, reply.getFailure()) : setLoggedIn(new JobResult<>(null, null));
    }

    /**
     * Keeps the account, or with a null success none, as the one logged in on this device.
     */
    @Nonnull
    protected JobResult<LoginStatus> setLoggedIn(@Nonnull JobResult<UserAccount> account) {
        if (account.hasFailed()) {
            return new JobResult<>(null, account.getFailure());
        }
        Result<Boolean> saved = getLoginStatusUseCase.setUserAccount(account.getSuccess());
        return new JobResult<>(saved.hasFailed() ? null : new LoginStatus(account.getSuccess()), saved.getError());
    }

    @Nonnull
    protected static JobResult<UserAccount> toUserAccount(@Nonnull JobResult<JSONObject> reply) {
        if (reply.hasFailed()) {
            return new JobResult<>(null, reply.getFailure());
        }
        try {
            JSONObject json = reply.getSuccess();
            return new JobResult<>(new UserAccount(json.getString("accountId"), json.getString("username")), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
