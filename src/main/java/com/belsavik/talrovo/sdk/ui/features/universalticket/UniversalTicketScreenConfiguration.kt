package com.belsavik.talrovo.sdk.ui.features.universalticket

import java.io.Serializable

/** Options of one opening of the ticket screen; colours are colour strings such as "#1A2B3C". */
class UniversalTicketScreenConfiguration : Serializable {
    var showTicketPrice = true
    var productNameBackgroundColour = "#FFFFFF"
    var defaultSecondaryBarcodeName = "Secondary"
    var showSelectedForValidationIndicator = false
}
