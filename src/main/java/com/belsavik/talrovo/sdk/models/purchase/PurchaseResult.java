package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The outcome of paying for a finalised order: its status and, once paid, the tickets issued.
 */
public class PurchaseResult {

    public static final String STATUS_PAID = "PAID";
    public static final String STATUS_DECLINED = "DECLINED";
    public static final String STATUS_CHALLENGE = "CHALLENGE";

    private final String orderId;
    private final String status;
    private final List<String> ticketIds;
    @Nullable
    private final String threeDSChallengeUrl;

    public PurchaseResult(String orderId, String status, List<String> ticketIds, @Nullable String threeDSChallengeUrl) {
        this.orderId = orderId;
        this.status = status;
        this.ticketIds = ticketIds;
        this.threeDSChallengeUrl = threeDSChallengeUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTicketIds() {
        return ticketIds;
    }

    /**
     * The page of the challenge when the status is {@link #STATUS_CHALLENGE}.
     */
    @Nullable
    public String getThreeDSChallengeUrl() {
        return threeDSChallengeUrl;
    }
}
