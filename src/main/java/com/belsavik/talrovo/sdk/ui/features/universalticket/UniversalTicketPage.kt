package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.setBackground

/** A page of the ticket screen; its arguments name the ticket, whose bundle it shows once loaded. */
abstract class UniversalTicketPage<B : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B,
) : Fragment() {
    protected lateinit var binding: B
    protected val viewModel: UniversalTicketViewModel
        get() = arguments.getUniversalTicketViewModel(requireActivity())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.bundle.observe(viewLifecycleOwner) { it?.let(::show) }
    }

    protected open fun show(bundle: TicketDisplayBundle) {}

    /** The page, for this page's ticket. */
    protected fun <F : Fragment> F.forTicket() = apply { arguments = this@UniversalTicketPage.arguments }

    /** Shows the page in this page's place; with back, the back button returns here. */
    protected fun open(page: Fragment, back: Boolean = true) {
        val transaction = parentFragmentManager.beginTransaction().replace(id, page.forTicket())
        if (back) transaction.addToBackStack(null)
        transaction.commit()
    }

    protected fun back() = parentFragmentManager.popBackStack()

    /** A navigation bar in the colours of the ticket information screens, where the app set them. */
    protected fun colourInfoNavigation(bar: View, back: Button) = viewModel.sdk.uiConfiguration.ticketInfoScreenConfiguration.let {
        it.navigationBarBackgroundColour.ifColour(bar::setBackgroundColor)
        it.navigationBarTintColour.ifColour(back::setTextColor)
    }

    /** In the ticket screen's button colours, where the app set them. */
    protected fun Button.styleAsTicketButton() = viewModel.sdk.uiConfiguration.ticketScreenConfiguration.let {
        it.ticketButtonBackgroundColour.ifColour { colour -> setBackground(colour, Color.LTGRAY, Color.DKGRAY, CORNER_RADIUS) }
        it.ticketButtonTextColour.ifColour(::setTextColor)
    }

    private companion object {
        const val CORNER_RADIUS = 8f
    }
}

internal fun String?.ifColour(apply: (Int) -> Unit) {
    this?.let { apply(Color.parseColor(it)) }
}
