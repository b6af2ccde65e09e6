/*
 * Stores a ticket id in a fragment argument Bundle and reads it back to get a
 * UniversalTicketViewModel from the owner's store, keyed by that id.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.belsavik.talrovo.sdk.exception.MissingArgumentException
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketViewModel

internal object UniversalTicketViewModelAwareBundle {

    /**
     * Using the ticket id as the key gives each ticket its own view model within one owner, and
     * repeated calls with the same id return the same instance.
     */
    internal fun Bundle?.getUniversalTicketViewModel(owner: ViewModelStoreOwner): UniversalTicketViewModel =
        ViewModelProvider(owner).get(getTicketId(), UniversalTicketViewModel::class.java)

    internal fun Bundle?.getTicketId(): String {
        if (this == null) {
            throw MissingArgumentException("Cannot load fragment with null bundle.")
        }
        this.getString(TICKET_ID_KEY)?.let {
            return it
        } ?: throw MissingArgumentException("Cannot load fragment without ticket id.")
    }

    internal fun Bundle.putTicketId(ticketId: String) {
        putString(TICKET_ID_KEY, ticketId)
    }

    internal fun createBundle(ticketId: String): Bundle =
        Bundle().apply {
            putTicketId(ticketId)
        }

    private const val TICKET_ID_KEY = "TICKET_ID_KEY"
}
