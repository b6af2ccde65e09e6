/*
 * Asks the ticket use cases for an activation preview on the IO dispatcher, then on the main
 * thread shows either the preview's error text or the usage-period warning with an activate
 * button. The button confirms that preview. On success the view model reloads, and the container
 * then picks the page from the new ticket state. On failure the error text replaces the warning
 * and the button is enabled again.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.UseCaseCallback
import com.belsavik.talrovo.sdk.databinding.FragmentActivationDisclaimerBinding
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.getTicketId
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.getDurationWarningText
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.UniversalTicketMainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** For an inactive ticket: how long an activation now lasts, and the button that activates it. */
class ActivationDisclaimerFragment :
    UniversalTicketPage<FragmentActivationDisclaimerBinding>(FragmentActivationDisclaimerBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.titleTextView.setText(R.string.com_belsavik_talrovo_sdk_activation_title)
        // Close swaps this page for the main page without a back-stack entry, so back does not
        // return to the disclaimer.
        binding.closeButton.setOnClickListener { open(UniversalTicketMainFragment(), back = false) }
        // Held in locals: the getter calls requireActivity(), which throws once the fragment is
        // detached, and the confirm callback can arrive late.
        val viewModel = viewModel
        val tickets = viewModel.sdk.ticketUseCases
        lifecycleScope.launch(Dispatchers.IO) {
            val preview = tickets.requestTicketActivationPreview(arguments.getTicketId())
            withContext(Dispatchers.Main) {
                if (preview.hasFailed()) {
                    binding.usagePeriodWarningTextView.text = preview.error.description
                    // A failed preview adds no button, so the page offers only the error text and
                    // close.
                    return@withContext
                }
                binding.usagePeriodWarningTextView.text = preview.response.usagePeriodInfo.getDurationWarningText(resources)
                binding.disclaimerActivationButtonContainer.addView(Button(requireContext()).apply {
                    setText(R.string.com_belsavik_talrovo_sdk_button_activate)
                    styleAsTicketButton()
                    setOnClickListener {
                        // Disabled while the request runs so that a second tap cannot confirm
                        // twice. Only the error path enables it again; success reloads the screen
                        // instead.
                        isEnabled = false
                        tickets.confirmTicketActivation(preview.response, object : UseCaseCallback<TicketDetails> {
                            override fun onResponse(response: TicketDetails) = viewModel.reload()

                            override fun onError(error: Error) {
                                binding.usagePeriodWarningTextView.text = error.description
                                isEnabled = true
                            }
                        })
                    }
                })
            }
        }
    }
}
