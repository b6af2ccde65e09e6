/*
 * Handles the error a broker reply may carry, detected through BrokerErrorMapper. A reply without
 * an error is ignored. Any other error code goes to the ErrorLogger, while the bad-session-token
 * code runs ProcessBadAuthenticationTokenJob only when the token the request was sent with still
 * equals the repository's current token.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Looks at every broker reply. A bad-session-token error drops the token the request was sent with,
 * if it is still the current one, so the next request authenticates again; other errors are logged.
 */
public class BrokerResponseConsumer {

    private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final BrokerErrorMapper brokerErrorMapper;
    private final ErrorLogger errorLogger;

    public BrokerResponseConsumer(ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob,
                                  AuthenticationTokenRepository authenticationTokenRepository,
                                  BrokerErrorMapper brokerErrorMapper,
                                  ErrorLogger errorLogger) {
        this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.brokerErrorMapper = brokerErrorMapper;
        this.errorLogger = errorLogger;
    }

    /**
     * The comparison keeps a newer token: if the token has already changed since the request was
     * sent, the late reply leaves it alone. A null sessionToken never triggers the job, and a
     * bad-token error is never logged.
     */
    public void accept(@Nonnull BrokerResponse brokerResponse, @Nullable String sessionToken) {
        BrokerHttpError error = brokerErrorMapper.map(brokerResponse);
        if (error == null) {
            return;
        }
        if (error.getCode() != BrokerErrorMapper.CODE_BAD_SESSION_TOKEN) {
            errorLogger.logSDKError(error);
        } else if (sessionToken != null && sessionToken.equals(authenticationTokenRepository.getSessionToken())) {
            processBadAuthenticationTokenJob.execute();
        }
    }
}
