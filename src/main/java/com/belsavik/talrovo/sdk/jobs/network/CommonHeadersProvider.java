/*
 * Turns the local environment info into the request header map. Brand id, app id and platform are
 * always set, and app version only when it is known. It runs GetLocalEnvironmentInfoUseCase on
 * every call, builds a new HashMap each time, and passes on that use case's failure unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The headers every request to the back end carries: which brand, app and platform it comes from.
 */
public class CommonHeadersProvider {

    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;

    public CommonHeadersProvider(GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase) {
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
    }

    @Nonnull
    public JobResult<Map<String, String>> provide() {
        JobResult<LocalEnvironmentInfo> info = getLocalEnvironmentInfoUseCase.execute();
        if (info.hasFailed()) {
            return new JobResult<>(null, info.getFailure());
        }
        // Each call gets a new map, so a caller that adds its own headers does not change what
        // later requests receive.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Brand-Id", info.getSuccess().getBrandId());
        headers.put("X-App-Id", info.getSuccess().getAppId());
        headers.put("X-Platform", info.getSuccess().getPlatformName());
        // An app without a version name sends none.
        if (info.getSuccess().getAppVersion() != null) {
            headers.put("X-App-Version", info.getSuccess().getAppVersion());
        }
        return new JobResult<>(headers, null);
    }
}
