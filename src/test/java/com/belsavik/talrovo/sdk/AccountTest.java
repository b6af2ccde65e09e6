package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.junit.Test;

public class AccountTest extends SdkTestBase {

    @Test
    public void createAnAccountLogInAndOut() throws Exception {
        AccountUseCases accounts = buildSdk().getAccountUseCases();
        Callback<UserAccount> created = new Callback<>();
        accounts.createAccount("ada", "secret", created);
        String accountId = created.await().response.getAccountId();
        Callback<LoginStatus> login = new Callback<>();
        accounts.accountLogin("ada", "secret", false, login);

        assertEquals(accountId, login.await().response.getUserAccount().getAccountId());
        assertTrue(accounts.getLoginStatus().getResponse().isLoggedIn());
        Callback<LoginStatus> logout = new Callback<>();
        accounts.accountLogout(logout);
        assertFalse(logout.await().response.isLoggedIn());
        assertFalse(accounts.getLoginStatus().getResponse().isLoggedIn());
    }
}
