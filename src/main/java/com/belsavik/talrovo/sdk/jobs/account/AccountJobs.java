/*
 * Wraps the broker's account endpoints, each sent as an endpoint name plus a body map through the
 * authenticated typed broker job, and turns the JSON replies into SDK models. Calls for the
 * logged-in account go through accountCall, which watches for the not-logged-in code and then
 * clears the stored login. Login replies go through loggedIn and setLoggedIn, which store the
 * account through the login-status use case. That stored login status is the shared state.
 * BlockedEvent goes out on the refusal itself, but LoginEvent, LogoutEvent and SessionExpiredEvent
 * are sent only after the stored status was changed without error.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The broker's account operations; login and logout also update the login status kept on the
 * device, and announce it. When the broker no longer knows the account logged in here, the status
 * is cleared and a {@link SessionExpiredEvent} sent.
 */
public class AccountJobs {

    /** The broker's codes for no account logged in on the device, and for a blocked account. */
    static final int CODE_NOT_LOGGED_IN = 2001;
    /**
     * Both codes are matched together with BrokerHttpError.DOMAIN through containsError: 2001 in
     * accountCall and 2005 in loggedIn.
     */
    static final int CODE_ACCOUNT_BLOCKED = 2005;

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;
    /**
     * Used both to read the stored login (accountCall) and to write or delete it (accountCall,
     * setLoggedIn).
     */
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final EntitlementSummaryFactory entitlementSummaryFactory;
    private final PlatformEventsNotifier platformEventsNotifier;

    public AccountJobs(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob, GetLoginStatusUseCase getLoginStatusUseCase,
                       EntitlementSummaryFactory entitlementSummaryFactory,
                       PlatformEventsNotifier platformEventsNotifier) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<UserAccount> createAccount(@Nonnull String username, @Nonnull String password) {
        // Creating an account does not log it in: the reply becomes a UserAccount, but nothing is
        // stored and no event is sent. The call bypasses accountCall, so a 2001 reply here clears
        // nothing.
        return toUserAccount(authenticatedTypedBrokerHttpJob.call("account/create",
                Map.of("username", username, "password", password)));
    }

    /**
     * @param deviceChange whether the account may move here from another device it is logged in on.
     */
    @Nonnull
    public JobResult<LoginStatus> login(@Nonnull String username, @Nonnull String password, boolean deviceChange) {
        // Map.of rejects null keys and values with a NullPointerException, so username and
        // password must be non-null, as annotated. The deviceChange flag is boxed to Boolean.
        return loggedIn(authenticatedTypedBrokerHttpJob.call("account/login",
                Map.of("username", username, "password", password, "deviceChange", deviceChange)));
    }

    @Nonnull
    public JobResult<LoginStatus> loginWithExternalToken(@Nonnull String externalToken, boolean deviceChange) {
        // Follows the same path as login: the reply must hold accountId and username, or a
        // JsonError results and nothing is stored.
        return loggedIn(authenticatedTypedBrokerHttpJob.call("account/loginWithExternalToken",
                Map.of("externalToken", externalToken, "deviceChange", deviceChange)));
    }

    @Nonnull
    public JobResult<LoginStatus> logout() {
        // Goes through accountCall, so a 2001 reply also clears the stored account and sends
        // SessionExpiredEvent before this method returns the failure.
        JobResult<JSONObject> reply = accountCall("account/logout", Collections.emptyMap());
        if (reply.hasFailed()) {
            return new JobResult<>(null, reply.getFailure());
        }
        // A result with neither a value nor a failure is the "no account" case setLoggedIn
        // documents, so the stored account is deleted and the LoginStatus wraps null.
        JobResult<LoginStatus> status = setLoggedIn(new JobResult<>(null, null));
        if (!status.hasFailed()) {
            // LogoutEvent goes out only if the stored account was removed. If the delete fails,
            // its error is returned and no event is sent, although the broker call has already
            // succeeded.
            platformEventsNotifier.notify(new LogoutEvent());
        }
        return status;
    }

    @Nonnull
    public JobResult<Void> changePassword(@Nonnull String oldPassword, @Nonnull String newPassword) {
        // Only the failure is kept. On success the result is empty.
        return new JobResult<>(null, accountCall("account/changePassword",
                Map.of("oldPassword", oldPassword, "newPassword", newPassword)).getFailure());
    }

    @Nonnull
    public JobResult<Void> resetPassword(@Nonnull String username) {
        // Bypasses accountCall, so a 2001 reply here leaves the stored login untouched.
        return new JobResult<>(null, authenticatedTypedBrokerHttpJob.call("account/resetPassword",
                Map.of("username", username)).getFailure());
    }

    @Nonnull
    public JobResult<String> getHistory(int size, @Nullable String pageId, @Nonnull Date start, @Nonnull Date end) {
        // Dates are sent as epoch milliseconds from Date.getTime. The map is copied into a HashMap
        // because Map.of refuses null values, and pageId may be null.
        Map<String, Object> body = new HashMap<>(Map.of("size", size, "start", start.getTime(), "end", end.getTime()));
        // HashMap accepts the null, so the "pageId" key is present with a null value rather than
        // absent.
        body.put("pageId", pageId);
        JobResult<JSONObject> reply = accountCall("account/history", body);
        // The reply JSON is handed back as its string form, not parsed into a model.
        return new JobResult<>(reply.hasFailed() ? null : reply.getSuccess().toString(), reply.getFailure());
    }

