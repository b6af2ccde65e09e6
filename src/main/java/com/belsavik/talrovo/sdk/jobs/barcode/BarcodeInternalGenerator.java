package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketError;
import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.talrovo.sdk.generators.abt.PayloadGenerationResult;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Makes a ticket's barcodes while it is active: Aztec, the one-time payload an AccountBarcodeGenerator
 * makes with the ticket's barcode secret for the id "ticketId|barcode name|1 if selected, else 0".
 */
public class BarcodeInternalGenerator {

    private final TicketDetails ticketDetails;
    private final String secret;
    private final CurrentTimeProvider currentTimeProvider;

    public BarcodeInternalGenerator(TicketDetails ticketDetails, String secret, CurrentTimeProvider currentTimeProvider) {
        this.ticketDetails = ticketDetails;
        this.secret = secret;
        this.currentTimeProvider = currentTimeProvider;
    }

    /** The ticket's first barcode. */
    public BarcodeGenerationResult getPrimaryBarcode(boolean isSelectedForValidation) {
        return getBarcode(primaryName(), isSelectedForValidation);
    }

    public BarcodeGenerationResult getBarcode(String name, boolean isSelectedForValidation) {
        Date end = ticketDetails.getActivationSummary().getActivationEnd();
        if (end == null || currentTimeProvider.currentTimeMillis() >= end.getTime()) {
            return new BarcodeGenerationResult(null, new TicketError(TicketError.VALIDATION_DOMAIN,
                    TicketError.CODE_TICKET_NOT_ACTIVE, "The ticket is not active"));
        }
        PayloadGenerationResult payload = payload(name, isSelectedForValidation);
        return new BarcodeGenerationResult(payload.hasFailed() ? null : new Barcode(new Base64.Encoder().encode(
                payload.getPayload().getBytes(StandardCharsets.UTF_8)), "OTP", "BINARY", "AZTEC", name,
                Objects.equals(name, primaryName()), true), payload.getError());
    }

    /**
     * Three opaque colours (ARGB) from the one-time payloads of barcodes named "colour0" to "colour2";
     * the code alone is the same for every name, so the whole payload, name included, is hashed.
     */
    public int[] getVisualValidationColours(boolean isSelectedForValidation) {
        int[] colours = new int[3];
        for (int i = 0; i < colours.length; i++) {
            String payload = payload("colour" + i, isSelectedForValidation).getPayload();
            colours[i] = 0xFF000000 | payload.hashCode() & 0xFFFFFF;
        }
        return colours;
    }

    private String primaryName() {
        List<BarcodeSummary> summaries = ticketDetails.getBarcodeSummaries();
        return summaries.isEmpty() ? null : summaries.get(0).getName();
    }

    private PayloadGenerationResult payload(String name, boolean selected) {
        return new AccountBarcodeGenerator(ticketDetails.getTicketId() + "|" + name + "|" + (selected ? 1 : 0), secret,
                currentTimeProvider).generatePayload();
    }
}
