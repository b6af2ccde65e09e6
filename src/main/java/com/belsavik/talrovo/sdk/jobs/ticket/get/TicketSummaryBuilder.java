/*
 * Collects ticket summary fields by name into a map through chained setters, then hands that map
 * to TicketSummary on build. Each setter stores its value under a fixed key and returns the same
 * builder, so calls can come in any order, and setting a key again replaces the earlier value. A
 * key that is never set is absent from the map.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketSummaryBuilder {

    /**
     * Keyed by field name; primitive setters store boxed Integer or Boolean values, and a null
     * passed to an object setter is stored as null under its key.
     */
    private final Map<String, Object> values = new HashMap<>();

    public TicketSummaryBuilder setFareType(String v) { return set("fareType", v); }
    public TicketSummaryBuilder setFinalisationDate(Long v) { return set("finalisationDate", v); }
    public TicketSummaryBuilder setExpectedFinalisationDate(Long v) { return set("expectedFinalisationDate", v); }
    public TicketSummaryBuilder setProductName(String v) { return set("productName", v); }
    public TicketSummaryBuilder setState(String v) { return set("state", v); }
    public TicketSummaryBuilder setTicketId(String v) { return set("ticketId", v); }
    public TicketSummaryBuilder setValidFrom(Long v) { return set("validFrom", v); }
    public TicketSummaryBuilder setValidTo(Long v) { return set("validTo", v); }
    public TicketSummaryBuilder setPurchaseDate(Long v) { return set("purchaseDate", v); }
    public TicketSummaryBuilder setActivationStartDate(Long v) { return set("activationStartDate", v); }
    public TicketSummaryBuilder setActivationEndDate(Long v) { return set("activationEndDate", v); }
    public TicketSummaryBuilder setOriginStation(Station v) { return set("originStation", v); }
    public TicketSummaryBuilder setViaStations(List<Station> v) { return set("viaStations", v); }
    public TicketSummaryBuilder setDestinationStation(Station v) { return set("destinationStation", v); }
    public TicketSummaryBuilder setCompositeFareType(String v) { return set("compositeFareType", v); }
    /**
     * Stored as an Integer with no range check, so zero or negative prices pass straight through.
     */
    public TicketSummaryBuilder setPrice(int v) { return set("price", v); }
    public TicketSummaryBuilder setMaxActivations(int v) { return set("maxActivations", v); }
    public TicketSummaryBuilder setActivationsUsed(int v) { return set("activationsUsed", v); }
    public TicketSummaryBuilder setTicketStrapline(String v) { return set("ticketStrapline", v); }
    public TicketSummaryBuilder setTicketSymbols(List<String> v) { return set("ticketSymbols", v); }
    public TicketSummaryBuilder setProofOfEntitlement(String v) { return set("proofOfEntitlement", v); }
    public TicketSummaryBuilder setExternalTicketReference(String v) { return set("externalTicketReference", v); }
    public TicketSummaryBuilder setOriginalTicketId(String v) { return set("originalTicketId", v); }
    public TicketSummaryBuilder setSelfServiceRefundEnabled(boolean v) { return set("selfServiceRefundEnabled", v); }
    public TicketSummaryBuilder setEligibleForImplicitActivation(boolean v) { return set("eligibleForImplicitActivation", v); }
    public TicketSummaryBuilder setMultiLegJourneySummary(String v) { return set("multiLegJourneySummary", v); }
    /**
     * Passes the builder's own map object; build can be called more than once, and each call
     * passes that same map.
     */
    public TicketSummary build() {
        return new TicketSummary(values);
    }

    private TicketSummaryBuilder set(String name, Object value) {
        values.put(name, value);
        return this;
    }
}
