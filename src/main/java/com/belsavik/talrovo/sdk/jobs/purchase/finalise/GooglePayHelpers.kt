/*
 * Builds Google Pay API request bodies as JSON strings at version 2.0: a readiness check from card
 * networks and auth methods, and a payment data request that adds gateway tokenization,
 * transaction details, merchant name and a required email. Both requests start from getBaseRequest
 * and share getBaseCardPaymentMethods, so their card parameters, including a required FULL billing
 * address, stay the same. getGooglePayAmountString turns an amount in minor units into the decimal
 * string the transaction info uses. No state is kept between calls, and every call builds fresh
 * objects.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Currency

internal class GooglePayHelpers {
    internal fun getIsReadyToPayRequest(
            networks: List<String>,
            methods: List<String>
    ): String {
        // The readiness check carries no tokenization specification, only networks and auth
        // methods.
        val baseCardPaymentMethods = getBaseCardPaymentMethods(networks, methods)

        return getBaseRequest()
                .put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethods))
                .toString()
    }

    internal fun getPaymentDataRequest(
            googlePayPaymentOption: GooglePayPaymentOptionInternal,
            totalPrice: Long?,
            currencyCode: String,
            countryCode: String,
            brandName: String
    ): String {
        val allowedPaymentMethod: JSONObject = cardPaymentMethod(googlePayPaymentOption)
        val transactionInfo: JSONObject =
                JSONObject()
                        .put("totalPriceStatus", "FINAL")
                        .put("countryCode", countryCode)
                        .put("currencyCode", currencyCode)

        // With a null price, the totalPrice key is left out entirely, while totalPriceStatus is
        // still FINAL.
        if (totalPrice != null) {
            transactionInfo.put("totalPrice", getGooglePayAmountString(totalPrice, currencyCode))
        }

        val merchantInfo: JSONObject = JSONObject().put("merchantName", brandName)

        return getBaseRequest()
                .put("allowedPaymentMethods", JSONArray().put(allowedPaymentMethod))
                .put("transactionInfo", transactionInfo)
                .put("merchantInfo", merchantInfo)
                .put("emailRequired", true)
                .toString()
    }

    /**
     * Every request starts from this object, so both requests declare the same API version.
     */
    private fun getBaseRequest(): JSONObject {
        return JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
    }

    private fun getBaseCardPaymentMethods(
            allowedCardNetworks: List<String>,
            allowedAuthMethods: List<String>
    ): JSONObject {
        val parameters: JSONObject =
                JSONObject()
                        .put("allowedAuthMethods", JSONArray(allowedAuthMethods))
                        .put("allowedCardNetworks", JSONArray(allowedCardNetworks))
                        .put("billingAddressRequired", true)
                        .put("billingAddressParameters", JSONObject().put("format", "FULL"))

        return JSONObject().put("type", "CARD").put("parameters", parameters)
    }

    /**
     * Adds the gateway tokenization on top of the base card method, using the option's own
     * networks and methods.
     */
    private fun cardPaymentMethod(googlePayPaymentOption: GooglePayPaymentOptionInternal): JSONObject {
        val gatewayParameters: JSONObject =
                JSONObject()
                        .put("gateway", googlePayPaymentOption.getGateway())
                        .put("gatewayMerchantId", googlePayPaymentOption.getGatewayMerchantId())

        val tokenizationSpecification: JSONObject =
                JSONObject().put("type", "PAYMENT_GATEWAY").put("parameters", gatewayParameters)

        val allowedCardNetworks: List<String> = googlePayPaymentOption.getNetworks()
        val allowedAuthMethods: List<String> = googlePayPaymentOption.getMethods()

        // put changes the freshly built base object and returns it, so the result holds type,
        // parameters and tokenizationSpecification.
        return getBaseCardPaymentMethods(allowedCardNetworks, allowedAuthMethods)
                .put("tokenizationSpecification", tokenizationSpecification)
    }

    internal fun getGooglePayAmountString(
            price: Long,
            currencyCode: String
    ): String {
        // Currency.getInstance throws for a code it does not know. The fraction digits become the
        // decimal scale: 1999 in USD has 2 digits and gives "19.99", while in JPY it has 0 digits
        // and gives "1999".
        val minorUnitsCount: Int = Currency.getInstance(currencyCode).defaultFractionDigits
        val unscaledAmount: BigInteger = BigInteger.valueOf(price)
        return BigDecimal(unscaledAmount, minorUnitsCount).toString()
    }
}
