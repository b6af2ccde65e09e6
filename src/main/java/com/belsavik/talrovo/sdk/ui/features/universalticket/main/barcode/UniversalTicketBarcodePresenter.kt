/*
 * Shows a universal ticket's barcodes: the factory builds a presenter only when the ticket bundle
 * carries a barcode generator. The UI then calls the select methods to move a shared index between
 * the first and second barcode summaries. getBarcode reads that index to ask the generator for the
 * matching barcode, turning failures into an error code and Base64 binary Aztec payloads into
 * strings. Colours, validation settings and secondary names are read straight from the ticket
 * display configuration.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.main.barcode

import android.util.Base64

import com.belsavik.talrovo.sdk.error.ticket.TicketError
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationConfiguration
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerationResult
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate
import com.belsavik.talrovo.sdk.models.ticket.Barcode
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary

import java.nio.charset.StandardCharsets

/**
 * Used to handle the barcode logic for the UniversalTicket.
 */
internal class UniversalTicketBarcodePresenter private constructor(
    private val barcodeGenerator: BarcodeInternalGenerator,
    private val ticketDisplayConfiguration: TicketDisplayConfiguration,
    private val barcodeSummaries: List<BarcodeSummary>,
    internal val selectedForValidationPredicate: SelectedForValidationPredicate,
    internal val primaryBarcodeName: String,
    private val errorLogger: ErrorLogger,
) {
    /**
     * Position in barcodeSummaries; the select methods only ever set 0 or 1, and getBarcode reads
     * it only when there are at least two summaries, so indexing stays in range.
     */
    private var currentBarcodeIndex = 0

    internal companion object {
        /**
         * A UniversalTicketBarcodePresenter will be created for ticket bundles containing a barcodeGenerator.
         */
        internal fun create(
            ticketDisplayBundle: TicketDisplayBundle,
            errorLogger: ErrorLogger,
        ): UniversalTicketBarcodePresenter? {
            // Yields null when the bundle has no barcode generator, so callers must handle a
            // missing presenter.
            return ticketDisplayBundle.barcodeGenerator?.let { barcodeGenerator ->
                val ticketDisplayConfiguration = ticketDisplayBundle.ticketDisplayConfiguration
                val barcodeSummaries = ticketDisplayBundle.ticketDetails.barcodeSummaries
                val selectedForValidationPredicate = ticketDisplayBundle.selectedForValidationPredicate
                // The bundle's brand name is passed in as primaryBarcodeName.
                val brandName = ticketDisplayBundle.brandName
                UniversalTicketBarcodePresenter(
                    barcodeGenerator,
                    ticketDisplayConfiguration,
                    barcodeSummaries,
                    selectedForValidationPredicate,
                    brandName,
                    errorLogger,
                )
            }
        }
    }

    internal val selectedForValidationConfiguration: SelectedForValidationConfiguration
        get() = ticketDisplayConfiguration.selectedForValidationConfiguration

    internal val productNameBackgroundColour: Int
        get() = ticketDisplayConfiguration.productNameBackgroundColour

    /**
     * Depends only on the index, so it is true after selectPrimaryBarcode even when the ticket has
     * one barcode.
     */
    internal val primaryBarcodeSelected: Boolean
        get() = currentBarcodeIndex == 0

    /**
     * An empty list also counts as single; getBarcode then ignores the index and asks the
     * generator for the primary barcode.
     */
    internal val hasSingleBarcode: Boolean
        get() = barcodeSummaries.size < 2

    internal fun selectPrimaryBarcode() {
        currentBarcodeIndex = 0
    }

    internal fun selectSecondaryBarcode() {
        currentBarcodeIndex = 1
    }

    /**
     * Returns a pair containing a barcode for the currently selected barcode and an error
     * code if it failed to be generated.
     */
    internal fun getBarcode(isSelectedForValidation: Boolean): Pair<Barcode?, Int?> {
        val barcodeGenerationResult: BarcodeGenerationResult = if (hasSingleBarcode) {
            barcodeGenerator.getPrimaryBarcode(isSelectedForValidation)
        } else {
            // A summary without a name gives (null, 2) without calling the generator or logging
            // anything.
            val barcodeName = barcodeSummaries[currentBarcodeIndex].name ?: return Pair(null, 2)
            barcodeGenerator.getBarcode(barcodeName, isSelectedForValidation)
        }
        if (barcodeGenerationResult.hasFailed()) {
            // A ticket-not-active validation error is neither logged nor reported with an error code.
            val logError = !barcodeGenerationResult.error.containsError(
                TicketError.VALIDATION_DOMAIN,
                TicketError.CODE_TICKET_NOT_ACTIVE,
            )
            if (logError) {
                errorLogger.logSDKError(barcodeGenerationResult.error)
            }
            // Callers see code 1 for a logged generation failure, 2 for an unnamed summary, and
            // null both on success and for an inactive ticket.
            return Pair(null, if (logError) 1 else null)
        }
        val barcode = barcodeGenerationResult.barcode
        // Binary Aztec payloads are Base64 encoded and are turned into an ISO-8859-1 string.
        val payload: String =
            if (barcode.encodingFormat == "BINARY" && barcode.symbology == "AZTEC") {
                // For example, a payload of "QUJD" decodes to bytes 0x41 0x42 0x43 and becomes
                // "ABC"; ISO-8859-1 maps each byte to one character, so bytes above 0x7F survive
                // unchanged.
                String(Base64.decode(barcode.payload, Base64.DEFAULT), StandardCharsets.ISO_8859_1)
            } else {
                barcode.payload
            }
        // Rebuilds the barcode, copying every field except the payload, which may have been
        // decoded above.
        return Pair(
            Barcode(
                payload,
                barcode.encodingType,
                barcode.encodingFormat,
                barcode.symbology,
                barcode.name,
                barcode.isPrimary,
                barcode.isDynamic,
            ),
            null,
        )
    }

    /**
     * Falls back to the configuration's default name when there are fewer than two summaries or
     * the second one has no name; otherwise the configuration maps the second summary's name.
     */
    internal fun getSecondaryBarcodeName(): String {
        if (barcodeSummaries.size < 2) {
            return ticketDisplayConfiguration.defaultSecondaryBarcodeName
        }
        val barcodeSummaryName = barcodeSummaries[1].name
            ?: return ticketDisplayConfiguration.defaultSecondaryBarcodeName
        return ticketDisplayConfiguration.getSecondaryBarcodeName(barcodeSummaryName)
    }
}