    @Nonnull
    public JobResult<List<ProductRestriction>> getAvailableProductRestrictions() {
        JobResult<JSONObject> reply = accountCall("account/productRestrictions", Collections.emptyMap());
        if (reply.hasFailed()) {
            return new JobResult<>(null, reply.getFailure());
        }
        // A missing or non-array "restrictions" gives null, which the loop condition turns into an
        // empty list.
        JSONArray json = reply.getSuccess().optJSONArray("restrictions");
        List<ProductRestriction> restrictions = new ArrayList<>();
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject restriction = json.optJSONObject(i);
            // optString yields an empty string when id or name is missing.
            restrictions.add(new ProductRestriction(restriction.optString("id"), restriction.optString("name")));
        }
        return new JobResult<>(restrictions, null);
    }

    @Nonnull
    public JobResult<List<EntitlementSummary>> getEntitlements() {
        JobResult<JSONObject> reply = accountCall("account/entitlements", Collections.emptyMap());
        // The factory's array overload accepts the null that optJSONArray gives for a missing key,
        // and returns an empty list.
        return new JobResult<>(reply.hasFailed() ? null
                : entitlementSummaryFactory.create(reply.getSuccess().optJSONArray("entitlements")),
                reply.getFailure());
    }

    @Nonnull
    public JobResult<EntitlementSummary> createEntitlement(@Nonnull ProductRestriction productRestriction,
                                                           @Nullable String promoCode) {
        // Same HashMap copy as in getHistory, so that a null promoCode can be put.
        Map<String, Object> body = new HashMap<>(Map.of("restrictionId", productRestriction.getId()));
        body.put("promoCode", promoCode);
        return toEntitlement(accountCall("account/entitlement/create", body));
    }

    @Nonnull
    public JobResult<EntitlementSummary> updateEntitlement(@Nonnull EntitlementSummary entitlement,
                                                           @Nonnull String newValue) {
        // Create, update and cancel replies are all read as a single entitlement object, which
        // toEntitlement turns into one summary.
        return toEntitlement(accountCall("account/entitlement/update",
                Map.of("entitlementId", entitlement.getEntitlementId(), "value", newValue)));
    }

    @Nonnull
    public JobResult<EntitlementSummary> cancelEntitlement(@Nonnull EntitlementSummary entitlement) {
        return toEntitlement(accountCall("account/entitlement/cancel",
                Map.of("entitlementId", entitlement.getEntitlementId())));
    }

    @Nonnull
    private JobResult<EntitlementSummary> toEntitlement(@Nonnull JobResult<JSONObject> reply) {
        return new JobResult<>(reply.hasFailed() ? null : entitlementSummaryFactory.create(reply.getSuccess()),
                reply.getFailure());
    }

    /**
     * A call for the account logged in here (the class comment tells what a refusal does).
     */
    @Nonnull
    private JobResult<JSONObject> accountCall(@Nonnull String endpoint, @Nonnull Map<String, ?> body) {
        JobResult<JSONObject> reply = authenticatedTypedBrokerHttpJob.call(endpoint, body);
        // Only a failure that carries the broker's 2001 code is acted on. Other failures and all
        // successes are returned unchanged.
        if (reply.hasFailed() && reply.getFailure().containsError(BrokerHttpError.DOMAIN, CODE_NOT_LOGGED_IN)) {
            // The stored status is read first, so clearing and the event happen only when an
            // account was recorded here. A read failure or an already empty status skips both.
            JobResult<LoginStatus> status = getLoginStatusUseCase.execute();
            // Short-circuit order matters: setUserAccount(null) runs only when the status says
            // logged in, and the event follows only if that delete did not fail. The broker reply
            // itself is returned in every case.
            if (!status.hasFailed() && status.getSuccess().isLoggedIn()
                    && !getLoginStatusUseCase.setUserAccount(null).hasFailed()) {
                platformEventsNotifier.notify(new SessionExpiredEvent());
            }
        }
        return reply;
    }

    /**
     * Keeps and announces the account a login reply names, or announces a blocked account's refusal.
     */
    @Nonnull
    private JobResult<LoginStatus> loggedIn(@Nonnull JobResult<JSONObject> reply) {
        // BlockedEvent is sent in addition to passing the failure on. setLoggedIn then returns
        // that failure without touching storage.
        if (reply.hasFailed() && reply.getFailure().containsError(BrokerHttpError.DOMAIN, CODE_ACCOUNT_BLOCKED)) {
            platformEventsNotifier.notify(new BlockedEvent());
        }
        // toUserAccount turns a success that lacks accountId or username into a JsonError, so a
        // malformed reply stores nothing and sends no LoginEvent.
        JobResult<LoginStatus> status = setLoggedIn(toUserAccount(reply));
        if (!status.hasFailed()) {
            // The event carries the account held in the new status, which is the one just saved.
            platformEventsNotifier.notify(new LoginEvent(status.getSuccess().getUserAccount()));
        }
        return status;
    }

    /**
     * Keeps the account, or with a null success none, as the one logged in on this device.
     */
    @Nonnull
    protected JobResult<LoginStatus> setLoggedIn(@Nonnull JobResult<UserAccount> account) {
        if (account.hasFailed()) {
            return new JobResult<>(null, account.getFailure());
        }
        // With a null success this deletes the stored account, and otherwise it writes the
        // account. The storage error is copied into the result, and the LoginStatus is built from
        // the input account, not read back from storage.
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
            // getString throws JSONException when either key is missing, which the catch turns
            // into a JsonError instead of a partial account.
            return new JobResult<>(new UserAccount(json.getString("accountId"), json.getString("username")), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
