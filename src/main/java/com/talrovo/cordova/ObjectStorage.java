/*
 * Static fields shared by every callback in the process. The create-order and update-order
 * callbacks overwrite orderSummary, and the refund-preview callback overwrites refundPreview, so
 * each field holds only the latest result.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import java.util.List;

/** Results kept for later actions. */
public class ObjectStorage {
    public static OrderSummary orderSummary;
    public static FinalisedOrder finalisedOrder;
    public static RefundPreview refundPreview;
    public static List<Card> savedCards;
}
