package com.belsavik.talrovo.sdk.models.purchase;

/**
 * The Google Pay requests (JSON) for one payment: whether the user can pay, and the payment itself.
 */
public class GooglePayPaymentOption {

    private final String isReadyToPayRequest;
    private final String paymentDataRequest;

    public GooglePayPaymentOption(String isReadyToPayRequest, String paymentDataRequest) {
        this.isReadyToPayRequest = isReadyToPayRequest;
        this.paymentDataRequest = paymentDataRequest;
    }

    public String getIsReadyToPayRequest() {
        return isReadyToPayRequest;
    }

    public String getPaymentDataRequest() {
        return paymentDataRequest;
    }
}
