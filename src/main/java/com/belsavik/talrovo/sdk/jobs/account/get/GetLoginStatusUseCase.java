/*
 * Stores the logged-in account in branded file storage as a small JSON file holding accountId and
 * username, and reads it back as a LoginStatus. A null read with no error counts as logged out,
 * and setUserAccount(null) deletes the file, so after that execute reports LoginStatus(null). Both
 * methods use the same file name, so each read sees the last write.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The account logged in on this device, kept in the brand's storage from login to logout.
 */
public class GetLoginStatusUseCase implements UseCase<LoginStatus> {

    /**
     * The one file that both execute and setUserAccount use.
     */
    static final String USER_ACCOUNT_FILE_NAME = "userAccount";

    private final BrandedFileStorage brandedFileStorage;

    public GetLoginStatusUseCase(BrandedFileStorage brandedFileStorage) {
        this.brandedFileStorage = brandedFileStorage;
    }

    @Nonnull
    @Override
    public JobResult<LoginStatus> execute() {
        Result<byte[]> read = brandedFileStorage.read(USER_ACCOUNT_FILE_NAME);
        if (read.hasFailed()) {
            return new JobResult<>(null, read.getError());
        }
        // A read that succeeds with no bytes is reported as logged out, not as an error.
        if (read.getValue() == null) {
            return new JobResult<>(new LoginStatus(null), null);
        }
        try {
            // The bytes are decoded as UTF-8, the same encoding setUserAccount writes. Content
            // missing either key yields a JsonError.
            JSONObject json = new JSONObject(new String(read.getValue(), StandardCharsets.UTF_8));
            return new JobResult<>(new LoginStatus(
                    new UserAccount(json.getString("accountId"), json.getString("username"))), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    /**
     * Records the account now logged in, or with null that none is.
     */
    @Nonnull
    public Result<Boolean> setUserAccount(@Nullable UserAccount userAccount) {
        if (userAccount == null) {
            // The delete's own Result is returned, and afterwards execute reads the status as
            // logged out.
            return brandedFileStorage.delete(USER_ACCOUNT_FILE_NAME);
        }
        try {
            JSONObject json = new JSONObject().put("accountId", userAccount.getAccountId())
                    .put("username", userAccount.getUsername());
            // Only the two fields that execute reads back are written, encoded as UTF-8.
            return brandedFileStorage.write(USER_ACCOUNT_FILE_NAME, json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException exception) {
            // A JSON failure is reported as a false result carrying a JsonError.
            return new Result<>(false, new JsonError(exception.getMessage()));
        }
    }
}
