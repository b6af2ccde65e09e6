/*
 * Holds one ticket screen configuration and one ticket info screen configuration. Each is created
 * with this object and never replaced, so the app changes them through the setters on the objects
 * these getters return. The only replaceable part is the optional actions provider, which is null
 * until set.
 */
package com.belsavik.talrovo.sdk.ui.configuration;

import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

import javax.annotation.Nullable;

/**
 * How the SDK's own screens look and behave; the app changes it after building the SDK.
 */
public class UiConfiguration {

    /**
     * Final and created here, so every caller of the getter shares and edits this same instance.
     */
    private final TicketScreenConfiguration ticketScreenConfiguration = new TicketScreenConfiguration();
    private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration = new TicketInfoScreenConfiguration();
    @Nullable
    private UniversalTicketActionsProvider universalTicketActionsProvider;

    public TicketScreenConfiguration getTicketScreenConfiguration() {
        return ticketScreenConfiguration;
    }

    public TicketInfoScreenConfiguration getTicketInfoScreenConfiguration() {
        return ticketInfoScreenConfiguration;
    }

    /** Null: the ticket screen offers no app actions. */
    @Nullable
    public UniversalTicketActionsProvider getUniversalTicketActionsProvider() {
        return universalTicketActionsProvider;
    }

    /**
     * A later call replaces any earlier provider.
     */
    public void setUniversalTicketActionsProvider(@Nullable UniversalTicketActionsProvider provider) {
        universalTicketActionsProvider = provider;
    }
}
