package com.belsavik.talrovo.sdk.platform.events;

/**
 * The back end refused the account as blocked.
 */
public class BlockedEvent implements Event {
}
