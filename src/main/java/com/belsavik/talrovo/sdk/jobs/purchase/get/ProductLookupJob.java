/*
 * Builds a product lookup request once through ProductLookupRequest.Factory and sends it with
 * ProductLookupClient when execute runs. The client's JSON result is returned unchanged. Selection
 * keys and both station ids may be null and go into the request as given; time is a required long.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import org.json.JSONObject;

import java.util.List;

import javax.annotation.Nullable;

public class ProductLookupJob implements Job<JSONObject> {

    private final ProductLookupClient productLookupClient;
    private final ProductLookupRequest request;

    /**
     * Package-private, so code outside this package gets instances from Factory.create, which
     * pairs the client with a newly built request.
     */
    ProductLookupJob(ProductLookupClient productLookupClient, ProductLookupRequest request) {
        this.productLookupClient = productLookupClient;
        this.request = request;
    }

    @Override
    public JobResult<JSONObject> execute() {
        // Each call sends the request stored at construction.
        return productLookupClient.lookUpProducts(request);
    }

    public static class Factory {
        private final ProductLookupRequest.Factory productLookupRequestFactory;
        private final ProductLookupClient productLookupClient;

        public Factory(ProductLookupRequest.Factory productLookupRequestFactory, ProductLookupClient productLookupClient) {
            this.productLookupRequestFactory = productLookupRequestFactory;
            this.productLookupClient = productLookupClient;
        }

        public ProductLookupJob create(@Nullable List<String> selectionKeys, @Nullable Integer originStationId,
                                       @Nullable Integer destinationStationId, long time) {
            return new ProductLookupJob(productLookupClient,
                    productLookupRequestFactory.create(selectionKeys, originStationId, destinationStationId, time));
        }
    }
}
