/*
 * Builds the org.json shapes the plugin returns for SDK models and errors, plus two readers that
 * turn JSON arrays from JavaScript back into Java lists. Nested models reuse the same converters,
 * so a station looks the same inside a product, a ticket summary or a station list. Optional parts
 * go through orNull, and JSONObject.put with a null value removes the key rather than storing JSON
 * null, so an absent value simply has no key. listToJson, given a per-element mapper, is the
 * shared path for every list.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResult;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.events.Event;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.TicketDetailsExtensionsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns SDK results into the plugin's JSON answers, leaving out nulls. Models the app may pass back
 * are written with the keys {@link SdkObjectBuilder} reads.
 */
public class JsonConverter {

    /**
     * This is the mapping step used everywhere here, and it may throw JSONException. Its result is
     * anything put accepts: a JSONObject, a JSONArray, a String or a boxed number. For
     * JsonUseCaseCallback it may also be an Error, and a plain getter such as
     * SplitPaymentOptions::getMaximumPayments fits too.
     */
    public interface ToJson<T> {
        Object toJson(T item) throws JSONException;
    }

    <T> JSONArray listToJson(List<T> items, ToJson<T> toJson) throws JSONException {
        // Keeps the input order and converts each element with the given mapper, so two stations
        // give a two-element array of station objects and an empty list gives an empty array. A
        // JSONException from any element aborts the whole array.
        JSONArray array = new JSONArray();
        for (T item : items) {
            array.put(toJson.toJson(item));
        }
        return array;
    }

    private <T> Object orNull(T item, ToJson<T> toJson) throws JSONException {
        // A null item returns null without calling the mapper, so getters that may return null can
        // feed mappers that would fail on null, and the caller's put then drops the key.
        return item == null ? null : toJson.toJson(item);
    }

    List<String> jsonArrayToList(JSONArray array) throws JSONException {
        // Reads the elements in index order; a JSONException from getString fails the whole
        // conversion.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    JSONObject errorToJson(Error error) throws JSONException {
        // The cause is converted by this same method, so causes nest to any depth, and the chain
        // ends where a cause is null because that key is dropped. For example, an error with one
        // cause gives an object whose "cause" object has no "cause" key.
        return new JSONObject().put("domain", error.getDomain()).put("code", error.getCode())
                .put("description", error.getDescription())
                .put("cause", orNull(error.getCause(), this::errorToJson));
    }

    JSONObject initialisationToJson() throws JSONException {
        // This is the base answer for a finished initialisation; both migration variants extend
        // this same object.
        return new JSONObject().put("initialised", true);
    }

    JSONObject initialisationWithMigrationToJson(MigrationData migrationData) throws JSONException {
        // Adds keys to a fresh base object, so a start with migration gives initialised true,
        // migrated true and the migrated appId.
        return initialisationToJson().put("migrated", true).put("appId", migrationData.getAppId());
    }

    JSONObject initialisationWithMigrationErrorToJson(Exception exception) throws JSONException {
        // toString of the exception gives its class name and any message, so JavaScript learns why
        // migration failed while initialised still reads true.
        return initialisationToJson().put("migrated", false).put("migrationError", exception.toString());
    }

    /** {"event": the event's class name, ...its data}. */
    JSONObject eventToJson(Event event) throws JSONException {
        // getSimpleName uses the runtime class, so a LogoutEvent is reported as "LogoutEvent"
        // whatever type the caller declared.
        JSONObject json = new JSONObject().put("event", event.getClass().getSimpleName());
        // Only login events carry data here; every other event is sent as its name alone.
        if (event instanceof LoginEvent) {
            json.put("userAccount", userAccountToJson(((LoginEvent) event).getUserAccount()));
        }
        return json;
    }

    JSONObject ticketActionToJson(JSONObject action, String ticketId) throws JSONException {
        // Echoes the configured action object unchanged next to the ticket id, so JavaScript can
        // match the choice against its own action list.
        return new JSONObject().put("action", action).put("ticketId", ticketId);
    }

    JSONObject userAccountToJson(UserAccount account) throws JSONException {
        return new JSONObject().put("accountId", account.getAccountId()).put("username", account.getUsername());
    }

    JSONObject loginStatusToJson(LoginStatus status) throws JSONException {
        // loggedIn is always present, while userAccount is left out when the status holds no
        // account.
        return new JSONObject().put("loggedIn", status.isLoggedIn())
                .put("userAccount", orNull(status.getUserAccount(), this::userAccountToJson));
    }

    JSONObject localEnvironmentInfoToJson(LocalEnvironmentInfo info) throws JSONException {
        return new JSONObject().put("appId", info.getAppId()).put("brandId", info.getBrandId())
                .put("appVersion", info.getAppVersion()).put("deviceModel", info.getDeviceModel())
                .put("platformName", info.getPlatformName());
    }

