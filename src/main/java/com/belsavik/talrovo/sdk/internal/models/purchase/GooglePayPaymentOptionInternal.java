/*
 * Holds, unchanged after construction, the Google Pay settings the payment service offers: the
 * gateway and the merchant id at that gateway, the merchant's name and country code, and the
 * accepted card networks and authentication methods.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;

/**
 * Google Pay as the payment service offers it: its gateway, the merchant, and the card networks and
 * authentication methods accepted.
 */
public class GooglePayPaymentOptionInternal {

    private final String gateway;
    private final String gatewayMerchantId;
    private final String merchantName;
    private final String countryCode;
    /**
     * The constructor stores the lists passed in and the getters return those same list objects,
     * so a caller's later change to a list shows here too.
     */
    private final List<String> networks;
    private final List<String> methods;

    public GooglePayPaymentOptionInternal(String gateway, String gatewayMerchantId, String merchantName,
                                          String countryCode, List<String> networks, List<String> methods) {
        this.gateway = gateway;
        this.gatewayMerchantId = gatewayMerchantId;
        this.merchantName = merchantName;
        this.countryCode = countryCode;
        this.networks = networks;
        this.methods = methods;
    }

    public String getGateway() {
        return gateway;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<String> getNetworks() {
        return networks;
    }

    public List<String> getMethods() {
        return methods;
    }
}
