package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.Event;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;
import com.talrovo.backend.Accounts;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

public class AccountTest extends SdkTestBase {

    /**
     * Filled by the notification subscriptions in arrival order; tests index into it, with the
     * login event always at position 0.
     */
    private final List<Event> events = new ArrayList<>();
    private AccountUseCases accounts;

    /**
     * Hands a fresh Callback to the action that starts the call, then waits on the main looper
     * until onResponse or onError has fired; the returned callback exposes whichever of response
     * or error was set.
     */
    private <T> Callback<T> run(Consumer<Callback<T>> action) throws InterruptedException {
        Callback<T> callback = new Callback<>();
        action.accept(callback);
        return callback.await();
    }

    /**
     * If the login ends in onError, response stays null, so callers that read isLoggedIn on the
     * result need the login to succeed.
     */
    private LoginStatus logIn(String username, String password) throws InterruptedException {
        return this.<LoginStatus>run(cb -> accounts.accountLogin(username, password, false, cb)).response;
    }

    /**
     * Subscribing before the login is needed so the LoginEvent is recorded. The creation result is
     * not checked here; the login assertion that follows covers it.
     */
    private void createAndLogIn(String username) throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        for (Class<? extends Event> type : List.of(LoginEvent.class, LogoutEvent.class, SessionExpiredEvent.class,
                BlockedEvent.class)) {
            sdk.getNotificationService().subscribe(type, events::add);
        }
        accounts = sdk.getAccountUseCases();
        this.<UserAccount>run(cb -> accounts.createAccount(username, "pw", cb));
        assertTrue(logIn(username, "pw").isLoggedIn());
    }

    @Test
    public void createAnAccountLogInAndOut() throws Exception {
        createAndLogIn("ada");
        // Only the login has produced a notification so far, so exactly one event is expected.
        pumpUntil(() -> events.size() == 1);
        assertEquals("ada", ((LoginEvent) events.get(0)).getUserAccount().getUsername());
        assertTrue(accounts.getLoginStatus().getResponse().isLoggedIn());
        assertFalse(this.<LoginStatus>run(cb -> accounts.accountLogout(cb)).response.isLoggedIn());
        pumpUntil(() -> events.size() == 2 && events.get(1) instanceof LogoutEvent);
        assertFalse(accounts.getLoginStatus().getResponse().isLoggedIn());

        // A wrong password is refused with the bad-credentials code and leaves the status logged
        // out; creating "ada" a second time is refused because the name is taken.
        assertEquals(Accounts.CODE_BAD_CREDENTIALS,
                this.<LoginStatus>run(cb -> accounts.accountLogin("ada", "bad", false, cb)).error.getCode());
        assertFalse(accounts.getLoginStatus().getResponse().isLoggedIn());
        assertEquals(Accounts.CODE_USERNAME_TAKEN,
                this.<UserAccount>run(cb -> accounts.createAccount("ada", "x", cb)).error.getCode());
    }

    @Test
    public void changeAndResetThePasswordAndLogInWithAnExternalToken() throws Exception {
        createAndLogIn("bob");
        assertNull(this.<Void>run(cb -> accounts.changeAccountPassword("pw", "new", cb)).error);
        assertTrue(logIn("bob", "new").isLoggedIn());
        this.<Void>run(cb -> accounts.resetAccountPassword("bob", cb));
        // After a reset the back end holds a temporary password for the account, and logging in
        // with it succeeds.
        assertTrue(logIn("bob", backEnd.accounts.account("bob").temporaryPassword).isLoggedIn());

        // The back end maps this token to "bob", so the external-token login yields bob's account.
        backEnd.accounts.addExternalToken("idp-token", "bob");
        assertEquals("bob", this.<LoginStatus>run(cb -> accounts.loginWithExternalToken("idp-token", false, cb))
                .response.getUserAccount().getUsername());
    }

    @Test
    public void historyComesInPages() throws Exception {
        createAndLogIn("cy");
        // The password change adds a history entry, and together with earlier entries the history
        // spans more than one page of two.
        this.<Void>run(cb -> accounts.changeAccountPassword("pw", "new", cb));
        // Epoch to one minute ahead covers every entry written so far.
        Date start = new Date(0);
        Date end = new Date(System.currentTimeMillis() + 60_000);
        JSONObject first = new JSONObject(this.<String>run(
                cb -> accounts.getAccountHistory(2, null, start, end, cb)).response);
        assertEquals(2, first.getJSONArray("entries").length());
        JSONObject second = new JSONObject(this.<String>run(
                cb -> accounts.getAccountHistory(2, first.optString("nextPageId"), start, end, cb)).response);
        // The second page begins with the password change and carries no nextPageId, so it is the
        // last page.
        assertEquals("passwordChanged", second.getJSONArray("entries").getJSONObject(0).getString("action"));
        assertFalse(second.has("nextPageId"));
    }

    @Test
    public void createUpdateAndCancelEntitlements() throws Exception {
        createAndLogIn("dee");
        // The first restriction accepts the value "STUDY24" and becomes ACTIVE; the second,
        // created with a null value, stays PENDING.
        List<ProductRestriction> restrictions =
                this.<List<ProductRestriction>>run(cb -> accounts.getAvailableProductRestrictions(cb)).response;
        EntitlementSummary student = this.<EntitlementSummary>run(
                cb -> accounts.createEntitlement(restrictions.get(0), "STUDY24", cb)).response;
        assertEquals("ACTIVE", student.getStatus());
        assertEquals("PENDING", this.<EntitlementSummary>run(
                cb -> accounts.createEntitlement(restrictions.get(1), null, cb)).response.getStatus());
        assertEquals("S-1", this.<EntitlementSummary>run(
                cb -> accounts.updateEntitlement(student, "S-1", cb)).response.getValue());
        // The cancellation uses the synchronous form and returns its result directly.
        assertEquals("CANCELLED", accounts.cancelEntitlement(student).getResponse().getStatus());

        List<EntitlementSummary> held =
                this.<List<EntitlementSummary>>run(cb -> accounts.getAccountEntitlements(cb)).response;
        // The student entitlement is listed first with both the updated value and the cancelled
        // status, and cancelled entitlements still count toward the two held.
        assertEquals("S-1 CANCELLED", held.get(0).getValue() + " " + held.get(0).getStatus());
        assertEquals(2, held.size());
    }

    @Test
    public void aBlockedAccountsSessionExpiresAndItCannotLogIn() throws Exception {
        createAndLogIn("eve");
        // Blocking on the back end makes the next authenticated call fail as not logged in, after
        // which the local status is logged out and a new login is refused as blocked.
        backEnd.accounts.block("eve");
        assertEquals(Accounts.CODE_NOT_LOGGED_IN,
                this.<List<EntitlementSummary>>run(cb -> accounts.getAccountEntitlements(cb)).error.getCode());
        assertFalse(accounts.getLoginStatus().getResponse().isLoggedIn());
        assertEquals(Accounts.CODE_ACCOUNT_BLOCKED,
                this.<LoginStatus>run(cb -> accounts.accountLogin("eve", "pw", false, cb)).error.getCode());
        // Expected order: login at 0, session expiry at 1, blocked at 2.
        pumpUntil(() -> events.size() == 3);
        assertTrue(events.get(1) instanceof SessionExpiredEvent && events.get(2) instanceof BlockedEvent);
    }
}
