/*
 * Builds a vertical column of buttons, one for each action title the app's actions provider gives
 * for this ticket, each time a bundle arrives. A tap reports the title's index to the provider and
 * pops back to the page below. With no provider set, nothing is built.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.widget.Button
import android.widget.LinearLayout
import com.belsavik.talrovo.sdk.databinding.FragmentActionsBinding
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle

/** The app's actions for the ticket, a button each; choosing one tells the app and closes the list. */
class ActionsFragment : UniversalTicketPage<FragmentActionsBinding>(FragmentActionsBinding::inflate) {

    override fun show(bundle: TicketDisplayBundle) {
        val ticketId = bundle.ticketDetails.ticketId
        val provider = viewModel.sdk.uiConfiguration.universalTicketActionsProvider ?: return
        val buttons = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        provider.getActionTitles(ticketId).forEachIndexed { index, title ->
            buttons.addView(Button(requireContext()).apply {
                text = title
                styleAsTicketButton()
                setOnClickListener {
                    provider.onActionSelected(ticketId, index)
                    back()
                }
            })
        }
        // Cleared first so that a reload replaces the column instead of adding a second one next
        // to it.
        binding.frostedScrollView.removeAllViews()
        binding.frostedScrollView.addView(buttons)
    }
}
