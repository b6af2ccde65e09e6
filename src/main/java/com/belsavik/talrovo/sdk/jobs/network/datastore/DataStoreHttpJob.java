package com.belsavik.talrovo.sdk.jobs.network.datastore;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The data store's history endpoint, called through the broker.
 */
public class DataStoreHttpJob {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;

    public DataStoreHttpJob(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
    }

    /**
     * One page of the token's records between the dates: its "records" and the "nextPage" cursor,
     * absent on the last page; a null page asks for the first.
     */
    public JobResult<JSONObject> getTokenHistory(String tokenId, int pageSize, @Nullable String page,
                                                 Date from, Date to) {
        Map<String, Object> body = new HashMap<>(Map.of("tokenId", tokenId, "pageSize", pageSize,
                "from", from.getTime(), "to", to.getTime()));
        body.put("page", page);
        return authenticatedTypedBrokerHttpJob.call("datastore/tokenHistory", body);
    }
}
