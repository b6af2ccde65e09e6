/*
 * Exposes account sign-in, password, history and entitlement operations as thin wrappers around
 * services fetched from the ServiceLocator. Most of them go through AccountJobs. Each callback
 * method resolves its service on the calling thread, captures the arguments in a lambda or method
 * reference, and gives that job with the callback to the UseCaseExecutor. The two UseCaseResult
 * methods instead run their job on the calling thread and wrap the result. No state is held beyond
 * the injected locator and executor.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.account.AccountJobs;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * Use cases that deal with account creation/changes and account discovery.
 */
public class AccountUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    AccountUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public void getLoginStatus(UseCaseCallback<LoginStatus> useCaseCallback) {
        // GetLoginStatusUseCase is passed as the job itself; the blocking form below calls its
        // execute method directly.
        useCaseExecutor.execute(serviceLocator.get(GetLoginStatusUseCase.class), useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<LoginStatus> getLoginStatus() {
        return new UseCaseResult<>(serviceLocator.get(GetLoginStatusUseCase.class).execute());
    }

    public void createAccount(String username, String password, UseCaseCallback<UserAccount> useCaseCallback) {
        // Resolved outside the lambda, so the lookup happens when the call is made and the
        // executor's job only does the account work.
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        useCaseExecutor.execute(() -> accountJobs.createAccount(username, password), useCaseCallback);
    }

    /**
     * @param deviceChange whether the account may move to this device from another it is logged in on.
     */
    public void accountLogin(String username, String password, boolean deviceChange,
                             UseCaseCallback<LoginStatus> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        useCaseExecutor.execute(() -> accountJobs.login(username, password, deviceChange), useCaseCallback);
    }

    public void accountLogout(UseCaseCallback<LoginStatus> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // Logout takes no input, so a method reference is enough; like login, it reports a
        // LoginStatus.
        useCaseExecutor.execute(accountJobs::logout, useCaseCallback);
    }

    /**
     * @param token from the brand's identity provider, naming the account.
     */
    public void loginWithExternalToken(String token, boolean deviceChange,
                                       UseCaseCallback<LoginStatus> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // Same flow as accountLogin, with the external token in place of username and password;
        // deviceChange keeps the meaning documented on accountLogin.
        useCaseExecutor.execute(() -> accountJobs.loginWithExternalToken(token, deviceChange), useCaseCallback);
    }

    public void changeAccountPassword(String oldPassword, String newPassword, UseCaseCallback<Void> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // Reports only success or failure, hence Void; both passwords are captured in the lambda
        // when the call is made.
        useCaseExecutor.execute(() -> accountJobs.changePassword(oldPassword, newPassword), useCaseCallback);
    }

    public void resetAccountPassword(String username, UseCaseCallback<Void> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // Only the username is needed to start a reset; the callback's result is Void.
        useCaseExecutor.execute(() -> accountJobs.resetPassword(username), useCaseCallback);
    }

    /**
     * Responds with the page's JSON: its "entries" (each an "action" at a "time") and the
     * "nextPageId", absent on the last page. A null pageId asks for the first page.
     */
    public void getAccountHistory(int size, String pageId, Date start, Date end,
                                  UseCaseCallback<String> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // The arguments are captured in the lambda when the call is made. To read every page, call
        // again with the previous response's nextPageId until it is absent.
        useCaseExecutor.execute(() -> accountJobs.getHistory(size, pageId, start, end), useCaseCallback);
    }

    public void getAccountEntitlements(UseCaseCallback<List<EntitlementSummary>> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // No input is needed, so a method reference to getEntitlements serves as the job.
        useCaseExecutor.execute(accountJobs::getEntitlements, useCaseCallback);
    }

    public void getAvailableProductRestrictions(UseCaseCallback<List<ProductRestriction>> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // Same pattern as getAccountEntitlements, for the product restrictions that
        // createEntitlement accepts.
        useCaseExecutor.execute(accountJobs::getAvailableProductRestrictions, useCaseCallback);
    }

    public void createEntitlement(ProductRestriction productRestriction, String promoCode,
                                  UseCaseCallback<EntitlementSummary> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // promoCode is passed on to AccountJobs exactly as given.
        useCaseExecutor.execute(() -> accountJobs.createEntitlement(productRestriction, promoCode), useCaseCallback);
    }

    public void updateEntitlement(EntitlementSummary entitlementSummary, String newValue,
                                  UseCaseCallback<EntitlementSummary> useCaseCallback) {
        AccountJobs accountJobs = serviceLocator.get(AccountJobs.class);
        // newValue is passed on unchanged; the callback receives the entitlement as updated.
        useCaseExecutor.execute(() -> accountJobs.updateEntitlement(entitlementSummary, newValue), useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<EntitlementSummary> cancelEntitlement(EntitlementSummary entitlementSummary) {
        // Unlike the create and update calls above, cancelling has only this blocking form, run on
        // the calling thread.
        return new UseCaseResult<>(serviceLocator.get(AccountJobs.class).cancelEntitlement(entitlementSummary));
    }
}
