/*
 * Enrols a barcode token for the logged-in account through the ETA back end. After the entitlement
 * and login checks, the enrol reply goes through BarcodeTokenStorage.save, which stores the token
 * under the account's id in place of the file kept before. The same reply is then parsed into the
 * public token, which holds only its id and label.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Enrols a new barcode token for the logged-in account, kept on this device in place of any other.
 */
public class EnrolBarcodeTokenUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final JsonConverter jsonConverter;
    private final BarcodeTokenFactory barcodeTokenFactory;
    private final ApiEntitlements apiEntitlements;

    public EnrolBarcodeTokenUseCase(GetLoginStatusUseCase getLoginStatusUseCase, ETAHttpJobs etaHttpJobs,
                                    BarcodeTokenStorage barcodeTokenStorage, JsonConverter jsonConverter,
                                    BarcodeTokenFactory barcodeTokenFactory, ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
    }

    @Nonnull
    public JobResult<BarcodeToken> execute(@Nullable String label) {
        // Storage runs before parsing; a failed write makes the reply count as failed, so call
        // returns no token even though the enrol request succeeded.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements,
                account -> barcodeTokenStorage.save(account.getAccountId(), etaHttpJobs.enrolBarcodeToken(label)),
                reply -> barcodeTokenFactory.create(jsonConverter.convertJSONObjectToModel(reply,
                        BarcodeTokenInternal.class)));
    }
}
