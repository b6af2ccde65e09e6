/*
 * Declares no members; GetExternalOrderRequestUseCase.Factory is given an instance.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

public class OrderItemListFactory {
}
