/*
 * Turns a cached order into a FinalisedOrder. It loads the order by the summary's id, builds its
 * line items, and looks up the payment account only when the login status reports a logged-in
 * user. It then gets the fee for those items, adds it to the items' total, and requests payment
 * options for that total under a new finalised-order id and the current device location. The
 * options are built with purchaseModes and converted, and the result goes into
 * FinalisedOrdersCache before it is returned; a failing step returns its failure and nothing is
 * cached.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentOptionsInternalFactory
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache
import com.belsavik.talrovo.sdk.state.OrdersCache

/**
 * Prices an order with its booking fee and finds how it can be paid: for the logged-in account,
 * if any, and only in the ways the brand allows. The finalised order is kept for its payment.
 */
class FinaliseOrderJob(
    private val getFeeJobFactory: GetFeeJob.Factory,
    private val getLoginStatusUseCase: GetLoginStatusUseCase,
    private val getAccountIdForPaymentsJob: GetAccountIdForPaymentsJob,
    private val getPaymentOptionsJob: GetPaymentOptionsJob,
    private val finalisedOrdersCache: FinalisedOrdersCache,
    private val lineItemListFactory: LineItemListFactory,
    private val ordersCache: OrdersCache,
    private val purchaseModes: PurchaseModes,
    private val uuidGenerator: PlatformUUIDGenerator,
    private val paymentOptionsInternalFactory: PaymentOptionsInternalFactory,
    private val platformGeolocationService: PlatformGeolocationService
) {

    /**
     * Created here with a GooglePayFactory rather than passed in, and one instance serves every
     * call.
     */
    private val paymentOptionsFactory = PaymentOptionsFactory(GooglePayFactory())

    fun execute(orderSummary: OrderSummary): JobResult<FinalisedOrder> {
        val order = ordersCache.get(orderSummary.orderId)
            ?: return JobResult(null, PurchaseError.unknownOrder(orderSummary.orderId))
        val lineItems = lineItemListFactory.create(order)
        val loginStatus = getLoginStatusUseCase.execute()
        // Comparing with true treats a failed or missing login status as logged out, so no account
        // lookup runs in that case.
        val accountId = if (loginStatus.success?.isLoggedIn == true) getAccountIdForPaymentsJob.execute() else null
        // A login failure wins over an account failure. An account lookup that succeeds with no id
        // leaves accountId?.success null, and the options are requested without an account.
        val failure = loginStatus.failure ?: accountId?.failure
        if (failure != null) return JobResult(null, failure)
        val fee = getFeeJobFactory.create(lineItems).execute()
        val feeAmount = fee.success ?: return JobResult(null, fee.failure)
        // E.g. items priced 350 and 200 with a fee of 50 give a total of 600.
        val total = lineItems.sumOf { it.totalPrice } + feeAmount
        // The id is created before the options request because that request needs it.
        val finalisedOrderId = uuidGenerator.generateUUID()
        val offered = getPaymentOptionsJob.execute(finalisedOrderId, total, accountId?.success,
            platformGeolocationService.location)
        val paymentOptions = offered.success ?: return JobResult(null, offered.failure)
        val finalisedOrder = FinalisedOrder(finalisedOrderId, order.orderId, order.currency, lineItems, feeAmount, total,
            paymentOptionsFactory.convert(paymentOptionsInternalFactory.create(paymentOptions, purchaseModes), total,
                order.currency))
        // The OrdersCache entry is kept, so the same order can be finalised again, each time under
        // a new id.
        finalisedOrdersCache.put(finalisedOrder)
        return JobResult(finalisedOrder, null)
    }
}
