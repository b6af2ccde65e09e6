/*
 * Shows the ticket's barcode in a child BarcodeFragment and redraws it every two seconds while the
 * page is resumed. Each bundle builds a presenter; without one the whole page is hidden. The
 * presenter supplies the button names, whether there is a second barcode, which barcode is
 * selected, and the payload. draw reads it, sets the toggle buttons and markers, and hands the
 * current payload to the barcode fragment as an Aztec code.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.main.barcode

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketBarcodeBinding
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.belsavik.talrovo.sdk.ui.features.barcode.BarcodeFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketPage
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.RepeatTaskExecutor
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setBackground
import com.belsavik.talrovo.sdk.ui.features.universalticket.ifColour

/** The ticket's barcode, redrawn every 2 s; with a second barcode, buttons switch between the two. */
class UniversalTicketBarcodeFragment :
    UniversalTicketPage<FragmentUniversalTicketBarcodeBinding>(FragmentUniversalTicketBarcodeBinding::inflate) {
    /**
     * Null until the first bundle, or when create returns null. draw does nothing then, so timer
     * ticks and taps before loading have no effect.
     */
    private var presenter: UniversalTicketBarcodePresenter? = null
    private var ticketId = ""
    private val redraw = RepeatTaskExecutor(runnable = { draw() }, delayMillis = 2000L)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on a fresh start; a restored BarcodeFragment comes back on its own.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.barcodeFragmentContainer, BarcodeFragment.newInstance(viewModel.sdk)).commit()
        }
        for (button in listOf(binding.primaryBarcodeButton, binding.secondaryBarcodeButton)) {
            // The button of the barcode on show is disabled.
            viewModel.sdk.uiConfiguration.ticketScreenConfiguration.visValBarcodeToggleBackgroundColour
                .ifColour { button.setBackground(it, Color.WHITE, Color.DKGRAY, 0f) }
        }
        // Selects and redraws at once, rather than waiting up to two seconds for the next timer
        // tick.
        binding.primaryBarcodeButton.setOnClickListener { presenter?.selectPrimaryBarcode(); draw() }
        binding.secondaryBarcodeButton.setOnClickListener { presenter?.selectSecondaryBarcode(); draw() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The timer runs only between onResume and onPause, so no redraws are scheduled while the
        // page is off screen.
        redraw.startRunning()
    }

    override fun onPause() {
        super.onPause()
        redraw.stopRunning()
    }

    override fun show(bundle: TicketDisplayBundle) {
        ticketId = bundle.ticketDetails.ticketId
        presenter = UniversalTicketBarcodePresenter.create(bundle, viewModel.sdk.errorLogger)
        // A null presenter hides the page, and the return below leaves the buttons untouched.
        binding.root.visibility = if (presenter == null) View.GONE else View.VISIBLE
        val presenter = presenter ?: return
        binding.primaryBarcodeButton.text = presenter.primaryBarcodeName
        binding.secondaryBarcodeButton.text = presenter.getSecondaryBarcodeName()
        // With a single barcode, the toggle buttons and their divider are hidden together.
        binding.barcodeButtonsContainer.visibility = if (presenter.hasSingleBarcode) View.GONE else View.VISIBLE
        binding.barcodeButtonsDivider.visibility = binding.barcodeButtonsContainer.visibility
        draw()
    }

    private fun draw() {
        val presenter = presenter ?: return
        // Read again on every draw, as the predicate answers for the ticket id of the latest
        // bundle. The answer also picks the barcode passed on below.
        val selected = presenter.selectedForValidationPredicate.isSelectedForValidation(ticketId)
        val primary = presenter.primaryBarcodeSelected
        // The button of the barcode on show is disabled: with the primary selected, only the
        // secondary button can be tapped.
        binding.primaryBarcodeButton.isEnabled = !primary
        binding.secondaryBarcodeButton.isEnabled = primary
        // The marker appears only for a ticket selected for validation while the indicator is
        // enabled, on the image that belongs to the barcode on show.
        val marked = selected && presenter.selectedForValidationConfiguration.showIndicator
        binding.selectedForValidationImageView1.visibility = if (marked && primary) View.VISIBLE else View.GONE
        binding.selectedForValidationImageView2.visibility = if (marked && !primary) View.VISIBLE else View.GONE
        (childFragmentManager.findFragmentById(R.id.barcodeFragmentContainer) as BarcodeFragment?)?.update(
            payload = presenter.getBarcode(selected).first?.payload, format = BarcodeFormat.AZTEC, expiringInSeconds = 3)
    }
}
