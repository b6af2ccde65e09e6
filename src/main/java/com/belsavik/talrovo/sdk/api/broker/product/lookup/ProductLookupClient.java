/*
 * Sends a product lookup to the broker through an authenticated call and returns the reply JSON
 * unparsed. Reading the currency and products from it is left to the caller.
 */
package com.belsavik.talrovo.sdk.api.broker.product.lookup;

import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;

import org.json.JSONObject;

/**
 * The broker's product lookup: answers the currency and the matching products.
 */
public class ProductLookupClient {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;

    public ProductLookupClient(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
    }

    public JobResult<JSONObject> lookUpProducts(ProductLookupRequest request) {
        // The request builds its own parameter map through toMap; failures pass through unchanged.
        return authenticatedTypedBrokerHttpJob.call("products/lookup", request.toMap());
    }
}
