package com.belsavik.talrovo.sdk.internal.models.ticket

import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails

/** What the ticket screen shows of a ticket; without a barcode generator, it shows no barcode. */
class TicketDisplayBundle(
    val ticketDetails: TicketDetails,
    val barcodeGenerator: BarcodeInternalGenerator?,
    val ticketDisplayConfiguration: TicketDisplayConfiguration,
    val selectedForValidationPredicate: SelectedForValidationPredicate,
    val brandName: String,
)

class TicketDisplayConfiguration(
    val showTicketPrice: Boolean,
    val selectedForValidationConfiguration: SelectedForValidationConfiguration,
    val productNameBackgroundColour: Int,
    val defaultSecondaryBarcodeName: String,
) {
    /** A barcode is labelled with its name, or the default when that is empty. */
    fun getSecondaryBarcodeName(summaryName: String): String = summaryName.ifEmpty { defaultSecondaryBarcodeName }
}

/** Whether the screen marks a ticket selected for validation. */
class SelectedForValidationConfiguration(val showIndicator: Boolean)
