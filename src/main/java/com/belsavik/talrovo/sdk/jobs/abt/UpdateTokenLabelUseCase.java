/*
 * Sends a token's new label to the ETA back end for the account that AccountAccess.call supplies,
 * then checks that the reply parses as an AccountTokenInternal before reporting a success with no
 * value. The fields exist only to be passed into that one call. Unlike the barcode use case it
 * does not implement UseCase, because execute takes the token and the label as arguments.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Gives one of the logged-in account's tokens a new label.
 */
public class UpdateTokenLabelUseCase {

    private final ApiEntitlements apiEntitlements;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final JsonConverter jsonConverter;

    public UpdateTokenLabelUseCase(ApiEntitlements apiEntitlements, GetLoginStatusUseCase getLoginStatusUseCase,
                                   ETAHttpJobs etaHttpJobs, JsonConverter jsonConverter) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
    }

    /** The back end answers with the relabelled token; a reply that is not one fails. */
    @Nonnull
    public JobResult<Void> execute(@Nonnull AccountToken accountToken, @Nullable String label) {
        // The label may be null and is forwarded as it is. Only the token's id is sent, not the
        // token itself.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements,
                account -> etaHttpJobs.updateTokenLabel(accountToken.getTokenId(), label),
                reply -> {
                    // The converted model is thrown away. The conversion serves only as the shape
                    // check the method comment describes.
                    jsonConverter.convertJSONObjectToModel(reply, AccountTokenInternal.class);
                    return null;
                });
    }
}
