package com.belsavik.talrovo.sdk.platform.events;

/**
 * The account logged out of this device.
 */
public class LogoutEvent implements Event {
}
