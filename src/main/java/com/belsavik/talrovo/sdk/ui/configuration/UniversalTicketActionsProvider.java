package com.belsavik.talrovo.sdk.ui.configuration;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The app's own actions on the ticket screen (e.g. "Refund"), offered under its actions button.
 */
public interface UniversalTicketActionsProvider {

    /** The titles to offer for the ticket, in order; empty for none. */
    @Nonnull
    List<String> getActionTitles(@Nonnull String ticketId);

    /** Called on the main thread when the user chooses the action at this index of getActionTitles. */
    void onActionSelected(@Nonnull String ticketId, int index);
}
