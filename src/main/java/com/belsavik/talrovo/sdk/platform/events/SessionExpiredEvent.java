package com.belsavik.talrovo.sdk.platform.events;

/**
 * The back end ended the account's session on this device; it is logged out here.
 */
public class SessionExpiredEvent implements Event {
}
