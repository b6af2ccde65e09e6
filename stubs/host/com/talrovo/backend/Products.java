// Stands in for the ticketing back end: the product catalogue (products.json beside this file), product lookup and fees.
package com.talrovo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Looks products up by selection key and journey, and prices line items ({productId, quantity})
 * from the catalogue, with a booking fee of 5% of their price.
 */
public class Products {

    static final String CURRENCY = "GBP";

    private final BackEnd backEnd;
    final Map<Integer, JSONObject> catalogue = new LinkedHashMap<>();

    Products(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void addRoutes() throws IOException {
        try (InputStream in = Products.class.getResourceAsStream("products.json")) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                catalogue.put(products.getJSONObject(i).getInt("id"), products.getJSONObject(i));
            }
        } catch (JSONException exception) {
            throw new IOException(exception);
        }
        backEnd.route("products/lookup", call -> {
            JSONArray keys = call.body.optJSONArray("selectionKeys");
            JSONArray found = new JSONArray();
            for (JSONObject product : catalogue.values()) {
                if ((keys == null || sharesKey(product, keys)) && (call.body.isNull("originStationId")
                        || call.body.getInt("originStationId") == product.optInt("originStationId")
                        && call.body.getInt("destinationStationId") == product.optInt("destinationStationId"))) {
                    found.put(product);
                }
            }
            return new JSONObject().put("currency", CURRENCY).put("products", found);
        });
        backEnd.route("fee/calculate", call -> new JSONObject().put("fee", fee(subtotal(call.body.getJSONArray("lineItems")))));
    }

    private static boolean sharesKey(JSONObject product, JSONArray keys) throws JSONException {
        JSONArray productKeys = product.getJSONArray("selectionKeys");
        for (int i = 0; i < keys.length(); i++) {
            for (int j = 0; j < productKeys.length(); j++) {
                if (keys.getString(i).equals(productKeys.getString(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    int subtotal(JSONArray lineItems) throws JSONException {
        int subtotal = 0;
        for (int i = 0; i < lineItems.length(); i++) {
            JSONObject lineItem = lineItems.getJSONObject(i);
            subtotal += catalogue.get(lineItem.getInt("productId")).getInt("price") * lineItem.getInt("quantity");
        }
        return subtotal;
    }

    static int fee(int subtotal) {
        return (subtotal * 5 + 50) / 100;
    }
}
