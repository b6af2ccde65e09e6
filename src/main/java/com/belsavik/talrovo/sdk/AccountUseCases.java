package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.account.AccountJobs;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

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
        useCaseExecutor.execute(serviceLocator.get(GetLoginStatusUseCase.class), useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<LoginStatus> getLoginStatus() {
        return new UseCaseResult<>(serviceLocator.get(GetLoginStatusUseCase.class).execute());
    }

    public void createAccount(String username, String password, UseCaseCallback<UserAccount> useCaseCallback) {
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
        useCaseExecutor.execute(accountJobs::logout, useCaseCallback);
    }
}
