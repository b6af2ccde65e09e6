/*
 * Shows the ticket details page and the regulations page. Each new bundle rebuilds the details
 * page's column of rows: trip, validity, ticket id, purchase, and activation start and end, each
 * inflated from its own layout. The back buttons pop the container's back stack, and the terms
 * button opens the regulations on top of the details. Both pages take the ticket information
 * screens' navigation colours.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.*
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketPage
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip.Trip
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip.TripPresenter
import com.belsavik.talrovo.sdk.ui.features.universalticket.ifColour
import java.text.DateFormat
import java.util.Date

/** The ticket's trip, validity, id, purchase and activation; terms open the regulations. */
class UniversalTicketDetailsFragment :
    UniversalTicketPage<FragmentUniversalTicketDetailsBinding>(FragmentUniversalTicketDetailsBinding::inflate) {
    /**
     * Created in onViewCreated before observing starts, and refilled by every show call.
     */
    private lateinit var rows: LinearLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        binding.frostedScrollView.addView(rows)
        colourInfoNavigation(binding.navigationLayout, binding.backButton)
        viewModel.sdk.uiConfiguration.ticketInfoScreenConfiguration.let {
            it.inactiveTabBackgroundColour.ifColour(binding.termsButton::setBackgroundColor)
            it.inactiveTabTextColour.ifColour(binding.termsButton::setTextColor)
        }
        binding.backButton.setOnClickListener { back() }
        binding.termsButton.setOnClickListener { open(UniversalTicketRegulationsFragment()) }
        // Called last, so that rows exists and is attached before the first bundle can reach show.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun show(bundle: TicketDisplayBundle) {
        val ticket = bundle.ticketDetails
        // Cleared so that a reload replaces the rows instead of adding a second set below them.
        rows.removeAllViews()
        val (origin, destination) = ticket.origin to ticket.destination
        // The price is in minor units and is formatted with two decimals in the default locale:
        // 1250 becomes "12.50", or "12,50" where a comma is the decimal separator.
        val trip = TripPresenter(Trip(origin?.name, origin?.zoneId, destination?.name, destination?.zoneId,
            ticket.ticketStrapline, ticket.compositeProduct?.fareType, ticket.productName,
            String.format("%.2f", ticket.price / 100.0)), resources, bundle.ticketDisplayConfiguration)
        FragmentTripBinding.inflate(layoutInflater, rows, true).apply {
            originNameTextView.text = trip.origin
            destinationNameTextView.text = trip.destination
            // Origin and destination share one visibility, so they show or hide together.
            originLayout.visibility = if (trip.hasOriginDestination()) View.VISIBLE else View.GONE
            destinationLayout.visibility = originLayout.visibility
            productNameTextView.text = trip.productDisplayName
            productPriceTextView.text = trip.formattedPrice
            // Compared with true, so a null setting hides the price just as false does.
            productPriceTextView.visibility = if (trip.showTicketPrice == true) View.VISIBLE else View.GONE
            root.contentDescription = trip.accessibilityText
        }
        FragmentValidityBinding.inflate(layoutInflater, rows, true).apply {
            row(titleTextView, expiryDateTextView, R.string.com_belsavik_talrovo_sdk_valid_until, ticket.validTo)
            // Measured against the time of this call, for example "in 3 hours"; the text is not
            // refreshed until the next bundle arrives.
            expiryTimeLeftTextView.text = DateUtils.getRelativeTimeSpanString(ticket.validTo.time)
        }
        FragmentTicketIdBinding.inflate(layoutInflater, rows, true).ticketIdTextView.text =
            getString(R.string.com_belsavik_talrovo_sdk_ticket_id, ticket.ticketId)
        FragmentPurchaseBinding.inflate(layoutInflater, rows, true).apply {
            row(purchaseTitle, purchaseDateTextView, R.string.com_belsavik_talrovo_sdk_purchased, ticket.purchasedDate)
        }
        val activation = ticket.activationSummary
        FragmentActivationStartBinding.inflate(layoutInflater, rows, true).apply { row(activationStartTitleTextView,
            activationStartDateTextView, R.string.com_belsavik_talrovo_sdk_activation_start, activation.activationStart) }
        // Each of these rows hides itself when its date is null, so a ticket that was never
        // activated shows no activation rows.
        FragmentActivationEndBinding.inflate(layoutInflater, rows, true).apply { row(activationEndTitleTextView,
            activationEndDateTextView, R.string.com_belsavik_talrovo_sdk_activation_end, activation.activationEnd) }
    }

    /** A titled date; without a date, the row is hidden. */
    private fun row(title: TextView, value: TextView, titleId: Int, date: Date?) {
        title.setText(titleId)
        // Date and time are both in the default locale's short style. The title's parent, the row
        // that holds title and value, is what gets hidden, so both disappear together.
        value.text = date?.let { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(it) }
        (title.parent as View).visibility = if (date == null) View.GONE else View.VISIBLE
    }
}

/** The terms of use of tickets; an app replaces the text with its own string resource of that name. */
class UniversalTicketRegulationsFragment :
    UniversalTicketPage<FragmentUniversalTicketRegulationsBinding>(FragmentUniversalTicketRegulationsBinding::inflate) {

    /**
     * No super call: the regulations do not depend on the bundle, so this page never observes it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.termsScrollView.addView(TextView(requireContext()).apply { setText(R.string.com_belsavik_talrovo_sdk_ticket_terms) })
        colourInfoNavigation(binding.navigationLayout, binding.backButton)
        binding.backButton.setOnClickListener { back() }
    }
}
