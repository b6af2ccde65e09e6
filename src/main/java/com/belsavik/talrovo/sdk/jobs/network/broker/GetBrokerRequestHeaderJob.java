/*
 * Assembles a RequestHeader from three sources: the session token in
 * AuthenticationTokenRepository, the app and device details from GetLocalEnvironmentInfoUseCase,
 * and the reporting channel fixed at construction. A new header is built on each execute call, so
 * it carries whatever token is current at that moment.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import javax.annotation.Nonnull;

/**
 * Builds the header of a broker request from the current session token and the local environment.
 */
public class GetBrokerRequestHeaderJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    private final String reportingChannel;

    public GetBrokerRequestHeaderJob(AuthenticationTokenRepository authenticationTokenRepository,
                                     GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
                                     String reportingChannel) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.reportingChannel = reportingChannel;
    }

    @Nonnull
    public JobResult<RequestHeader> execute() {
        // The environment info is fetched first; if that fails, the failure is passed on as it is
        // and the token is never read.
        JobResult<LocalEnvironmentInfo> infoResult = getLocalEnvironmentInfoUseCase.execute();
        if (infoResult.hasFailed()) {
            return new JobResult<>(null, infoResult.getFailure());
        }
        LocalEnvironmentInfo info = infoResult.getSuccess();
        // The token is taken as stored, with no authentication here. TypedBrokerHttpJob passes
        // this same header's token on to the broker job it creates.
        return new JobResult<>(new RequestHeader(
                authenticationTokenRepository.getSessionToken(),
                info.getAppId(),
                info.getAppVersion(),
                info.getDeviceModel(),
                info.getPlatformName(),
                reportingChannel), null);
    }
}
