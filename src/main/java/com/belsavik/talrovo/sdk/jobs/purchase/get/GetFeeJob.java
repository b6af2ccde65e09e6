/*
 * Builds a fee calculation request from line items once, in Factory.create, and sends it each time
 * execute runs. The factory first reduces each line item to its product id and quantity through
 * LineItemSummaryListFactory. CalculateFeeRequest.Factory then wraps that list. The result from
 * CalculateFeeClient is returned unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;

import java.util.List;

/**
 * The booking fee of line items.
 */
public class GetFeeJob implements Job<Integer> {

    private final CalculateFeeClient calculateFeeClient;
    private final CalculateFeeRequest request;

    /**
     * Package-private, so code outside this package gets instances from Factory.create. The
     * request is fixed for the job's life, so running execute again sends the same request.
     */
    GetFeeJob(CalculateFeeClient calculateFeeClient, CalculateFeeRequest request) {
        this.calculateFeeClient = calculateFeeClient;
        this.request = request;
    }

    @Override
    public JobResult<Integer> execute() {
        // Success and failure both come straight from the client.
        return calculateFeeClient.calculateFee(request);
    }

    public static class Factory {
        private final CalculateFeeClient calculateFeeClient;
        private final CalculateFeeRequest.Factory calculateFeeRequestFactory;
        private final LineItemSummaryListFactory lineItemSummaryListFactory;

        public Factory(CalculateFeeClient calculateFeeClient, CalculateFeeRequest.Factory calculateFeeRequestFactory,
                       LineItemSummaryListFactory lineItemSummaryListFactory) {
            this.calculateFeeClient = calculateFeeClient;
            this.calculateFeeRequestFactory = calculateFeeRequestFactory;
            this.lineItemSummaryListFactory = lineItemSummaryListFactory;
        }

        public GetFeeJob create(List<LineItem> lineItems) {
            return new GetFeeJob(calculateFeeClient,
                    calculateFeeRequestFactory.create(lineItemSummaryListFactory.create(lineItems)));
        }
    }
}
