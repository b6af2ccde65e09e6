/*
 * Exposes the order and payment steps to the app: create an order, change its products, finalise
 * it, then complete payment by card, by the 3DS flow, by split payment or from stored value. Each
 * asynchronous method looks up its job or use case in the ServiceLocator on the calling thread. It
 * then hands UseCaseExecutor a task that runs in the background and reports to the callback on the
 * main thread. The signatures imply an order: an OrderSummary from createOrder or the add/remove
 * calls feeds finaliseOrder, whose FinalisedOrder feeds the completion methods. The saved-card and
 * Payzone methods block and return a UseCaseResult directly.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Use cases that deal with purchases or pre-purchase configuration.
 */
public class PurchaseUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    PurchaseUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * No selection keys and no stations: all three inputs reach CreateOrderJob as null.
     */
    public void createOrder(UseCaseCallback<OrderSummary> useCaseCallback) {
        createOrder(null, null, null, useCaseCallback);
    }

    /**
     * Order built from selection keys only; origin and destination go through as null.
     */
    public void createOrder(List<String> selectionKeys, UseCaseCallback<OrderSummary> useCaseCallback) {
        createOrder(selectionKeys, null, null, useCaseCallback);
    }

    /**
     * Order built from a station pair only; selectionKeys goes through as null.
     */
    public void createOrder(Station origin, Station destination, UseCaseCallback<OrderSummary> useCaseCallback) {
        createOrder(null, origin, destination, useCaseCallback);
    }

    /**
     * Single funnel for the three public overloads. The job is resolved here on the caller's
     * thread, so only its execute runs in the background. Per UseCaseExecutor, a null callback
     * still runs the job and drops the outcome.
     */
    private void createOrder(List<String> selectionKeys, Station origin, Station destination,
                             UseCaseCallback<OrderSummary> useCaseCallback) {
        CreateOrderJob createOrderJob = serviceLocator.get(CreateOrderJob.class);
        useCaseExecutor.execute(() -> createOrderJob.execute(selectionKeys, origin, destination), useCaseCallback);
    }

    public void addProductToOrder(OrderSummary order, ProductSummary product, int quantity,
                                  UseCaseCallback<OrderSummary> useCaseCallback) {
        // The factory binds order, product and quantity into a ready use-case object. That object
        // is handed to the executor as the task itself instead of being wrapped in a lambda.
        useCaseExecutor.execute(serviceLocator.get(AddProductToOrderUseCase.Factory.class)
                .create(order, product, quantity), useCaseCallback);
    }

    public void removeProductFromOrder(OrderSummary order, ProductSummary product, int quantity,
                                       UseCaseCallback<OrderSummary> useCaseCallback) {
        // Same shape as addProductToOrder with the removal factory. Quantity is passed through as
        // given, so any range rules live in the use case.
        useCaseExecutor.execute(serviceLocator.get(RemoveProductFromOrderUseCase.Factory.class)
                .create(order, product, quantity), useCaseCallback);
    }

    public void finaliseOrder(OrderSummary order, UseCaseCallback<FinalisedOrder> useCaseCallback) {
        // Finalising turns the OrderSummary into the FinalisedOrder that every completion method
        // below takes.
        FinaliseOrderJob finaliseOrderJob = serviceLocator.get(FinaliseOrderJob.class);
        useCaseExecutor.execute(() -> finaliseOrderJob.execute(order), useCaseCallback);
    }

    /**
     * Split payment: each payment takes its amount, in minor units.
     */
    public void completePurchase(FinalisedOrder order, PaymentData primary, int primaryAmount, PaymentData secondary,
                                 int secondaryAmount, PurchaseOptions options, UseCaseCallback<PurchaseResult> useCaseCallback) {
        // Both payments and both amounts go to the same CompletePurchaseUseCase as the
        // single-payment overload. For example, 1000 and 250 ask it to take 10.00 from primary and
        // 2.50 from secondary in a currency with two minor digits.
        CompletePurchaseUseCase useCase = serviceLocator.get(CompletePurchaseUseCase.class);
        useCaseExecutor.execute(() -> useCase.execute(order, primary, primaryAmount, secondary, secondaryAmount, options),
                useCaseCallback);
    }

    /**
     * @param paymentData a new card or a saved one.
     */
    public void completePurchase(FinalisedOrder order, PaymentData paymentData, PurchaseOptions options,
                                 UseCaseCallback<PurchaseResult> useCaseCallback) {
        // Single-payment path through the same use case class as the split overload. Which execute
        // overload runs is chosen by the argument list.
        CompletePurchaseUseCase useCase = serviceLocator.get(CompletePurchaseUseCase.class);
        useCaseExecutor.execute(() -> useCase.execute(order, paymentData, options), useCaseCallback);
    }

    public void complete3DSPurchase(FinalisedOrder order, PaymentData paymentData, PurchaseOptions options,
                                    UseCaseCallback<PurchaseResult> useCaseCallback) {
        // Separate use case class for the 3DS flow, with the same inputs as the single-payment
        // completePurchase.
        Complete3DSPurchaseUseCase useCase = serviceLocator.get(Complete3DSPurchaseUseCase.class);
        useCaseExecutor.execute(() -> useCase.execute(order, paymentData, options), useCaseCallback);
    }

    public void completePaymentWithStoredValue(FinalisedOrder order, PurchaseOptions options,
                                               UseCaseCallback<PurchaseResult> useCaseCallback) {
        // No PaymentData is passed, so only the order and options reach the use case.
        CompletePaymentWithStoredValueUseCase useCase = serviceLocator.get(CompletePaymentWithStoredValueUseCase.class);
        useCaseExecutor.execute(() -> useCase.execute(order, options), useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<List<Card>> getSavedCards() {
        // Runs the saved-card lookup on the caller's thread and wraps its JobResult. A failed
        // result surfaces through hasFailed and getError.
        return new UseCaseResult<>(serviceLocator.get(GetSavedCardsUseCase.class).execute());
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<Void> removeSavedCard(Card card) {
        // Same blocking pattern, with no payload on success (Void response).
        return new UseCaseResult<>(serviceLocator.get(RemoveSavedCardUseCase.class).execute(card));
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<String> getPayzoneBarcode() {
        // Same blocking pattern; the response is the Payzone payload as a String.
        return new UseCaseResult<>(serviceLocator.get(GeneratePayzonePayloadUseCase.class).execute());
    }
}