    JSONObject stationToJson(Station station) throws JSONException {
        // Any field that is null loses its key; when externalIds is present, it is wrapped in a
        // new JSONObject rather than placed as is.
        return new JSONObject().put("id", station.getId()).put("name", station.getName())
                .put("shortName", station.getShortName()).put("longName", station.getLongName())
                .put("zoneId", station.getZoneId()).put("subBrand", station.getSubBrand())
                .put("lat", station.getLat()).put("lon", station.getLon()).put("important", station.isImportant())
                .put("externalIds", orNull(station.getExternalIds(), JSONObject::new));
    }

    JSONObject productRestrictionToJson(ProductRestriction restriction) throws JSONException {
        return new JSONObject().put("id", restriction.getId()).put("name", restriction.getName());
    }

    JSONObject entitlementSummaryToJson(EntitlementSummary summary) throws JSONException {
        return new JSONObject().put("entitlementId", summary.getEntitlementId())
                .put("restrictionId", summary.getRestrictionId()).put("name", summary.getName())
                .put("value", summary.getValue()).put("tokenId", summary.getTokenId()).put("status", summary.getStatus());
    }

    JSONObject barcodeTokenToJson(BarcodeToken token) throws JSONException {
        return new JSONObject().put("tokenId", token.getTokenId()).put("label", token.getLabel());
    }

    JSONObject accountTokenToJson(AccountToken token) throws JSONException {
        // The token's entitlement summaries are nested in the same shape entitlementSummaryToJson
        // gives on its own. This list does not go through orNull, so it must not be null.
        return new JSONObject().put("tokenId", token.getTokenId()).put("travelEligibility", token.getTravelEligibility())
                .put("mediaType", token.getMediaType()).put("inventoryControlNumber", token.getInventoryControlNumber())
                .put("linkedToStoredValue", token.isLinkedToStoredValue()).put("primary", token.isPrimary())
                .put("hierarchy", token.getHierarchy()).put("label", token.getLabel())
                .put("entitlementSummaries", listToJson(token.getEntitlementSummaries(), this::entitlementSummaryToJson));
    }

    JSONObject accountTokensInfoToJson(AccountTokensInfo info) throws JSONException {
        // Every token is listed, and the primary token is also written as its own object, with the
        // key left out when there is none.
        return new JSONObject().put("tokens", listToJson(info.getTokens(), this::accountTokenToJson))
                .put("primaryToken", orNull(info.getPrimaryToken(), this::accountTokenToJson));
    }

    /** "token" is what a saved-card payment reads, "savedToken" what purchaseDeleteCard reads. */
    JSONObject cardToJson(Card card) throws JSONException {
        return new JSONObject().put("token", card.getSavedToken()).put("savedToken", card.getSavedToken())
                .put("maskedNumber", card.getMaskedNumber()).put("expiry", card.getExpiry());
    }

    JSONArray cardsListToJSON(List<Card> cards) throws JSONException {
        // Produces the savedCards array of payment options, one cardToJson object per card, in
        // order.
        return listToJson(cards, this::cardToJson);
    }

    JSONObject productSummaryToJson(ProductSummary product) throws JSONException {
        // The origin and destination stations are optional, and each is left out when the product
        // has none.
        return new JSONObject().put("productId", product.getProductId()).put("name", product.getName())
                .put("price", product.getPrice())
                .put("originStation", orNull(product.getOriginStation(), this::stationToJson))
                .put("destinationStation", orNull(product.getDestinationStation(), this::stationToJson));
    }

    private JSONArray lineItemsToJson(List<LineItem> lineItems) throws JSONException {
        // Each line item carries its full product summary, and both order summaries and finalised
        // orders use this same line-item shape.
        return listToJson(lineItems, item -> new JSONObject().put("product", productSummaryToJson(item.getProduct()))
                .put("quantity", item.getQuantity()).put("totalPrice", item.getTotalPrice()));
    }

    JSONObject orderSummaryToJson(OrderSummary order) throws JSONException {
        // availableProducts lists what may be added, while lineItems are what the order already
        // holds, each with its quantity and total.
        return new JSONObject().put("orderId", order.getOrderId()).put("currency", order.getCurrency())
                .put("availableProducts", listToJson(order.getAvailableProducts(), this::productSummaryToJson))
                .put("lineItems", lineItemsToJson(order.getLineItems())).put("totalPrice", order.getTotalPrice());
    }

    JSONObject paymentOptionsToJson(PaymentOptions options) throws JSONException {
        // maximumSplitPayments is present only when the options include split payments; its value
        // is that object's maximum payment count.
        return new JSONObject().put("canSave", options.canSave()).put("supportsNewCards", options.supportsNewCards())
                .put("supports3ds", options.supports3ds()).put("supportsStoredValue", options.supportsStoredValue())
                .put("savedCards", cardsListToJSON(options.getSavedCards()))
                .put("storedValueInfo", orNull(options.getStoredValueInfo(), this::storedValueInfoToJson))
                .put("maximumSplitPayments", orNull(options.getSplitPaymentOptions(), SplitPaymentOptions::getMaximumPayments));
    }

