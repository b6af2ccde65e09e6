/*
 * Adapts PlainHttpJob to a byte-array result. Factory builds a PlainHttpJob from the given URL,
 * method, headers and body with an empty query map. execute keeps only the response body and
 * passes a failure on unchanged. The private constructor makes Factory the only way to build one.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A request without query parameters that yields the reply body itself; sent through
 * {@link PlainHttpJob}.
 */
public class PlainBodyHttpJob implements HttpJob<byte[]> {

    private final PlainHttpJob plainHttpJob;

    private PlainBodyHttpJob(PlainHttpJob plainHttpJob) {
        this.plainHttpJob = plainHttpJob;
    }

    @Nonnull
    @Override
    public JobResult<byte[]> execute() {
        JobResult<HttpResponse> result = plainHttpJob.execute();
        // Only the body of a successful response is kept; the rest of the HttpResponse is dropped
        // here.
        return result.hasFailed()
                ? new JobResult<>(null, result.getFailure())
                : new JobResult<>(result.getSuccess().getResponseBody(), null);
    }

    public static class Factory {

        private final PlainHttpJob.Factory plainHttpJobFactory;

        public Factory(PlainHttpJob.Factory plainHttpJobFactory) {
            this.plainHttpJobFactory = plainHttpJobFactory;
        }

        public PlainBodyHttpJob create(@Nonnull String url, @Nonnull HttpMethod httpMethod,
                                    @Nonnull Map<String, String> headers, @Nullable byte[] body) {
            // The query parameters are always an empty, typed map, so this job can never add any
            // to the URL.
            return new PlainBodyHttpJob(plainHttpJobFactory.create(
                    url, httpMethod, headers, Collections.<String, String>emptyMap(), body));
        }
    }
}
