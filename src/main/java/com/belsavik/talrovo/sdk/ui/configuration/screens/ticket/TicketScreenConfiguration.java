/*
 * Holds five optional colour strings for the ticket screen, each a plain field with a getter and a
 * setter. Nothing here parses or checks the values, so a malformed string is stored exactly as
 * given. All five start as null.
 */
package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

/**
 * Colours of the ticket screen, as colour strings such as "#1A2B3C"; null keeps the default.
 */
public class TicketScreenConfiguration {

    /**
     * Navigation bar background and tint are set separately from the same pair in
     * TicketInfoScreenConfiguration.
     */
    private String navigationBarBackgroundColour;
    private String navigationBarTintColour;
    /**
     * The button's background and its text colour are independent, so setting one leaves the other
     * at its default.
     */
    private String ticketButtonBackgroundColour;
    private String ticketButtonTextColour;
    /**
     * Background colour of the VisVal barcode toggle.
     */
    private String visValBarcodeToggleBackgroundColour;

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

    public String getTicketButtonBackgroundColour() {
        return ticketButtonBackgroundColour;
    }

    public void setTicketButtonBackgroundColour(String colour) {
        ticketButtonBackgroundColour = colour;
    }

    public String getTicketButtonTextColour() {
        return ticketButtonTextColour;
    }

    public void setTicketButtonTextColour(String colour) {
        ticketButtonTextColour = colour;
    }

    public String getVisValBarcodeToggleBackgroundColour() {
        return visValBarcodeToggleBackgroundColour;
    }

    public void setVisValBarcodeToggleBackgroundColour(String colour) {
        visValBarcodeToggleBackgroundColour = colour;
    }
}
