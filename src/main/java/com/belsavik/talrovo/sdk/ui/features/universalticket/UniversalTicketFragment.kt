/*
 * Holds the ticket screen's current page in a child container and swaps it as the shared view
 * model changes. A new bundle brings the activation disclaimer while the ticket state is
 * "INACTIVE", and the main page otherwise. Any error brings the error page, which shows the error
 * text and reloads on demand.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.os.Bundle
import android.view.View
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketBinding
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketErrorBinding
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.UniversalTicketMainFragment

/** Holds the ticket's page: the error page, the activation disclaimer of an inactive ticket, else the main page. */
class UniversalTicketFragment : UniversalTicketPage<FragmentUniversalTicketBinding>(FragmentUniversalTicketBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super runs first so the bundle observer is also registered. The null error set at the
        // start of each reload leaves the page as it is.
        viewModel.error.observe(viewLifecycleOwner) { it?.let { showPage(UniversalTicketErrorFragment()) } }
    }

    override fun show(bundle: TicketDisplayBundle) =
        showPage(if (bundle.ticketDetails.state == "INACTIVE") ActivationDisclaimerFragment() else UniversalTicketMainFragment())

    private fun showPage(page: UniversalTicketPage<*>) {
        // replace with no back stack, so each bundle or error swaps the page rather than piling
        // pages up. forTicket passes on the arguments a page needs to find the view model.
        childFragmentManager.beginTransaction()
            .replace(R.id.ticketFragmentContainer, page.forTicket()).commit()
    }
}

/** Why the ticket cannot be shown; reload tries again. */
class UniversalTicketErrorFragment :
    UniversalTicketPage<FragmentUniversalTicketErrorBinding>(FragmentUniversalTicketErrorBinding::inflate) {

    /**
     * No super call, so this page never observes the bundle; the container replaces it once a
     * reload succeeds.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.titleTextView.setText(R.string.com_belsavik_talrovo_sdk_ticket_error_title)
        binding.reloadButton.styleAsTicketButton()
        binding.reloadButton.setOnClickListener { viewModel.reload() }
        // The reload button stays disabled while a reload runs, which keeps repeated taps from
        // starting overlapping loads.
        viewModel.loading.observe(viewLifecycleOwner) { binding.reloadButton.isEnabled = !it }
        viewModel.error.observe(viewLifecycleOwner) { error -> error?.let { binding.bodyTextView.text = it.description } }
    }
}
