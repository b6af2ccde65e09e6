/*
 * Holds five optional colour strings for the ticket information screens as plain fields with
 * getters and setters. Values are stored without parsing or checks, and all start as null. Tabs
 * get a background colour only for the inactive state, but a text colour for both states.
 */
package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info;

/**
 * Colours of the ticket information screens, as colour strings such as "#1A2B3C"; null keeps the
 * default.
 */
public class TicketInfoScreenConfiguration {

    /**
     * No active tab background exists here, so only the inactive tab's background can be changed.
     */
    private String inactiveTabBackgroundColour;
    private String activeTabTextColour;
    private String inactiveTabTextColour;
    /**
     * These navigation bar colours are independent of TicketScreenConfiguration's, so the two
     * screens can differ.
     */
    private String navigationBarBackgroundColour;
    private String navigationBarTintColour;

    public String getInactiveTabBackgroundColour() {
        return inactiveTabBackgroundColour;
    }

    public void setInactiveTabBackgroundColour(String colour) {
        inactiveTabBackgroundColour = colour;
    }

    public String getActiveTabTextColour() {
        return activeTabTextColour;
    }

    public void setActiveTabTextColour(String colour) {
        activeTabTextColour = colour;
    }

    public String getInactiveTabTextColour() {
        return inactiveTabTextColour;
    }

    public void setInactiveTabTextColour(String colour) {
        inactiveTabTextColour = colour;
    }

    public String getNavigationBarBackgroundColour() {
        return navigationBarBackgroundColour;
    }

    public void setNavigationBarBackgroundColour(String colour) {
        navigationBarBackgroundColour = colour;
    }

    public String getNavigationBarTintColour() {
        return navigationBarTintColour;
    }

    public void setNavigationBarTintColour(String colour) {
        navigationBarTintColour = colour;
    }
}
