/*
 * A live view over one ticket's JSON object. Every getter reads the object again, so no value is
 * cached. Most getters use opt-lookups and give defaults ("", 0, false) instead of throwing. The
 * private helpers string, date and strings turn a missing or JSON-null key into null or an empty
 * list. Station ids go through StationsRepository. ActivationSummary is an inner class that reads
 * the same object, while CompositeProduct copies its one value when created.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/** A ticket as the last wallet sync reported it: price in minor units, state INACTIVE, ACTIVE or EXPIRED. */
public class TicketDetails {

    private final JSONObject ticket;
    private final StationsRepository stationsRepository;

    public TicketDetails(JSONObject ticket, StationsRepository stationsRepository) {
        this.ticket = ticket;
        this.stationsRepository = stationsRepository;
    }

    /**
     * optString gives "" rather than throwing when "id" is missing.
     */
    public String getTicketId() { return ticket.optString("id"); }
    public String getProductName() { return ticket.optString("productName"); }
    public String getState() { return ticket.optString("state"); }
    /**
     * optInt gives 0 when "price" is missing or not numeric.
     */
    public int getPrice() { return ticket.optInt("price"); }
    @Nullable public String getFareType() { return string("fareType"); }
    /**
     * Goes through the date helper, so a missing or JSON-null purchaseDate gives null.
     */
    public Date getPurchasedDate() { return date("purchaseDate"); }
    public Date getValidFrom() { return date("validFrom"); }
    public Date getValidTo() { return date("validTo"); }
    /** When the ticket stopped being usable; null while it still is. */
    @Nullable public Date getFinalisationDate() { return date("finalisationDate"); }
    /** When the ticket stops being usable unless activated again. */
    public Date getExpectedFinalisationDate() { return date("expectedFinalisationDate"); }
    /**
     * The id is read as a string and then parsed. A numeric JSON value 12 becomes "12", then
     * station 12. A non-numeric id makes Integer.valueOf throw NumberFormatException.
     */
    @Nullable public Station getOrigin() { return station(string("originStationId")); }
    @Nullable public Station getDestination() { return station(string("destinationStationId")); }
    public boolean isSelfServiceRefundEnabled() { return ticket.optBoolean("refundable"); }
    @Nullable public String getTicketStrapline() { return string("strapline"); }
    public List<String> getTicketSymbols() { return strings("symbols"); }
    @Nullable public String getProofOfEntitlement() { return string("proofOfEntitlement"); }
    @Nullable public String getExternalTicketReference() { return string("externalTicketReference"); }
    @Nullable public String getOriginalTicketId() { return string("originalTicketId"); }
    @Nullable public String getMultiLegJourneySummary() { return string("multiLegJourneySummary"); }
    /**
     * Builds a new view on each call, but every view reads this same ticket object.
     */
    public ActivationSummary getActivationSummary() { return new ActivationSummary(); }

    public List<Station> getViaStations() {
        // Keeps the order of the id array. A missing viaStationIds key gives an empty list.
        return strings("viaStationIds").stream().map(this::station).collect(Collectors.toList());
    }

    public List<BarcodeSummary> getBarcodeSummaries() {
        // Each string of the "barcodes" array becomes one summary's name.
        return strings("barcodes").stream().map(BarcodeSummary::new).collect(Collectors.toList());
    }

    @Nullable
    public CompositeProduct getCompositeProduct() {
        JSONObject product = ticket.optJSONObject("compositeProduct");
        // The null fallback of optString makes a missing fareType null instead of "".
        return product == null ? null : new CompositeProduct(product.optString("fareType", null));
    }

    @Nullable
    private Station station(@Nullable String id) {
        // A null id short-circuits to null before any parsing or lookup.
        return id == null ? null : stationsRepository.getStation(Integer.valueOf(id)).getSuccess();
    }

    private List<String> strings(String key) {
        List<String> strings = new ArrayList<>();
        JSONArray array = ticket.optJSONArray(key);
        // The null test sits in the loop condition, so a missing key or a non-array value gives an
        // empty list without failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.optString(i));
        }
        return strings;
    }

    @Nullable
    private String string(String key) {
        // optString turns a non-string value into its text, so 5 becomes "5".
        return ticket.isNull(key) ? null : ticket.optString(key);
    }

    @Nullable
    private Date date(String key) {
        // The value is taken as milliseconds since the epoch. A non-numeric value reads as 0 and
        // gives the epoch itself.
        return ticket.isNull(key) ? null : new Date(ticket.optLong(key));
    }

    /** The ticket's activations; start and end are those of the latest, null before the first. */
    public class ActivationSummary {
        @Nullable public Date getActivationStart() { return date("activationStart"); }
        @Nullable public Date getActivationEnd() { return date("activationEnd"); }
        /**
         * Missing maxActivations reads as 0.
         */
        public int getMaxActivations() { return ticket.optInt("maxActivations"); }
        /**
         * Derived rather than stored. For example, maxActivations 5 and activationsLeft 2 give 3
         * used. A missing activationsLeft reads as 0, so used equals the maximum.
         */
        public int getActivationsUsed() { return getMaxActivations() - ticket.optInt("activationsLeft"); }
        public boolean isEligibleForImplicitActivation() { return ticket.optBoolean("implicitActivation"); }
    }

    /**
     * Static and built from a value copied at creation, so unlike ActivationSummary it does not
     * follow later changes to the ticket.
     */
    public static class CompositeProduct {
        @Nullable private final String fareType;

        CompositeProduct(@Nullable String fareType) {
            this.fareType = fareType;
        }

        @Nullable public String getFareType() { return fareType; }
    }
}
