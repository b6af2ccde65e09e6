package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the payment methods on offer for a purchase. Nullable fields mean that option is not
 * offered; list fields are never null and are empty instead.
 */
public class PaymentOptionsInternal {

    private final boolean canSave;
    private final boolean supportsNewCards;
    private final boolean supports3ds;
    private final boolean supportsStoredValue;

    @Nonnull private final List<Card> savedCards;
    @Nonnull private final List<WebPaymentOption> webPaymentOptions;
    @Nullable private final StoredValueInfo storedValueInfo;
    @Nullable private final SplitPaymentOptions splitPaymentOptions;
    @Nonnull private final List<String> applePaySupportedNetworks;
    @Nullable private final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal;
    @Nonnull private final List<CashPaymentOptionInternal> cashPaymentOptions;

    public PaymentOptionsInternal(final boolean canSave,
                                  final boolean supportsNewCards,
                                  final boolean supports3ds,
                                  final boolean supportsStoredValue,
                                  @Nonnull final List<Card> savedCards,
                                  @Nonnull final List<WebPaymentOption> webPaymentOptions,
                                  @Nullable final StoredValueInfo storedValueInfo,
                                  @Nullable final SplitPaymentOptions splitPaymentOptions,
                                  @Nonnull final List<String> applePaySupportedNetworks,
                                  @Nullable final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal,
                                  @Nonnull final List<CashPaymentOptionInternal> cashPaymentOptions) {
        this.canSave = canSave;
        this.supportsNewCards = supportsNewCards;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        // The lists are passed through ImmutableLists.copyOf; cashPaymentOptions is assigned as
        // given.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.applePaySupportedNetworks = ImmutableLists.copyOf(applePaySupportedNetworks);
        this.googlePayPaymentOptionInternal = googlePayPaymentOptionInternal;
        this.cashPaymentOptions = cashPaymentOptions;
    }

    /**
     * Whether saving is allowed.
     */
    public boolean canSave() {
        return canSave;
    }

    /**
     * Whether the user can pay with a new card.
     */
    public boolean supportsNewCards() {
        return supportsNewCards;
    }

    /**
     * Whether 3DS authorisation is supported.
     */
    public boolean supports3ds() {
        return supports3ds;
    }

    /**
     * Whether the user can pay with stored value.
     */
    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }

    /**
     * Returns a list of saved cards on the backend.
     */
    @Nonnull
    public List<Card> getSavedCards() {
        return savedCards;
    }

    /**
     * Returns the web payment options.
     */
    @Nonnull
    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    /**
     * Gets the stored value information or <tt>null</tt> if the user can't pay with stored value.
     */
    @Nullable
    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    /**
     * Gets the split payment methods or <tt>null</tt> if split payments are not supported.
     */
    @Nullable
    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    /**
     * Gets the supported card networks for Apple Pay. An empty list is returned if apple pay is not supported.
     */
    @Nonnull
    public List<String> getApplePaySupportedNetworks() {
        return applePaySupportedNetworks;
    }

    /**
     * Get the Google Pay payment option. <tt>null</tt> is returned if this is not supported.
     */
    @Nullable
    public GooglePayPaymentOptionInternal getGooglePayPaymentOptionInternal() {
        return googlePayPaymentOptionInternal;
    }

    /**
     * Get the Cash payment options. An empty list is returned if this is not supported.
     */
    @Nonnull
    public List<CashPaymentOptionInternal> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final PaymentOptionsInternal that = (PaymentOptionsInternal) other;
        // Nullable fields are compared with Objects.equals so two nulls match. The non-null lists
        // are compared element by element in order.
        return supports3ds == that.supports3ds
            && supportsNewCards == that.supportsNewCards
            && supportsStoredValue == that.supportsStoredValue
            && canSave == that.canSave
            && savedCards.equals(that.savedCards)
            && webPaymentOptions.equals(that.webPaymentOptions)
            && Objects.equals(storedValueInfo, that.storedValueInfo)
            && Objects.equals(splitPaymentOptions, that.splitPaymentOptions)
            && applePaySupportedNetworks.equals(that.applePaySupportedNetworks)
            && Objects.equals(googlePayPaymentOptionInternal, that.googlePayPaymentOptionInternal)
            && cashPaymentOptions.equals(that.cashPaymentOptions);
    }

    /**
     * Uses the same eleven fields as equals, in a different order, so objects that are equal also
     * hash equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(supportsNewCards, supports3ds, supportsStoredValue, canSave, savedCards, webPaymentOptions, storedValueInfo, splitPaymentOptions, applePaySupportedNetworks, googlePayPaymentOptionInternal, cashPaymentOptions);
    }

}
