/*
 * An immutable product that the nested Factory builds from one JSON product. The Factory reads id,
 * name and price directly and turns the two station ids into Station objects through a
 * StationsRepository. The constructor is package-private, so code outside this package gets
 * instances only through Factory.create.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A product the app can put in an order; a journey product names its stations.
 */
public class ProductSummary {

    /**
     * Boxed only because the value comes from getInt, so through the Factory it is never null.
     */
    private final Integer productId;
    private final String name;
    private final int price;
    @Nullable
    private final Station originStation;
    @Nullable
    private final Station destinationStation;

    ProductSummary(Integer productId, String name, int price, @Nullable Station originStation,
                   @Nullable Station destinationStation) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /**
     * In minor units of the order's currency.
     */
    public int getPrice() {
        return price;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    public static class Factory {
        private final StationsRepository stationsRepository;

        public Factory(StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        /**
         * From a product of the product lookup; a station unknown to brand data is left out.
         */
        @Nonnull
        public ProductSummary create(@Nonnull JSONObject product) throws JSONException {
            // getInt and getString throw JSONException when id, name or price is missing or of the
            // wrong type, so a malformed product fails as a whole rather than giving a partial
            // summary.
            return new ProductSummary(product.getInt("id"), product.getString("name"), product.getInt("price"),
                    station(product, "originStationId"), station(product, "destinationStationId"));
        }

        @Nullable
        private Station station(JSONObject product, String key) throws JSONException {
            // isNull is true for both a missing key and a JSON null. In either case no repository
            // lookup happens, so {"originStationId": null} gives a null origin. A present id is
            // read with getInt and looked up.
            return product.isNull(key) ? null : stationsRepository.getStation(product.getInt(key)).getSuccess();
        }
    }
}
