/*
 * Validates a payment against an order finalised on this device and builds the start of its
 * purchase request. The checks run in a fixed order and the first failure is returned: retail
 * access entitlement, payment mode, the order's presence in FinalisedOrdersCache, then a Luhn
 * check of each new card. Only after these are the wallet id and login status fetched. The JSON
 * built holds the order id, the line items, the wallet id and, when logged in, the account id; the
 * payment data itself is not put into it.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks that an order finalised here may be paid this way (mode of PurchaseModes) with these
 * cards, and starts its purchase request: order, line items, wallet for the tickets, paying account.
 */
public class PrepareForPaymentJob {

    private final PurchaseModes purchaseModes;
    private final ApiEntitlements apiEntitlements;
    private final FinalisedOrdersCache finalisedOrdersCache;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final VerifyPaymentCardJob verifyPaymentCardJob;

    public PrepareForPaymentJob(PurchaseModes purchaseModes, ApiEntitlements apiEntitlements,
                                FinalisedOrdersCache finalisedOrdersCache, GetWalletIdUseCase getWalletIdUseCase,
                                GetLoginStatusUseCase getLoginStatusUseCase, VerifyPaymentCardJob verifyPaymentCardJob) {
        this.purchaseModes = purchaseModes;
        this.apiEntitlements = apiEntitlements;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.verifyPaymentCardJob = verifyPaymentCardJob;
    }

    /**
     * mode is checked only against PurchaseModes, not against the kinds of payment given.
     */
    public JobResult<JSONObject> execute(FinalisedOrder order, String mode, PaymentData... payments) {
        if (!apiEntitlements.hasRetailAccess()) {
            return new JobResult<>(null, new BrokerHttpError(BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    "Purchases need the retail access entitlement"));
        }
        if (!purchaseModes.isAllowed(mode)) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_PAYMENT_MODE_NOT_ALLOWED,
                    "The brand does not allow paying by " + mode));
        }
        // Only the id is looked up; the line items sent below come from the order passed in, not
        // from the cached entry.
        if (finalisedOrdersCache.get(order.getFinalisedOrderId()) == null) {
            return new JobResult<>(null, PurchaseError.unknownOrder(order.getFinalisedOrderId()));
        }
        for (PaymentData payment : payments) {
            // Saved cards and other payments that are not new cards give null and are not checked
            // here; an empty payments array skips the loop.
            JobResult<Void> verified = payment instanceof NewCardPaymentData
                    ? verifyPaymentCardJob.execute((NewCardPaymentData) payment) : null;
            if (verified != null && verified.hasFailed()) {
                return new JobResult<>(null, verified.getFailure());
            }
        }
        // Both calls run before either result is checked; when both fail, the wallet error is the
        // one returned.
        JobResult<String> walletId = getWalletIdUseCase.execute();
        JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (walletId.hasFailed() || loginStatus.hasFailed()) {
            return new JobResult<>(null, walletId.hasFailed() ? walletId.getFailure() : loginStatus.getFailure());
        }
        try {
            JSONArray lineItems = new JSONArray();
            // Each line item becomes {productId, quantity}; an order with no line items gives an
            // empty array.
            for (LineItem lineItem : order.getLineItems()) {
                lineItems.put(new JSONObject().put("productId", lineItem.getProduct().getProductId())
                        .put("quantity", lineItem.getQuantity()));
            }
            LoginStatus login = loginStatus.getSuccess();
            // putOpt with a null value leaves accountId out, so a purchase made while logged out
            // carries no accountId key at all.
            return new JobResult<>(new JSONObject().put("orderId", order.getFinalisedOrderId())
                    .put("lineItems", lineItems).put("walletId", walletId.getSuccess())
                    .putOpt("accountId", login.isLoggedIn() ? login.getUserAccount().getAccountId() : null), null);
        } catch (JSONException exception) {
            // Only the JSON building above can end here; the checks before it return their own
            // errors.
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
