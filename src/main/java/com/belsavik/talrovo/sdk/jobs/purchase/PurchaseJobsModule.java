/*
 * Builds the purchase flow's objects (order creation and editing, order finalisation with fees and
 * payment options, card checks, payment completion and saved-card handling) from services already
 * held by the service locator, then registers the resulting jobs, use cases and factories back
 * into it. Helpers such as the product summary, line item and order summary factories and the
 * order progress store are created once per populateDependencies call and handed to each consumer,
 * so those consumers hold one shared instance. The product lookup factory and the finalise-order
 * job are memoised in fields, so repeated calls on one module return the same objects. Every
 * service read through get must already be registered before populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.SelectionKeysQueryProvider;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.LineItemSummaryListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PrepareForPaymentJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseResponseV2Transformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentCardJob;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateOrderJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.List;

import javax.annotation.Nonnull;

public class PurchaseJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {
    /**
     * Passed unchanged to the purchase, saved-card, removal, payment-options and external payment
     * request collaborators, and fixed for the life of this module instance.
     */
    @Nonnull
    private final String brandId;
    
    // Lazily initialized and reused across calls
    private FinaliseOrderJob finaliseOrderJob;
    /**
     * Set on the first getProductLookupJobFactory call, so CreateOrderJob and the locator
     * registration receive the same instance.
     */
    private ProductLookupJob.Factory productLookupJobFactory;
    
    /**
     * Only stores the brand; nothing is built until populateDependencies is called.
     */
    public PurchaseJobsModule(
            @Nonnull final String brandId) {
        
        this.brandId = brandId;
    }
    
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One product summary factory, backed by the station repository, feeds both the line item
        // list factory and the order summary factory, so both build product summaries through the
        // same object.
        final ProductSummary.Factory productSummaryFactory =
                new ProductSummary.Factory(
                        serviceLocator.get(StationsRepository.class));
        
        // Also handed to the finalise-order job at registration time, so on the first call draft
        // summaries and finalisation use this one line item factory.
        final LineItemListFactory lineItemListFactory =
                new LineItemListFactory(productSummaryFactory);
        
        // Shared by order creation, adding and removing products, and summary lookup; it is never
        // registered itself, so it is reachable only through those objects.
        final OrderSummary.Factory orderSummaryFactory =
                new OrderSummary.Factory(
                        lineItemListFactory,
                        productSummaryFactory);
        
        final OrderItemListFactory orderItemListFactory =
                new OrderItemListFactory();
        
        // One progress store goes to external payment completion, stored-value payment, card
        // purchase and 3DS purchase, and is also registered, so all of them and any locator user
        // hold the same instance.
        final OrderProgressStore orderProgressStore =
                new OrderProgressStore();
        
        // The feature list is fetched by name as a raw List, so its element type is not checked
        // here; this same filter goes into CreateOrderJob and is registered.
        final FilterSupportedProductsFunction filterSupportedProductsFunction =
                new FilterSupportedProductsFunction(
                        serviceLocator.get(List.class, "supportedFeatureList"));
        
        final SelectionKeysQueryProvider selectionKeysQueryProvider =
                new SelectionKeysQueryProvider();
        
        // Calling getProductLookupJobFactory here creates the memoised lookup factory before
        // registration asks for it again, so both receive one instance.
        final CreateOrderJob createOrderJob =
                new CreateOrderJob(
                        serviceLocator.get(CurrentTimeProvider.class),
                        serviceLocator.get(OrdersCache.class),
                        getProductLookupJobFactory(serviceLocator),
                        filterSupportedProductsFunction,
                        serviceLocator.get(GetDestinationStationsUseCase.Factory.class),
                        serviceLocator.get(PlatformUUIDGenerator.class),
                        selectionKeysQueryProvider,
                        orderSummaryFactory);
        
        // Shared by the add and remove use case factories and not registered on its own.
        final UpdateOrderJob.Factory updateOrderJobFactory =
                new UpdateOrderJob.Factory();
        
        final AddProductToOrderUseCase.Factory addProductToOrderUseCaseFactory =
                new AddProductToOrderUseCase.Factory(
                        orderSummaryFactory,
                        updateOrderJobFactory,
                        serviceLocator.get(OrdersCache.class));
        
        final RemoveProductFromOrderUseCase.Factory removeProductFromOrderUseCaseFactory =
                new RemoveProductFromOrderUseCase.Factory(
                        serviceLocator.get(OrdersCache.class),
                        updateOrderJobFactory,
                        orderSummaryFactory);
        
        // Passed into the external payment request factory and also registered, so both use one
        // instance over the finalised orders cache.
        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase =
                new GetFinalisedOrderByIdUseCase(
                        serviceLocator.get(FinalisedOrdersCache.class));
        
        final GetOrderSummaryByIdUseCase.Factory getOrderSummaryByIdUseCaseFactory =
                new GetOrderSummaryByIdUseCase.Factory(
                        serviceLocator.get(OrdersCache.class),
                        orderSummaryFactory);
        
        // The external payment request factory receives this same instance, which is registered
        // too.
        final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob =
                new GetExternalFOrcHeadersJob(serviceLocator.get(CommonHeadersProvider.class));
        
        // Reads finalised orders through the lookup above, while the external order request
        // factory below reads the in-progress orders cache instead.
        final GetExternalPaymentRequestUseCase.Factory getExternalPaymentRequestUseCaseFactory =
                new GetExternalPaymentRequestUseCase.Factory(
                        getFinalisedOrderByIdUseCase,
                        serviceLocator.get(GetTokenJob.class),
                        serviceLocator.get(PurchaseModes.class),
                        brandId,
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(GetWalletIdUseCase.class),
                        getExternalFOrcHeadersJob);
        
        final GetExternalOrderRequestUseCase.Factory getExternalOrderRequestUseCaseFactory =
                new GetExternalOrderRequestUseCase.Factory(
                        serviceLocator.get(OrdersCache.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        orderItemListFactory,
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(GetWalletIdUseCase.class));
        
        // One purchase job is shared by the stored-value, card and 3DS use cases and is registered
        // as well.
        final MakePurchaseJob makePurchaseJob =
                new MakePurchaseJob(
                        serviceLocator.get(JsonConverter.class),
                        serviceLocator.get(SyncTicketsJobExecutor.class),
                        serviceLocator.get(FOrcHttpJob.class),
                        serviceLocator.get(PlatformGeolocationService.class),
                        brandId);
        
        // Must exist before PrepareForPaymentJob, which takes it as its last argument.
        final VerifyPaymentCardJob verifyPaymentCardJob =
                new VerifyPaymentCardJob(serviceLocator.get(LuhnAlgorithm.class));
        
        // The same preparation job is handed to the stored-value, card and 3DS use cases and
        // registered.
        final PrepareForPaymentJob prepareForPaymentJob =
                new PrepareForPaymentJob(
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(ApiEntitlements.class),
                        serviceLocator.get(FinalisedOrdersCache.class),
                        serviceLocator.get(GetWalletIdUseCase.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        verifyPaymentCardJob
                );

        // Only the 3DS use case receives this transformer; it is not registered.
        final PurchaseResponseV2Transformer purchaseResponseV2Transformer =
                new PurchaseResponseV2Transformer();

        // Unlike the order-request variant below, this factory also gets the finalised orders
        // cache and the shared progress store.
        final CompleteExternalPaymentRequestUseCase.Factory completeExternalPaymentRequestUseCaseFactory =
                new CompleteExternalPaymentRequestUseCase.Factory(
                        serviceLocator.get(FinalisedOrdersCache.class),
                        orderProgressStore,
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(SyncTicketsJobExecutor.class));
        
        final CompleteExternalOrderRequestUseCase.Factory completeExternalOrderRequestUseCaseFactory =
                new CompleteExternalOrderRequestUseCase.Factory(
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(SyncTicketsJobExecutor.class));
        
        final GetSavedCardsUseCase getSavedCardsUseCase =
                new GetSavedCardsUseCase(serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(GetAccountIdForPaymentsJob.class),
                        serviceLocator.get(JsonConverter.class),
                        serviceLocator.get(FOrcHttpJob.class),
                        brandId);

        final RemoveSavedCardUseCase removeSavedCardUseCase =
                new RemoveSavedCardUseCase(serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(GetAccountIdForPaymentsJob.class),
                        serviceLocator.get(FOrcHttpJob.class),
                        brandId);

        final PaymentOptionsInternalFactory paymentOptionsInternalFactory =
                new PaymentOptionsInternalFactory();

        // Takes only preparation, purchase and the progress store; unlike the card and 3DS use
        // cases it gets no payment data factory, UUID generator, error converter or encrypted
        // storage.
        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase =
                new CompletePaymentWithStoredValueUseCase(prepareForPaymentJob,
                        makePurchaseJob,
                        orderProgressStore);

        // Wraps the encrypted memory storage; the card and 3DS use cases receive both this factory
        // and their own lookup of that storage.
        final PaymentDataFactory paymentDataFactory =
                new PaymentDataFactory(serviceLocator.get(PlatformEncryptedMemoryStorage.class));

        final CompletePurchaseUseCase completePurchaseUseCase =
                new CompletePurchaseUseCase(makePurchaseJob,
                        orderProgressStore,
                        serviceLocator.get(PlatformUUIDGenerator.class),
                        prepareForPaymentJob,
                        paymentDataFactory,
                        serviceLocator.get(ExceptionToErrorConverter.class),
                        serviceLocator.get(PlatformEncryptedMemoryStorage.class));
        
        // Same arguments in the same order as CompletePurchaseUseCase, with the response
        // transformer added last.
        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase =
                new Complete3DSPurchaseUseCase(makePurchaseJob,
                        orderProgressStore,
                        serviceLocator.get(PlatformUUIDGenerator.class),
                        prepareForPaymentJob,
                        paymentDataFactory,
                        serviceLocator.get(ExceptionToErrorConverter.class),
                        serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                        purchaseResponseV2Transformer);

        // Only objects passed to addService are registered; intermediates such as the order
        // summary, line item and update job factories stay reachable only through the objects
        // holding them.
        serviceLocator.addService(addProductToOrderUseCaseFactory);
        serviceLocator.addService(completeExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(completeExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(createOrderJob);
        serviceLocator.addService(getExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(getExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(getFinalisedOrderByIdUseCase);
        serviceLocator.addService(getOrderSummaryByIdUseCaseFactory);
        serviceLocator.addService(removeProductFromOrderUseCaseFactory);
        // The finalise-order job is built here, after every other object, from the line item and
        // payment options factories made earlier in this call; on the first call the payment
        // options factory registered below is that same object.
        serviceLocator.addService(getFinaliseOrderJob(serviceLocator, lineItemListFactory, paymentOptionsInternalFactory));
        // Returns the factory already created for CreateOrderJob rather than a new one.
        serviceLocator.addService(getProductLookupJobFactory(serviceLocator));
        serviceLocator.addService(filterSupportedProductsFunction);
        serviceLocator.addService(getSavedCardsUseCase);
        serviceLocator.addService(removeSavedCardUseCase);

        // The payment-side group registers the same instances the use cases above were wired with.
        serviceLocator.addService(verifyPaymentCardJob);
        serviceLocator.addService(prepareForPaymentJob);
        serviceLocator.addService(makePurchaseJob);
        serviceLocator.addService(orderProgressStore);
        serviceLocator.addService(paymentOptionsInternalFactory);
        serviceLocator.addService(completePaymentWithStoredValueUseCase);
        serviceLocator.addService(completePurchaseUseCase);
        serviceLocator.addService(complete3DSPurchaseUseCase);
        serviceLocator.addService(getExternalFOrcHeadersJob);
        serviceLocator.addService(paymentDataFactory);
    }
    
    @Nonnull
    private ProductLookupJob.Factory getProductLookupJobFactory(
            final ServiceLocator serviceLocator) {
        // Returning early keeps one factory for every caller; the locator argument is only read on
        // the first call.
        if (productLookupJobFactory != null) {
            return productLookupJobFactory;
        }
        
        // The request factory is created inline and held only by this lookup factory.
        productLookupJobFactory =
                new ProductLookupJob.Factory(
                        new ProductLookupRequest.Factory(),
                        serviceLocator.get(ProductLookupClient.class));
        
        return productLookupJobFactory;
    }
    
    @Nonnull
    private FinaliseOrderJob getFinaliseOrderJob(
            final ServiceLocator serviceLocator,
            final LineItemListFactory lineItemListFactory,
            final PaymentOptionsInternalFactory paymentOptionsInternalFactory) {
        // On a repeat call the cached job is returned and the passed factories go unused, so a
        // second populateDependencies registers the first job, which still holds the first call's
        // factories.
        if (finaliseOrderJob != null) {
            return finaliseOrderJob;
        }
        
        // Exists only inside the fee job factory and is never registered.
        final LineItemSummaryListFactory lineItemSummaryListFactory =
                new LineItemSummaryListFactory();
        
        // Combines the fee client, an inline request factory and the line item summary list
        // factory; it is held only by the finalise job.
        final GetFeeJob.Factory getFeeJobFactory =
                new GetFeeJob.Factory(
                        serviceLocator.get(CalculateFeeClient.class),
                        new CalculateFeeRequest.Factory(),
                        lineItemSummaryListFactory);

        // Takes the brand like the other HTTP-backed jobs and is held only by the finalise job.
        final GetPaymentOptionsJob getPaymentOptionsJob =
                new GetPaymentOptionsJob(serviceLocator.get(JsonConverter.class),
                        serviceLocator.get(FOrcHttpJob.class),
                        brandId);
        
        // Assigning the field before returning is what makes the early return above hold on later
        // calls.
        finaliseOrderJob =
                new FinaliseOrderJob(
                        getFeeJobFactory,
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(GetAccountIdForPaymentsJob.class),
                        getPaymentOptionsJob,
                        serviceLocator.get(FinalisedOrdersCache.class),
                        lineItemListFactory,
                        serviceLocator.get(OrdersCache.class),
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(PlatformUUIDGenerator.class),
                        paymentOptionsInternalFactory,
                        serviceLocator.get(PlatformGeolocationService.class));
        
        return finaliseOrderJob;
    }
}
