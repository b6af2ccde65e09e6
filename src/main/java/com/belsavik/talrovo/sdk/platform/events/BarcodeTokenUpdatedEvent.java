package com.belsavik.talrovo.sdk.platform.events;

/**
 * The barcode token kept on this device changed: enrolled, relabelled or given a new secret.
 */
public class BarcodeTokenUpdatedEvent implements Event {
}
