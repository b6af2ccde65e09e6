/*
 * Declares a class with no fields or methods.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.create;

public class SelectionKeysQueryProvider {
}
