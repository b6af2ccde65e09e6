package com.belsavik.talrovo.sdk.api.broker.product.lookup;

import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;

import org.json.JSONObject;

/**
 * The broker's product lookup: answers the currency and the matching products.
 */
public class ProductLookupClient {

    private final TypedBrokerHttpJob2 typedBrokerHttpJob2;

    public ProductLookupClient(TypedBrokerHttpJob2 typedBrokerHttpJob2) {
        this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
    }

    public JobResult<JSONObject> lookUpProducts(ProductLookupRequest request) {
        return typedBrokerHttpJob2.call("products/lookup", request.toMap());
    }
}