    JSONObject finalisedOrderToJson(FinalisedOrder order) throws JSONException {
        // Payment options are nested in full, so the finalised order JSON already carries saved
        // cards and any stored-value balance.
        return new JSONObject().put("finalisedOrderId", order.getFinalisedOrderId()).put("orderId", order.getOrderId())
                .put("currency", order.getCurrency()).put("lineItems", lineItemsToJson(order.getLineItems()))
                .put("fee", order.getFee()).put("totalPrice", order.getTotalPrice())
                .put("paymentOptions", paymentOptionsToJson(order.getPaymentOptions()));
    }

    JSONObject purchaseResultToJson(PurchaseResult result) throws JSONException {
        // The ticket ids are copied into a JSONArray through its collection constructor, and
        // threeDSChallengeUrl is left out when there is no challenge.
        return new JSONObject().put("orderId", result.getOrderId()).put("status", result.getStatus())
                .put("ticketIds", new JSONArray(result.getTicketIds()))
                .put("threeDSChallengeUrl", result.getThreeDSChallengeUrl());
    }

    JSONObject storedValueInfoToJson(StoredValueInfo info) throws JSONException {
        return new JSONObject().put("balance", info.getBalance()).put("currencyCode", info.getCurrencyCode());
    }

    JSONObject topUpInfoToJson(TopUpInfo info) throws JSONException {
        // currentBalance has the same shape as storedValueInfo elsewhere, and the allowed amounts
        // are copied into an array in their given order.
        return new JSONObject().put("requestId", info.getRequestId())
                .put("paymentOptions", paymentOptionsToJson(info.getPaymentOptions()))
                .put("currentBalance", storedValueInfoToJson(info.getCurrentBalance()))
                .put("allowedAmounts", new JSONArray(info.getAllowedAmounts()));
    }

    JSONObject topUpResultToJson(TopUpResult result) throws JSONException {
        // Gives the top-up status together with the balance afterwards, in the same
        // storedValueInfo shape.
        return new JSONObject().put("status", result.getStatus())
                .put("storedValueInfo", storedValueInfoToJson(result.getStoredValueInfo()));
    }

    /** The expiry in epoch milliseconds. */
    JSONObject inCommResponseToJson(InCommBarcode barcode) throws JSONException {
        return new JSONObject().put("payload", barcode.getPayload()).put("expiry", barcode.getExpiry().getTime());
    }

    /** Its values by name, dates in epoch milliseconds. */
    JSONObject ticketSummaryToJson(TicketSummary summary) throws JSONException {
        // Keys come straight from the summary's value map, so the JSON's keys are whatever the SDK
        // put there. Each value goes through valueToJson, and a null value drops its key.
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> value : summary.getValues().entrySet()) {
            json.put(value.getKey(), valueToJson(value.getValue()));
        }
        return json;
    }

    private Object valueToJson(Object value) throws JSONException {
        if (value instanceof Station) {
            return stationToJson((Station) value);
        }
        // A list is converted element by element through this same method, so a list of stations,
        // or a list of lists, is converted at any depth. Any other value is stored as it is.
        return value instanceof List ? listToJson((List<Object>) value, this::valueToJson) : value;
    }

    JSONObject ticketDetailsToJson(TicketDetails details) throws JSONException {
        // Details are first turned into a summary by the ticket UI's own conversion, so details
        // and summaries reach JavaScript in one shape.
        return ticketSummaryToJson(TicketDetailsExtensionsKt.convertToTicketSummary(details));
    }

    JSONArray ticketDetailsListToJson(List<TicketDetails> tickets) throws JSONException {
        return listToJson(tickets, this::ticketDetailsToJson);
    }

    /** From tickets as ticketDetailsToJson writes them. */
    List<TicketDetailsForShortcut> ticketDetailsJsonArrayToTicketDetailsForShortcutList(JSONArray tickets)
            throws JSONException {
        // Each element must be an object with string ticketId and productName. Otherwise
        // getJSONObject or getString throws JSONException and the whole list fails; the order of
        // tickets is kept.
        List<TicketDetailsForShortcut> list = new ArrayList<>();
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject ticket = tickets.getJSONObject(i);
            list.add(new TicketDetailsForShortcut(ticket.getString("ticketId"), ticket.getString("productName")));
        }
        return list;
    }

    JSONObject walletStatusToJson(WalletStatus status) throws JSONException {
        // lastSyncTime is written in epoch milliseconds through Date.getTime, and left out when it
        // is null.
        return new JSONObject().put("walletId", status.getWalletId()).put("ticketCount", status.getTicketCount())
                .put("lastSyncTime", orNull(status.getLastSyncTime(), Date::getTime));
    }

    JSONObject refundPreviewToJson(RefundPreview preview) throws JSONException {
        return new JSONObject().put("ticketId", preview.getTicketId()).put("refundAmount", preview.getRefundAmount());
    }

    JSONObject barcodeToJson(Barcode barcode) throws JSONException {
        return new JSONObject().put("payload", barcode.getPayload()).put("encodingType", barcode.getEncodingType())
                .put("encodingFormat", barcode.getEncodingFormat()).put("symbology", barcode.getSymbology())
                .put("name", barcode.getName()).put("primary", barcode.isPrimary()).put("dynamic", barcode.isDynamic());
    }
}
