package com.belsavik.talrovo.sdk.models.purchase;

/**
 * A payment made on a web page.
 */
public class WebPaymentOption {

    private final String name;
    private final String url;

    public WebPaymentOption(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
