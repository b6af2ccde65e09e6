/*
 * Creates a new order from a product lookup. When an origin is given, it first asks
 * GetDestinationStationsUseCase which stations are reachable from it and rejects a destination
 * that is not among them. It then looks up products for the selection keys and stations at the
 * current time, keeps those FilterSupportedProductsFunction accepts, and stores the order under a
 * new UUID in OrdersCache before returning its summary. Each step returns the first failure it
 * meets, and a missing or mistyped member in the lookup reply becomes a JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.create;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.OrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Starts an empty order offering the products on sale now that the app supports: all of them, those
 * with any of the selection keys, or those for a journey between two stations of one line.
 */
public class CreateOrderJob {

    private final CurrentTimeProvider currentTimeProvider;
    private final OrdersCache ordersCache;
    private final ProductLookupJob.Factory productLookupJobFactory;
    private final FilterSupportedProductsFunction filterSupportedProductsFunction;
    private final GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory;
    private final PlatformUUIDGenerator uuidGenerator;
    private final OrderSummary.Factory orderSummaryFactory;

    public CreateOrderJob(CurrentTimeProvider currentTimeProvider, OrdersCache ordersCache,
                          ProductLookupJob.Factory productLookupJobFactory,
                          FilterSupportedProductsFunction filterSupportedProductsFunction,
                          GetDestinationStationsUseCase.Factory getDestinationStationsUseCaseFactory,
                          PlatformUUIDGenerator uuidGenerator, SelectionKeysQueryProvider selectionKeysQueryProvider,
                          OrderSummary.Factory orderSummaryFactory) {
        this.currentTimeProvider = currentTimeProvider;
        this.ordersCache = ordersCache;
        this.productLookupJobFactory = productLookupJobFactory;
        this.filterSupportedProductsFunction = filterSupportedProductsFunction;
        this.getDestinationStationsUseCaseFactory = getDestinationStationsUseCaseFactory;
        this.uuidGenerator = uuidGenerator;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    /**
     * @param origin with destination, or both null.
     */
    @Nonnull
    public JobResult<OrderSummary> execute(@Nullable List<String> selectionKeys, @Nullable Station origin,
                                           @Nullable Station destination) {
        // Following the parameter rule, destination must be set whenever origin is, because
        // contains and the error message both read it.
        if (origin != null) {
            JobResult<List<Station>> destinations = getDestinationStationsUseCaseFactory.create(origin.getId()).execute();
            if (destinations.hasFailed()) {
                return new JobResult<>(null, destinations.getFailure());
            }
            // Stations are compared by id, not by object identity, so a destination built
            // separately still matches.
            if (!contains(destinations.getSuccess(), destination)) {
                return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_DESTINATION_NOT_REACHABLE,
                        destination.getName() + " is not on a line from " + origin.getName()));
            }
        }
        // A station id is passed only when that station is set, and the lookup time is the clock
        // value at this call.
        JobResult<JSONObject> lookup = productLookupJobFactory.create(selectionKeys,
                origin == null ? null : origin.getId(), destination == null ? null : destination.getId(),
                currentTimeProvider.currentTimeMillis()).execute();
        if (lookup.hasFailed()) {
            return new JobResult<>(null, lookup.getFailure());
        }
        try {
            // A reply without a "products" array or a "currency" string throws JSONException,
            // which becomes the JsonError below. The array is copied into a list because the
            // filter takes a List<JSONObject>.
            JSONArray found = lookup.getSuccess().getJSONArray("products");
            List<JSONObject> products = new ArrayList<>();
            for (int i = 0; i < found.length(); i++) {
                products.add(found.getJSONObject(i));
            }
            OrderInternal order = new OrderInternal(uuidGenerator.generateUUID(), lookup.getSuccess().getString("currency"),
                    filterSupportedProductsFunction.apply(products), Collections.<Integer, Integer>emptyMap());
            // The summary is built before the order is cached. FinaliseOrderJob later finds the
            // order in OrdersCache by the summary's orderId.
            OrderSummary orderSummary = orderSummaryFactory.create(order);
            ordersCache.put(order);
            return new JobResult<>(orderSummary, null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    /**
     * Returns true at the first station whose id equals the wanted one; an empty list gives false,
     * which the caller reports as CODE_DESTINATION_NOT_REACHABLE.
     */
    private static boolean contains(List<Station> stations, Station station) {
        for (Station candidate : stations) {
            if (candidate.getId().equals(station.getId())) {
                return true;
            }
        }
        return false;
    }
}
