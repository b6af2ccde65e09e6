/*
 * Guards payment of a finalised order by its id. The id is claimed under the lock before the
 * payment runs and released afterwards unless the payment came back paid, so a concurrent or
 * repeated call for an order already paid gets CODE_PAYMENT_IN_PROGRESS.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The finalised orders being paid or paid, so that none is paid twice at once or again.
 */
public class OrderProgressStore {

    private final Set<String> busyOrPaid = new HashSet<>();

    JobResult<PurchaseResult> pay(String finalisedOrderId, Supplier<JobResult<PurchaseResult>> payment) {
        synchronized (this) {
            if (!busyOrPaid.add(finalisedOrderId)) {
                return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_PAYMENT_IN_PROGRESS,
                        "The order is being paid or has been paid"));
            }
        }
        // Runs outside the lock so that payments of different orders can proceed at the same time.
        JobResult<PurchaseResult> result = payment.get();
        if (result.hasFailed() || !PurchaseResult.STATUS_PAID.equals(result.getSuccess().getStatus())) {
            synchronized (this) {
                busyOrPaid.remove(finalisedOrderId);
            }
        }
        return result;
    }
}
