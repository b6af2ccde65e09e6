/*
 * Builds the ticket's main page and the three pages stacked inside it. The main fragment adds the
 * visual validation, barcode and face pages into a vertical column in its scroll view and colours
 * its bar and buttons. On each bundle it sets the product name and shows the actions button only
 * when the app offers actions. The face page renders its texts as escaped HTML paragraphs, and the
 * validation page passes the SDK's colours to the colour view.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.main

import android.os.Bundle
import android.text.TextUtils.htmlEncode
import android.view.View
import android.widget.LinearLayout
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.UseCaseCallback
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketFaceBinding
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketMainBinding
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketVisualValidationBinding
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.generators.ticket.VisualValidationColoursGenerator
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.ActionsFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketPage
import com.belsavik.talrovo.sdk.ui.features.universalticket.details.UniversalTicketDetailsFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.ifColour
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.barcode.UniversalTicketBarcodeFragment

/** The product name over the ticket's pages, one below the other: visual validation, barcode, face. */
class UniversalTicketMainFragment :
    UniversalTicketPage<FragmentUniversalTicketMainBinding>(FragmentUniversalTicketMainBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.frostedScrollView.addView(LinearLayout(requireContext()).apply {
            // The id is what the child transactions below, and the fragment manager on recreation,
            // use to find this column.
            id = R.id.universalTicketPagesContainer
            orientation = LinearLayout.VERTICAL
        })
        // Only on a fresh start: restored child pages come back on their own, and adding them
        // again would show each page twice.
        if (savedInstanceState == null) {
            val transaction = childFragmentManager.beginTransaction()
            for (page in listOf(UniversalTicketVisualValidationFragment(), UniversalTicketBarcodeFragment(), UniversalTicketFaceFragment())) {
                // forTicket gives each child page this page's arguments, so all of them reach the
                // same view model and ticket.
                transaction.add(R.id.universalTicketPagesContainer, page.forTicket())
            }
            transaction.commit()
        }
        viewModel.sdk.uiConfiguration.ticketScreenConfiguration.navigationBarBackgroundColour
            .ifColour(binding.navigationLayout::setBackgroundColor)
        binding.detailsButton.styleAsTicketButton()
        binding.actionsButton.styleAsTicketButton()
        binding.detailsButton.setOnClickListener { open(UniversalTicketDetailsFragment()) }
        binding.actionsButton.setOnClickListener { open(ActionsFragment()) }
        // super comes last, so bundles are observed only after both buttons are styled and wired.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun show(bundle: TicketDisplayBundle) {
        binding.productNameTextView.text = bundle.ticketDetails.productName
        binding.productNameTextView.setBackgroundColor(bundle.ticketDisplayConfiguration.productNameBackgroundColour)
        val actions = viewModel.sdk.uiConfiguration.universalTicketActionsProvider?.getActionTitles(bundle.ticketDetails.ticketId)
        // The provider is asked on every bundle. No provider, or an empty list of titles, hides
        // the button.
        binding.actionsButton.visibility = if (actions.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/** The ticket's face: its product, strapline and symbols. */
class UniversalTicketFaceFragment :
    UniversalTicketPage<FragmentUniversalTicketFaceBinding>(FragmentUniversalTicketFaceBinding::inflate) {

    override fun show(bundle: TicketDisplayBundle) {
        val ticket = bundle.ticketDetails
        // Nulls are dropped, and each text is HTML-escaped into its own paragraph: "Day & Zone"
        // and a null strapline give "<p>Day &amp; Zone</p>".
        val html = (listOf(ticket.productName, ticket.ticketStrapline) + ticket.ticketSymbols)
            .filterNotNull().joinToString("") { "<p>${htmlEncode(it)}</p>" }
        binding.ticketFaceWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        // Hidden right after the load call, not when the web view finishes loading.
        binding.ticketFaceProgressSpinner.visibility = View.GONE
    }
}

/** The ticket's visual-validation colours, a band an inspector checks by eye. */
class UniversalTicketVisualValidationFragment :
    UniversalTicketPage<FragmentUniversalTicketVisualValidationBinding>(FragmentUniversalTicketVisualValidationBinding::inflate) {

    override fun show(bundle: TicketDisplayBundle) {
        // 80 dp converted to pixels: at a density of 2.0 this is 160.
        binding.root.minimumHeight = (HEIGHT_DP * resources.displayMetrics.density).toInt()
        val ticketId = bundle.ticketDetails.ticketId
        val sdk = viewModel.sdk
        // The generator is told whether this ticket is the one currently selected for validation.
        sdk.ticketUseCases.getVisualValidationColoursGenerator(ticketId,
            bundle.selectedForValidationPredicate.isSelectedForValidation(ticketId),
            object : UseCaseCallback<VisualValidationColoursGenerator> {
                override fun onResponse(response: VisualValidationColoursGenerator) {
                    // The response may come after the view is destroyed, and the view check keeps
                    // binding from being touched then.
                    view?.let { binding.visualValidationView.colours = response.colours }
                }

                // Errors are only logged, which leaves the colour band empty.
                override fun onError(error: Error) = sdk.errorLogger.logSDKError(error)
            })
    }

    private companion object {
        const val HEIGHT_DP = 80
    }
}
